/*
 * Adds no members to ICollection; it only marks a type.
 */
package complex.collections;

public interface ICollectionEvent extends ICollection
{
}
