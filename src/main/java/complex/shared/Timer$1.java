package complex.shared;

class Timer$1 implements Runnable {
    final Timer timer;

    Timer$1(Timer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        if (!timer.stopped) {
            // Reposts before notifying, so a listener calling stop cancels the next tick.
            timer.postDelayed(timer.tick, timer.interval);
            timer.listeners.invoke(null);
        }
    }

}
