/*
 * Animates a float from one value to another over a set time in milliseconds, driven by Timer
 * ticks. start stores the start value, range and time, then subscribes tickHandler; each tick
 * calls update, which eases the elapsed fraction, sends the value to every handler and, on the
 * tick where the fraction reaches 1, clears running, invokes finishDelegate and unsubscribes.
 * Handlers can be added before or after start.
 */
package complex.animations;

import complex.collections.Array;
import complex.shared.Delegate;
import complex.shared.IDelegate;
import complex.shared.IObjectHandler;
import complex.shared.Timer;

public class ValueAnimator implements IAnimator {

    private Array handlers;
    IObjectHandler tickHandler;
    private AnimationMode mode;
    private long time = 0;
    public final IDelegate finishDelegate;
    float easingFactor;
    boolean running;
    private long delay = 0;
    private float startValue;
    private float range;
    private float value;

    void update() {
        long now = System.currentTimeMillis();
        long runStart = this.startTime + this.delay;

        // Check if we are in the execution phase.
        if (now > runStart) {
            // With time 400, a tick 100 ms in gives 0.25; a time of 0 gives an infinite ratio,
            // which jumps straight to the end value.
            float ratio = (float) (now - runStart) / (float) this.time;

            if (ratio < 1f) {
                float easedValue;
                switch (mode) {
                    case AccelerateDecelerate:
                        // Cosine curve from 0 to 1: at ratio 0.25 it gives cos(1.25π)/2 + 0.5 ≈
                        // 0.146, and at 0.5 exactly 0.5.
                        easedValue = ((float) (Math.cos(Math.PI * (ratio + 1)) / 2) + .5f);
                        break;

                    // Ratio 0.5 with factor 1 gives 1 − 0.25 = 0.75; Accelerate has no case and
                    // eases like Linear.
                    case Decelerate:
                        float nr = 1f - ratio;
                        if (easingFactor == 1f) {
                            nr *= nr;
                        } else {
                            nr = (float) Math.pow(nr, easingFactor * 2f);
                        }
                        easedValue = 1f - nr;
                        break;

                    default:
                        easedValue = ratio;
                        break;
                }

                this.value = this.startValue + easedValue * this.range;
            } else {
                // Once the time is used up the value is set to exactly start plus range, so
                // handlers always see the exact end value.
                this.value = this.startValue + this.range;
            }

            // Feedback.
            for (IAnimationHandler h : (Iterable<IAnimationHandler>) this.handlers) {
                h.onUpdate(this, this.value);
            }

            // Logic.
            if (ratio >= 1f && this.running) {
                this.running = false;
                ((Delegate) this.finishDelegate).invoke(null);
                Timer.instance.removeListener(this.tickHandler);
            }
        }
    }

    private long startTime;

    public ValueAnimator() {
        this.handlers = new Array();
        this.tickHandler = new IObjectHandler() {

            @Override
            public void invoke(Object sender, Object data) {
                update();
            }
        };
        this.mode = AnimationMode.Linear;
        this.easingFactor = 1f;
        this.running = false;
        finishDelegate = new Delegate(this);
    }

    /**
     * Runs from one value to another over time ms, starting now; each tick goes to the handlers.
     */
    public void start(float from, float to, long time) {
        this.startValue = this.value = from;
        this.range = to - from;
        this.time = time;
        this.startTime = System.currentTimeMillis();
        this.running = true;
        Timer.instance.addListener(this.tickHandler);
    }

    @Override
    public void addHandler(IAnimationHandler animationHandler) {
        if (!this.handlers.contains(animationHandler)) {
            this.handlers.add(animationHandler);
        }
    }

    @Override
    public void removeHandler(IAnimationHandler animationHandler) {
        // Unlike DeltaAnimator, removing the last handler does not stop a running animation.
        this.handlers.remove(animationHandler);
    }
}
