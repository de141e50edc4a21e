package complex.collections;

/**
 * Time series interface
 */
public interface ITimeSeries extends IDataSeries
{
}
