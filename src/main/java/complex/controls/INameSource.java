/*
 * Source of a name string through getName.
 */
package complex.controls;

public interface INameSource {
   String getName();
}
