package complex.annotations;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <las title="Editor (JS)">  
 * @doc   
 * */
@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Editor {
    
    /**
     * <las title="value">
     * @doc   
     */
    Class value();
}
