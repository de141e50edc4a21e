package complex.annotations;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <las title="NotProguard (JS)">  
 * @doc Bestimmt, dass die Variable oder Methode im ProGuard Modus nicht geändert wird.   
 * */
@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
public @interface NotProguard {

}
