package complex.animations;

/**
 * <las title="Animation (JS)">  
 * @doc  
 * */

public interface IAnimation {

    /**
     * <las title="On Frame">
     * @doc   
     */
    void onFrame(Animator animator, float value);
}
