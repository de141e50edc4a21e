/*
 * Marker interface with no members to implement.
 */
package complex.controls;

public interface IScroll {
}
