/*
 * Feeds per-tick eased deltas to listeners from the shared Timer. While running, each tick divides
 * the milliseconds since the previous tick by 200, eases that ratio with the current mode and
 * sends the result to every registered handler, so progress reflects only the latest interval and
 * never accumulates. Adding the first handler subscribes to the Timer and removing the last one
 * unsubscribes, so a handler set that is not empty is what keeps it running.
 */
package complex.animations;

import complex.collections.Array;
import complex.shared.IObjectHandler;
import complex.shared.Timer;

public class DeltaAnimator implements IAnimator {

    /**
     * Shared instance that callers can register with instead of creating their own.
     */
    public static final IAnimator INSTANCE = new DeltaAnimator();
    /**
     * The animation mode.
     *
     * @see complex.animations.AnimationMode
     */
    AnimationMode mode;
    /**
     * The progress.
     */
    float progress;
    /**
     * True if this animator is running.
     */
    boolean running;
    Array handlers;
    IObjectHandler tickHandler;
    long lastTime;

    public DeltaAnimator() {
        this.handlers = new Array();
        this.tickHandler = new IObjectHandler() {

            @Override
            public void invoke(Object sender, Object data) {
                if (DeltaAnimator.this.running) {
                    long now = System.currentTimeMillis();
                    // The ratio is not clamped: ticks 16 ms apart give 0.08, but a 300 ms gap
                    // gives 1.5, which Linear passes through unchanged.
                    float ratio = (float) (now - DeltaAnimator.this.lastTime) / 200.0F;
                    // Moving the baseline every tick makes the next ratio cover only the time
                    // since this tick.
                    DeltaAnimator.this.lastTime = now;

                    DeltaAnimator.this.progress = Animator.ease(DeltaAnimator.this.mode, ratio, 1);
                    for (IAnimationHandler animate : (Iterable<IAnimationHandler>) DeltaAnimator.this.handlers) {
                        animate.onUpdate(DeltaAnimator.this, DeltaAnimator.this.progress);
                    }

                } else {
                    // A tick that arrives after running was cleared only unsubscribes and sends
                    // nothing to handlers.
                    Timer.instance.removeListener(DeltaAnimator.this.tickHandler);
                }

            }

        };
        this.mode = AnimationMode.Linear;
        this.running = false;
    }

    /**
     * Removes a {@link complex.animations.IAnimationHandler} from being a
     * listener of this animator.
     *
     * @param handler The {@link complex.animations.IAnimationHandler} to
     * remove.
     */
    @Override
    public void removeHandler(final IAnimationHandler handler) {
        if (this.handlers.contains(handler)) {
            this.handlers.remove(handler);
            // Stops only when the last handler is gone; removing an unknown handler changes
            // nothing.
            if (this.handlers.count() == 0 && this.running) {
                this.running = false;
                Timer.instance.removeListener(this.tickHandler);
            }
        }
    }

    /**
     * Adds a {@link complex.animations.IAnimationHandler} to listen to the
     * values of this animator.
     *
     * @param handler The {@link complex.animations.IAnimationHandler} to add.
     */
    @Override
    public void addHandler(IAnimationHandler handler) {
        if (!this.handlers.contains(handler)) {
            this.handlers.add(handler);
            // Only the first handler starts the Timer subscription; duplicates are ignored by the
            // contains check.
            if (this.handlers.count() == 1 && !this.running) {
                this.running = true;
                // Setting the baseline here keeps the first tick from measuring time that passed
                // before the animator started.
                this.lastTime = System.currentTimeMillis();
                Timer.instance.addListener(this.tickHandler);
            }
        }
    }
}
