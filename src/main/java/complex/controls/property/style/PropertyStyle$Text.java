/*
 * Property label text style that changes only the text color per theme. The font, background and
 * secondary color come from DefaultTextStyle.
 */
package complex.controls.property.style;

import complex.controls.style.DefaultTextStyle;
import complex.drawing.Color;

public class PropertyStyle$Text extends DefaultTextStyle {
   public PropertyStyle$Text(PropertyStyle owner) {
   }

   @Override
   protected void applyDay() {
      super.applyDay();
      this.textColor = Color.fromRgb(140, 161, 178);
   }

   @Override
   protected void resetDefaults() {
      super.resetDefaults();
   }

   @Override
   protected void applyNight() {
      super.applyNight();
      this.textColor = Color.fromRgb(100, 117, 139);
   }
}
