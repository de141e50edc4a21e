package complex.animations;

/**
 * <las title="Animation Mode (JS)">  
 * @doc   
 * */
public enum AnimationMode {
    /**
     * <las title="Linear">
     * @doc   
     */
    Linear,
    
    /**
     * <las title="Decelerate">
     * @doc   
     */
    Decelerate,
    
    /**
     * <las title="Accelerate">
     * @doc   
     */
    Accelerate,
    
    /**
     * <las title="Accelerate Decelerate">
     * @doc   
     */
    AccelerateDecelerate;

    /**
     * Each call returns a separate array, so a caller may reorder or overwrite it without
     * affecting other callers.
     */
    public static AnimationMode[] copyValues() {
        return values().clone();
    }
}
