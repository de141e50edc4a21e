package complex.controls.style;

import complex.annotations.FieldProperty;
import complex.annotations.Serializable;

/**
 * Per-mode data holder. ColorStyle creates one for day and one for night.
 */
@FieldProperty
@Serializable
public class ColorStyle$Data implements java.io.Serializable {
}
