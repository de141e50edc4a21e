package complex.animations;

import complex.shared.IObjectHandler;
import complex.shared.Timer;

public class Animator {

    /**
     * Signed distance from startValue to the end value; direction decides whether it is to - from
     * or from - to.
     */
    float change;
    int delay;
    long duration;
    float easingFactor;
    AnimationMode mode;
    IAnimation animation;
    long startTime;
    boolean running;
    /**
     * The current value.
     */
    float value;
    private int length;
    private float from;
    private float to;
    float startValue;
    private int direction;

    public int getAlpha() {
        // This is derived from value, not from the length; a value of 0.5 gives 128.
        return Math.round(this.value * 255.0F);
    }

    public Animator(IAnimation animation) {
        // Runs from 0 to 1 forward, with a length of 255.
        this(animation, 0, 1, 1);
    }

    public Animator(IAnimation animation, float from, float to, int direction) {
        this(animation, from, to, direction, 255);
    }

    public Animator(IAnimation animation, float from, float to, int direction, int length) {
        this.mode = AnimationMode.Linear;
        this.easingFactor = 1.0F;
        this.running = false;
        this.length = 255;
        this.tickHandler = new IObjectHandler() {

            @Override
            public void invoke(Object sender, Object data) {
                long now = System.currentTimeMillis();
                // check if we are in delay phase
                if (now > Animator.this.delay + Animator.this.startTime) {
                    // The ratio is measured from startTime, so it already equals delay / duration
                    // when the delay ends. For example, a delay of 100 and length 255 give 100 /
                    // 355.
                    float ratio = (float) (now - Animator.this.startTime) / (float) Animator.this.duration;
                    if (ratio < 1.0F) {
                        Animator.this.value = Animator.ease(Animator.this.mode, ratio, Animator.this.easingFactor) * Animator.this.change + Animator.this.startValue;
                    } else {
                        // Snaps to the exact end value so the last frame has no easing rounding
                        // error.
                        Animator.this.value = Animator.this.startValue + Animator.this.change;
                    }
                    // The final frame reaches onFrame before the animator detaches and calls
                    // onEnd.
                    Animator.this.animation.onFrame(Animator.this, Animator.this.value);
                    // The running check makes onEnd fire once, even if another tick is already
                    // queued.
                    if (ratio >= 1.0F && Animator.this.running) {
                        Animator.this.running = false;
                        Timer.instance.removeListener(Animator.this.tickHandler);
                        if (Animator.this.animation instanceof IEndAnimation) {
                            ((IEndAnimation) Animator.this.animation).onEnd(Animator.this, Animator.this.value);
                        }
                    }
                }
            }
        };
        this.animation = animation;
        this.from = from;
        this.to = to;
        this.length = length;
        // value holds the start value from construction on, before any start.
        this.reset(direction);
    }

    /**
     * With ratio 0 to 1, every curve returns 0 to 1. AccelerateDecelerate gives 0.5 at 0.5.
     * Decelerate with factor 1 gives 0.75 at 0.5. Any mode without a case returns ratio unchanged.
     */
    public static float ease(AnimationMode animMode, float ratio, float easingFactor) {
        switch (animMode) {
            case AccelerateDecelerate:
                return ((float) (Math.cos(Math.PI * (ratio + 1f)) / 2f) + .5f);

            case Decelerate:
                float nr = 1f - ratio;
                if (easingFactor == 1f) {
                    nr *= nr;
                } else {
                    // The exponent is twice the factor, so factor 1 matches the squared branch
                    // above.
                    nr = (float) Math.pow(nr, easingFactor * 2f);
                }
                return 1f - nr;

            default:
                return ratio;
        }

    }

    private void reset(int n) {
        // n must be non-zero, because 0 throws ArithmeticException from integer division. Any
        // positive n becomes 1 and any negative n becomes -1.
        this.direction = n / Math.abs(n);
        if (this.direction > 0) {
            this.startValue = (this.value = this.from);
            this.change = this.to - this.startValue;
        } else {
            this.startValue = (this.value = this.to);
            this.change = this.from - this.startValue;
        }
    }

    public void setEasingFactor(float value) {
        this.easingFactor = value;
    }

    /**
     * Sets the value range of this animator.
     *
     * @param from Start value.
     * @param to End value.
     */
    public void setRange(float from, float to) {
        this.from = from;
        this.to = to;
        // Moves value back to the new start value under the current direction.
        this.reset(this.direction);
    }

    /**
     * Sets the delay in ms.
     *
     * @param ms The time in ms.
     */
    public void setDelay(int ms) {
        this.delay = ms;
    }

    /**
     * Sets the easing mode to use.
     *
     * @param mode The easing mode {@link complex.animations.AnimationMode
     * AnimationMode}.
     */
    public void setMode(AnimationMode mode) {
        this.mode = mode;
    }

    /**
     * Gets the direction of this animator. (positive -> forward, negative ->
     * backward)
     *
     * @return The direction.
     */
    public int getDirection() {
        return this.direction;
    }

    /**
     * Sets the direction of this animator.
     *
     * @param n Direction.
     */
    public void setDirection(int n) {
        this.reset(n);
    }

    /**
     * Gets the progress of this animator.
     *
     * @return The progress, from -1 at the start value to 0 at the end value.
     */
    public float getProgress() {
        // If from equals to, change is 0 and the result is NaN.
        return (this.value - (this.startValue + this.change)) / this.change;
    }

    /**
     * Sets the length of this animator.
     *
     * @param ms The time in milliseconds.
     */
    public void setLength(int ms) {
        this.length = ms;
    }

    /**
     * Gets the value of this animator.
     *
     * @return The value
     */
    public float getValue() {
        return this.value;
    }

    /**
     * Starts this animator with a new direction.
     *
     * @param n Direction.
     */
    public void startWithDirection(int n) {
        this.reset(n);
        this.startTime = System.currentTimeMillis();
        // The duration includes the delay, so the total run time is length plus delay.
        this.duration = this.length + this.delay;
        this.running = true;
        Timer.instance.addListener(this.tickHandler);
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Starts this animator.
     */
    public void start() {
        this.startWithDirection(this.direction);
    }

    /**
     * Stops this animator.
     */
    public void stop() {
        if (this.running) {
            this.running = false;
            Timer.instance.removeListener(this.tickHandler);
            // onEnd fires only if the animator was running, so repeated stop calls report once.
            if (this.animation instanceof IEndAnimation) {
                ((IEndAnimation) this.animation).onEnd(this, this.value);
            }
        }
    }

    final IObjectHandler tickHandler;
}
