/*
 * Lets threads block until another thread signals, in the manner of a manual-reset event. set
 * wakes every waiter, and the signal stays on until reset clears it. Waiting and notification use
 * the private lock's monitor, and the volatile flag lets reset, which takes no lock, publish its
 * change to other threads.
 */
package complex.shared;

public class ManualResetEvent {
    private final Object lock = new Object();
    private volatile boolean signaled = false;

    public ManualResetEvent(boolean signaled) {
        this.signaled = signaled;
    }

    public void reset() {
        signaled = false;
    }

    public void set() {
        synchronized(lock) {
            signaled = true;
            lock.notifyAll();
        }
    }

    /**
     * Returns false when the event is already signaled on entry. Otherwise it returns true after
     * the first return from wait, without rechecking the flag.
     */
    public boolean await() {
        synchronized(lock) {
            while (!signaled) {
                try {
                    lock.wait();
                    return true;
                }
                catch(Exception e) { e.printStackTrace(); }
            }
        }
        return false;
    }

    /**
     * Waits once for at most the given time, then reports the flag. As with Object.wait, 0
     * milliseconds means waiting until notified.
     */
    public boolean waitOne(long milliseconds) throws InterruptedException {
        synchronized(lock) {
            if (signaled) {
                return true;
            }
            lock.wait(milliseconds);
            return signaled;
        }
    }
}
