package complex.annotations;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <las title="Category (JS)">  
 * @doc   
 * */
@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Category {
    
    /**
     * <las title="value">
     * @doc   
     */
    String value();
}
