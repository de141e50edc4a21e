/*
 * IEndAnimation for an Animator: the end callback does nothing, and each frame callback throws
 * NullPointerException.
 */
package complex.animations;

/**
 * <las title="Number Animation Effect (JS)">  
 * @doc   
 * */
public class NumberAnimationEffect implements IEndAnimation {

    @Override
    public void onEnd(Animator sender, float arg) {
    }

    @Override
    public void onFrame(Animator sender, float value) {
        throw new NullPointerException();
    }

    public NumberAnimationEffect() {

    }
}
