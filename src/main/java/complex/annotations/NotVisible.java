package complex.annotations;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <las title="NotVisible (JS)">  
 * @doc Bestimmt, dass die Klasse nicht vom Designer angezeigt wird.   
 * */
@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
public @interface NotVisible {
    
    /**
     * <las title="value">
     * @doc   
     */
    boolean value() default true;
}
