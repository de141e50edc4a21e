package complex.annotations;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <las title="TrackEditor (JS)">  
 * @doc Bestimmt, dass für das Feld ein TrackEditor benutzt werden muss   
 * */
@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
public @interface TrackEditor {
    
    /**
     * <las title="minimum">
     * @doc   
     */
    float minimum() default 0f;
    
    /**
     * <las title="maximum">
     * @doc   
     */
    float maximum() default 100f;
    
    /**
     * <las title="step">
     * @doc   
     */
    float step() default 1f;
}
