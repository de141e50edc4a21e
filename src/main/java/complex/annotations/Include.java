/*
 * Runtime-retained, inherited annotation with one optional name, empty unless given.
 */
package complex.annotations;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Include {

    String name() default "";
}
