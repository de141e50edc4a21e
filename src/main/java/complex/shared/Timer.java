/*
 * Drives a repeating tick on the looper of this Android Handler and calls every registered
 * listener with a null sender on each tick. start, or adding the first listener while stopped,
 * posts the first tick after delay milliseconds. After that each tick reposts itself after
 * interval milliseconds. stop, which also runs when the last listener is removed, sets stopped and
 * removes pending ticks; a Tick that is already queued checks the flag before doing anything.
 */
package complex.shared;

import android.os.Handler;

public class Timer extends android.os.Handler {
    int interval = 1;
    private int delay = 1;
    Delegate listeners = new Delegate(this);
    Runnable tick = new Tick(this);
    boolean stopped = true;

    public void setDelay(int value) {
        delay = value;
    }

    public void start() {
        stopped = false;
        // start does not check stopped, so a second call while running posts another tick that
        // also keeps reposting itself.
        postDelayed(tick, delay);
    }

    public void stop() {
        stopped = true;
        // removeCallbacks drops every pending post of tick, so one stop ends all chains.
        super.removeCallbacks(tick);
    }

    public void addListener(IObjectHandler listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            // The first listener starts ticking unless start already did; removing the last one stops it.
            if (listeners.count() == 1 && stopped) {
                stopped = false;
                postDelayed(tick, delay);
            }
        }
    }

    public void removeListener(IObjectHandler listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
            if (listeners.count() == 0) {
                stop();
            }
        }
    }

    /**
     * Handler's no-argument constructor binds this shared instance to the looper of the thread
     * that first initializes Timer.
     */
    public static final Timer instance = new Timer();

    static class Tick implements Runnable {
        final Timer timer;

        Tick(Timer timer) {
            this.timer = timer;
        }

        @Override
        public void run() {
            if (!timer.stopped) {
                // Reposting before notifying means a listener that calls stop still cancels the
                // tick just posted.
                timer.postDelayed(timer.tick, timer.interval);
                timer.listeners.invoke(null);
            }
        }

    }
}
