/*
 * A handler whose update and frame callbacks do nothing; it only unregisters itself from the
 * shared DeltaAnimator when an animation ends.
 */
package complex.controls.animation;

import complex.animations.Animator;
import complex.animations.DeltaAnimator;
import complex.animations.IAnimationHandler;
import complex.animations.IAnimator;
import complex.animations.IEndAnimation;

public class WaitEffect implements IAnimationHandler, IEndAnimation {

    @Override
    public void onUpdate(IAnimator animator, float progress) {
    }

    @Override
    public void onFrame(Animator animator, float progress) {
    }

    @Override
    public void onEnd(Animator animator, float progress) {
        // An end at any progress other than 0 leaves it registered.
        if (progress == 0F)
            DeltaAnimator.INSTANCE.removeHandler(this);
    }
}
