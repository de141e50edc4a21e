/*
 * Property view background: white by day, dark at night. There are no extra fields to blend.
 */
package complex.controls.property.style;

import complex.controls.style.DefaultStyle;
import complex.drawing.Color;

public class PropertyViewStyle extends DefaultStyle {
   @Override
   protected void applyDay() {
      this.color = Color.fromRgb(255, 255, 255);
   }

   @Override
   protected void applyNight() {
      this.color = Color.fromRgb(36, 47, 62);
   }
}
