/*
 * Text button style that adds a checked text color per theme. The color is blended after
 * TextButtonStyle's own interpolation.
 */
package complex.controls.style;

import complex.drawing.Color;

public class CheckedTextButtonStyle extends TextButtonStyle {
   public int checkedTextColor;

   @Override
   protected void applyDay() {
      super.applyDay();
      this.checkedTextColor = Color.fromRgb(129, 195, 220);
   }

   @Override
   public void interpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
      super.interpolate(from, to, fraction);
      // Runs after super; both ends must be CheckedTextButtonStyle.
      this.checkedTextColor = Color.blend(((CheckedTextButtonStyle)from).checkedTextColor, ((CheckedTextButtonStyle)to).checkedTextColor, fraction);
   }

   @Override
   protected void applyNight() {
      super.applyNight();
      this.checkedTextColor = Color.fromRgb(144, 173, 179);
   }
}
