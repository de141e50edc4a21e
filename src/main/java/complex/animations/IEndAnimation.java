package complex.animations;

/**
 * An Animator calls onEnd once, when it finishes or when stop runs while it is running.
 */
public interface IEndAnimation extends IAnimation {

    /**
     *
     * @param sender The sender of this event.
     * @param arg The argument passed with this event.
     */
    void onEnd(Animator sender, float arg);
}
