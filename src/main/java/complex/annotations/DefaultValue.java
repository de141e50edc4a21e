package complex.annotations;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <las title="DefaultValue (JS)">  
 * @doc Setzt den Standard-Wert für das Feld.   
 * */
@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
public @interface DefaultValue {
    
}
