package complex.shared;

import complex.collections.Array;

/**
 * Runs handlers one at a time, each on a new thread; later ones wait in submission order.
 */
public class ThreadStack {
    // Instance
    private Array queue = new Array();
    private int runningCount;
    private void runNext() {
        synchronized (queue) {
            if (queue.count() > 0) {
                if (tryStart((Handler)queue.get(0))) {
                    queue.removeAt(0);
                }
            }
        }
    }
    private boolean tryStart(Handler handler) {
        if (runningCount == 0) {
            ++runningCount;
            Thread thread = new Thread(() -> {
                try {
                    handler.target.handle(handler.params);
                } catch (Exception e) { e.printStackTrace(); }
                // Decrement then runNext, so the queue head starts once this handler ends, even
                // after an exception. Both under the queue lock, as execute's check-and-queue, so no
                // handler is queued after the last look at the queue.
                synchronized (queue) {
                    --runningCount;
                    runNext();
                }
            });
            thread.start();
            return true;
        }
        return false;
    }
    public void execute(ParamHandler handler, Object...params) {
        Handler item = new Handler(handler, params);
        // Starts at once when idle; otherwise queued until the running handler calls runNext.
        synchronized (queue) {
            if (!tryStart(item))
                queue.add(item);
        }
    }

    public static final ThreadStack instance = new ThreadStack();
    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) { e.printStackTrace(); }
    }

    static class Handler {
        public final ParamHandler target;
        public final Object[] params;

        public Handler(ParamHandler target, Object[] params) {
            this.target = target;
            this.params = params;
        }
    }

    public interface ParamHandler {
        /**
         * Receives the arguments passed to ThreadStack.execute, on a worker thread.
         */
        public void handle(Object[] args);
    }
}
