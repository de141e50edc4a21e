/*
 * Declares a marker interface with no methods.
 */
package complex.shared;

public interface IProcess {
}
