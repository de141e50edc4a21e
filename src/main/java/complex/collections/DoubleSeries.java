package complex.collections;

/**
 * Typed series; both constructors only forward to DataSeries.
 */
public class DoubleSeries extends DataSeries<Double>
{
    /**
     * Initializes a new instance of the DoubleSeries class.
     * @param source - source
     */
    public DoubleSeries(IChangeSeries source)
    {
        super(source);
    }

    /**
     * Constructor
     * @param data - double series
     */
    public DoubleSeries(complex.shared.IData data)
    {
        super(data);
    }
}
