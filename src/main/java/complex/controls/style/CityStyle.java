/*
 * Road and land colors set per theme, blended in onInterpolate after DefaultStyle blends the base
 * color.
 */
package complex.controls.style;

import complex.drawing.Color;

public class CityStyle extends DefaultStyle {
   public int roadColor;
   public int landColor;

   @Override
   protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
      // Both ends must be CityStyle or the casts throw.
      CityStyle fromStyle = (CityStyle)from;
      CityStyle toStyle = (CityStyle)to;
      this.roadColor = Color.blend(fromStyle.roadColor, toStyle.roadColor, fraction);
      this.landColor = Color.blend(fromStyle.landColor, toStyle.landColor, fraction);
   }

   @Override
   protected void applyDay() {
      this.roadColor = Color.fromRgb(177, 187, 197);
      this.landColor = Color.fromRgb(135, 181, 198);
   }

   @Override
   protected void applyNight() {
      this.roadColor = Color.fromRgb(73, 86, 104);
      this.landColor = Color.fromRgb(104, 129, 161);
   }
}
