/*
 * Header text style for IncludeViewStyle: a bold 16-point font, black text on a light background
 * by day and white text on a dark one at night. Secondary text color comes from DefaultTextStyle.
 */
package complex.controls.property.style;

import android.graphics.Typeface;

import complex.controls.style.DefaultTextStyle;
import complex.drawing.Color;
import complex.drawing.Font;

public class IncludeViewStyle$HeaderStyle extends DefaultTextStyle {
   public IncludeViewStyle$HeaderStyle(IncludeViewStyle owner) {
   }

   @Override
   protected void applyDay() {
      super.applyDay();
      this.textColor = Color.BLACK;
      this.color = Color.fromRgb(240, 240, 240);
   }

   @Override
   protected void resetDefaults() {
      super.resetDefaults();
      this.font = Font.create(16.0F, Typeface.BOLD);
   }

   @Override
   protected void applyNight() {
      super.applyNight();
      this.textColor = Color.WHITE;
      this.color = Color.fromRgb(27, 36, 51);
   }
}
