/*
 * Runnable whose run does nothing.
 */
package complex.shared;

public class RunnableHandler implements Runnable {

    @Override
    public void run() {
    }
}
