package complex.shared;

import java.util.TimerTask;

class ThreadTimer$1 extends TimerTask {
    @Override
    public void run() {
        // Throwing null raises a NullPointerException whenever this task runs.
        throw null;
    }
}
