package complex.annotations;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <las title="QuickProperty (JS)">  
 * @doc   
 * */
@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
public @interface QuickProperty {
    
    /**
     * <las title="order">
     * @doc   
     */
    float order() default 0;
}
