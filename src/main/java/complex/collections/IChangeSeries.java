package complex.collections;

/**
 * Counted source whose Changed and Reset delegates announce data updates.
 */
public interface IChangeSeries extends ICount
{
    /**
     *  Series data changed
     */
    complex.shared.IDelegate Changed();

    /**
     * Series reset
     */
    complex.shared.IDelegate Reset();
}
