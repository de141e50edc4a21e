package complex.annotations;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <las title="FieldProperty (JS)">  
 * @doc Bestimmt, dass für das Feld eine Property erzeugt wird.   
 * */
@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
public @interface FieldProperty {
    
}
