package complex.collections;

/**
 * Series addressed by index and writable in place; Sort works on it.
 */
public interface IDataSeries extends ICount
{
    /**
     * Get data series element
     * @param index - index
     * @return element
     */
    Object get(int index);

    /**
     * Set data series element
     * @param index - index
     * @param value - new value
     */
    void set(int index, Object value);
}
