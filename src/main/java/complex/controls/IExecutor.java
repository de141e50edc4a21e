/*
 * Single action taking one untyped parameter and returning nothing.
 */
package complex.controls;

public interface IExecutor {
    void execute(Object param);
}
