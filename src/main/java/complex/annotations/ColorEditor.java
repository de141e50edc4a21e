package complex.annotations;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <las title="ColorEditor (JS)">  
 * @doc Bestimmt, dass für das Feld ein ColorEditor benutzt werden muss   
 * */
@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ColorEditor {
    
}
