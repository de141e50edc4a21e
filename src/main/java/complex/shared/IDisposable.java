package complex.shared;

/**
 * Defines a method to release allocated resources.
 */
public interface IDisposable {
    /**
     * Performs application-defined tasks associated with freeing, releasing, or resetting unmanaged resources.
     */
    void dispose();
}
