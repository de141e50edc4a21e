/*
 * Declares only count(), which IDataSeries and IChangeSeries build on.
 */
package complex.collections;

public interface ICount
{
    int count();
}
