/*
 * Base text style: font, text color and secondary text color, with day and night values.
 * resetDefaults sets a 16-point font, and interpolate blends the base color and both text colors.
 */
package complex.controls.style;

import complex.drawing.Color;
import complex.drawing.Font;

public class DefaultTextStyle extends IDefaultStyle {
   public Font font;
   public int textColor;
   public int secondaryTextColor;

   @Override
   public void interpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
      // Overrides interpolate directly. No onInterpolate hook exists here, and the font is not
      // blended, so it changes only through resetDefaults.
      this.color = Color.blend(from.color, to.color, fraction);
      // Both ends must be DefaultTextStyle or the casts throw.
      this.textColor = Color.blend(((DefaultTextStyle)from).textColor, ((DefaultTextStyle)to).textColor, fraction);
      this.secondaryTextColor = Color.blend(((DefaultTextStyle)from).secondaryTextColor, ((DefaultTextStyle)to).secondaryTextColor, fraction);
   }

   @Override
   protected void applyDay() {
      this.textColor = Color.fromRgb(106, 117, 132);
      this.secondaryTextColor = Color.fromRgb(235, 235, 235);
   }

   @Override
   protected void resetDefaults() {
      this.font = Font.withSize(16.0F);
   }

   @Override
   protected void applyNight() {
      this.textColor = Color.fromRgb(215, 215, 219);
      this.secondaryTextColor = Color.fromRgb(129, 144, 164);
   }
}
