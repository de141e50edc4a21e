package complex.collections;

/**
 * Children are read by position through get, or by iteration.
 */
public interface ICollection extends Iterable
{
    /**
     * Return objects childs count
     */
    int count();

    /**
     * Return child by index
     * @param index
     */
    Object get(int index);
}
