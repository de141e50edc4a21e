package complex.collections;

public class TimeSeries extends DataSeries<Long> implements ITimeSeries
{
    /**
     * Initializes a new instance of the class.
     */
    public TimeSeries()
    {
        // The cast picks the IChangeSeries overload; a bare null would be ambiguous.
        super((IChangeSeries)null);
    }

    /**
     * Constructor
     * @param data - serializable data
     */
    public TimeSeries(complex.shared.IData data)
    {
        super(data);
    }
}
