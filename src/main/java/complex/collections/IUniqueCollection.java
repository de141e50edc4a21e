package complex.collections;

/**
 * List of unique objects
 */
public interface IUniqueCollection extends ICollection
{
}
