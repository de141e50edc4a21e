/*
 * Chart caption text style with a bold 17-point font and blue-toned text per theme. It adds a
 * shadow color that is blended after the base text colors. A separate bold 14-point title font is
 * created once.
 */
package complex.controls.style;

import android.graphics.Typeface;

import complex.drawing.Color;
import complex.drawing.Font;

public class ChartCaptionStyle extends DefaultTextStyle {
   /**
    * Set only at construction. Neither resetDefaults nor interpolate touch it, so it is the same
    * in both themes.
    */
   public Font titleFont = Font.create(14.0F, Typeface.BOLD);
   public int shadowColor;

   @Override
   protected void applyDay() {
      super.applyDay();
      this.textColor = Color.fromRgb(16, 139, 227);
      this.color = Color.fromRgb(255, 255, 255);
      this.shadowColor = Color.fromRgb(0, 0, 0);
   }

   @Override
   public void interpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
      super.interpolate(from, to, fraction);
      // Runs after super, so the base and text colors are already blended. Both ends must be
      // ChartCaptionStyle.
      this.shadowColor = Color.blend(((ChartCaptionStyle)from).shadowColor, ((ChartCaptionStyle)to).shadowColor, fraction);
   }

   @Override
   protected void resetDefaults() {
      super.resetDefaults();
      this.font = Font.create(17.0F, Typeface.BOLD);
   }

   @Override
   protected void applyNight() {
      super.applyNight();
      this.textColor = Color.fromRgb(72, 170, 240);
      this.color = Color.fromRgb(36, 47, 62);
      this.shadowColor = Color.fromRgb(255, 255, 255);
   }
}
