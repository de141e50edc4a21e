/*
 * Sets only the base color per theme, light by day and dark at night.
 */
package complex.controls.style;

import complex.drawing.Color;

public class ChartDummyStyle extends IDefaultStyle {
   @Override
   protected void applyDay() {
      this.color = Color.fromRgb(240, 240, 240);
   }

   @Override
   protected void applyNight() {
      this.color = Color.fromRgb(27, 36, 51);
   }
}
