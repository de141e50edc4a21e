/*
 * Single comparison method taking two objects and returning an int.
 */
package complex.shared;

public interface IComparer {
   int Compare(Object a, Object b);
}
