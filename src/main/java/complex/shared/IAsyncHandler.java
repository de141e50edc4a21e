/*
 * Declares two parameterless callbacks, run and onComplete, with no results.
 */
package complex.shared;

public interface IAsyncHandler
{
    void run();
    void  onComplete();
}
