/*
 * Sets only the base color per theme, using the same values as ClickEffectComponentStyle.
 */
package complex.controls.style;

import complex.drawing.Color;

public class ClickEffectStyle extends IDefaultStyle {
   @Override
   protected void applyDay() {
      this.color = Color.fromRgb(205, 221, 233);
   }

   @Override
   protected void applyNight() {
      this.color = Color.fromRgb(73, 96, 116);
   }
}
