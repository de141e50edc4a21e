package complex.animations;

/**
 * <las title="Animator (JS)">  
 * @doc   
 * */
public interface IAnimator {
    
    /**
     * <las title="Add Handler">
     * @doc   
     */
    void addHandler(IAnimationHandler animate);
    
    /**
     * <las title="Remove Handler">
     * @doc   
     */
    void removeHandler(IAnimationHandler animate);
}
