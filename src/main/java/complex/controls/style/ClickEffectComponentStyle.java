/*
 * Click effect color per theme; it matches ClickEffectStyle and CListViewStyle's selected color.
 */
package complex.controls.style;

import complex.drawing.Color;

public class ClickEffectComponentStyle extends IDefaultStyle {
   @Override
   protected void applyDay() {
      this.color = Color.fromRgb(205, 221, 233);
   }

   @Override
   protected void applyNight() {
      this.color = Color.fromRgb(73, 96, 116);
   }
}
