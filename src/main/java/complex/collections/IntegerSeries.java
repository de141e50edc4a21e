package complex.collections;

/**
 * Typed series; both constructors only forward to DataSeries.
 */
public class IntegerSeries extends DataSeries
{
    /**
     * Initializes a new instance of the IntegerSeries class.
     * @param source - source
     */
    public IntegerSeries(IChangeSeries source)
    {
        super(source);
    }

    /**
     * Constructor
     * @param ds - data series
     */
    public IntegerSeries(complex.shared.IData ds)
    {
        super(ds);
    }
}
