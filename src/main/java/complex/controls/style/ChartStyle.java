/*
 * Chart background per theme. The night value comes from android.graphics.Color.rgb rather than
 * complex.drawing.Color, but both are stored in the same int field.
 */
package complex.controls.style;

import complex.drawing.Color;

public class ChartStyle extends IDefaultStyle {
   @Override
   protected void applyDay() {
      this.color = Color.fromRgb(255, 255, 255);
   }

   @Override
   protected void applyNight() {
      this.color = android.graphics.Color.rgb(36, 47, 62);
   }
}
