/*
 * Value text style: a bold 16-point font, gray text by day and white at night. All other colors
 * come from DefaultTextStyle.
 */
package complex.controls.property.style;

import complex.controls.style.DefaultTextStyle;
import complex.drawing.Color;
import complex.drawing.Font;

public class ValueTextStyle extends DefaultTextStyle {
   @Override
   protected void applyDay() {
      super.applyDay();
      this.textColor = Color.fromRgb(97, 97, 101);
   }

   @Override
   protected void resetDefaults() {
      super.resetDefaults();
      // Replaces the regular 16-point font that the base reset sets.
      this.font = Font.createBold(16.0F);
   }

   @Override
   protected void applyNight() {
      super.applyNight();
      this.textColor = Color.WHITE;
   }
}
