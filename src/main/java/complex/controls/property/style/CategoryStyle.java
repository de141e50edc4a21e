/*
 * Category header text style: on top of the inherited text colors it uses a bold 18-point font, a
 * light background by day and a dark one at night. It adds a highlight color that follows the
 * theme and blends during day/night transitions.
 */
package complex.controls.property.style;

import android.graphics.Typeface;

import complex.controls.style.DefaultTextStyle;
import complex.controls.style.IDefaultStyle;
import complex.drawing.Color;
import complex.drawing.Font;

public class CategoryStyle extends DefaultTextStyle {
   /**
    * Set only by applyDay and applyNight, and blended in interpolate.
    */
   public int highlightColor;

   @Override
   protected void applyDay() {
      super.applyDay();
      this.color = Color.fromRgb(248, 248, 248);
      this.highlightColor = Color.fromRgb(255, 255, 255);
   }

   @Override
   public void interpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
      super.interpolate(from, to, fraction);
      // Runs after super, so the base and text colors are already blended. Both ends must be
      // CategoryStyle or the cast throws ClassCastException.
      this.highlightColor = Color.blend(((CategoryStyle)from).highlightColor, ((CategoryStyle)to).highlightColor, fraction);
   }

   @Override
   protected void resetDefaults() {
      super.resetDefaults();
      this.font = Font.create(18.0F, Typeface.BOLD);
   }

   @Override
   protected void applyNight() {
      super.applyNight();
      this.color = Color.fromRgb(41, 52, 67);
      this.highlightColor = Color.fromRgb(36, 47, 62);
   }
}
