/*
 * Activity background set per theme, white by day and dark at night. Only the base color is used.
 */
package complex.controls.style;

import complex.drawing.Color;

public class ActivityStyle extends IDefaultStyle {
   @Override
   protected void applyDay() {
      this.color = Color.fromRgb(255, 255, 255);
   }

   @Override
   protected void applyNight() {
      this.color = Color.fromRgb(36, 47, 62);
   }
}
