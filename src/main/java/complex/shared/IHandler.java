/*
 * Callback interface whose single method receives only the object that raised the call.
 */
package complex.shared;

public interface IHandler {
    void invoke(Object sender);
}
