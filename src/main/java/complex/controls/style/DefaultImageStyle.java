/*
 * Image colors for background, border, shadow and overlay, set per theme. All four are blended in
 * onInterpolate after DefaultStyle blends the base color.
 */
package complex.controls.style;

import complex.drawing.Color;

public class DefaultImageStyle extends DefaultStyle {
   public int backgroundColor;
   public int borderColor;
   public int shadowColor;
   public int overlayColor;

   @Override
   protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
      // Both ends must be DefaultImageStyle or the casts throw.
      DefaultImageStyle fromStyle = (DefaultImageStyle)from;
      DefaultImageStyle toStyle = (DefaultImageStyle)to;
      this.backgroundColor = Color.blend(fromStyle.backgroundColor, toStyle.backgroundColor, fraction);
      this.borderColor = Color.blend(fromStyle.borderColor, toStyle.borderColor, fraction);
      this.shadowColor = Color.blend(fromStyle.shadowColor, toStyle.shadowColor, fraction);
      this.overlayColor = Color.blend(fromStyle.overlayColor, toStyle.overlayColor, fraction);
   }

   @Override
   protected void applyDay() {
      // Unlike applyNight, this method assigns no shadowColor.
      this.backgroundColor = Color.GRAY;
      this.borderColor = Color.fromRgb(129, 195, 220);
      this.overlayColor = Color.GRAY;
   }

   @Override
   protected void applyNight() {
      this.backgroundColor = Color.WHITE;
      this.borderColor = Color.fromRgb(144, 173, 179);
      this.shadowColor = Color.fromRgb(86, 143, 173);
      // The overlay is GRAY in both themes.
      this.overlayColor = Color.GRAY;
   }
}
