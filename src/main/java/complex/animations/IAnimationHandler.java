package complex.animations;

/**
 * <las title="Animation Handler (JS)">  
 * @doc   
 * */
public interface IAnimationHandler {
    /**
     * <las title="On Update">
     * @doc   
     */
    void onUpdate(IAnimator animator, float value);
}
