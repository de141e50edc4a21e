package complex.annotations;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <las title="Serializable (JS)">  
 * @doc Markiert das Feld als Serializable.   
 * */
@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Serializable {
    
}
