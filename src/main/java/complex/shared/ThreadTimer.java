/*
 * Wraps a TimerTask whose run always throws NullPointerException, because throw null throws that.
 */
package complex.shared;

import java.util.TimerTask;

public class ThreadTimer {

    static class Task extends TimerTask {
        @Override
        public void run() {
            throw null;
        }
    }
}
