package complex.annotations;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <las title="Insert (JS)">  
 * @doc Markiert diese Methode als Einsprungspunkt   
 * */
@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Insert {

}
