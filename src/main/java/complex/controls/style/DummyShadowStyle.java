/*
 * Shadow style with outer and inner colors and a light or dark base color per theme. The shadows
 * are blended in onInterpolate after DefaultStyle blends the base color.
 */
package complex.controls.style;

import complex.drawing.Color;

public class DummyShadowStyle extends DefaultStyle {
   public int outerShadowColor;
   public int innerShadowColor;

   @Override
   protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
      // Both ends must be DummyShadowStyle or the casts throw.
      DummyShadowStyle fromStyle = (DummyShadowStyle)from;
      DummyShadowStyle toStyle = (DummyShadowStyle)to;
      this.outerShadowColor = Color.blend(fromStyle.outerShadowColor, toStyle.outerShadowColor, fraction);
      this.innerShadowColor = Color.blend(fromStyle.innerShadowColor, toStyle.innerShadowColor, fraction);
   }

   @Override
   protected void applyDay() {
      // Outer and inner share the same RGB values and differ only in fromArgb's first argument,
      // 255 against 10. Night follows the same pattern.
      this.outerShadowColor = Color.fromArgb(255, 220, 220, 220);
      this.innerShadowColor = Color.fromArgb(10, 220, 220, 220);
      this.color = Color.fromRgb(240, 240, 240);
   }

   @Override
   protected void applyNight() {
      this.outerShadowColor = Color.fromArgb(255, 22, 29, 42);
      this.innerShadowColor = Color.fromArgb(10, 22, 29, 42);
      this.color = Color.fromRgb(27, 36, 51);
   }
}
