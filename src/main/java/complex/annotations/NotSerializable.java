package complex.annotations;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <las title="NotSerializable (JS)">  
 * @doc Bestimmt, dass das Feld nicht in der XML gespeichert wird.   
 * */
@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
public @interface NotSerializable {
    
}
