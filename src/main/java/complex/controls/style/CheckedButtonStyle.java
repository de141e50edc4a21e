/*
 * Button style that adds a checked color. Its onInterpolate forwards to interpolateLabel, which
 * blends the label's text and image substyles and then the checked color. The apply methods set
 * only the checked color.
 */
package complex.controls.style;

import complex.drawing.Color;

public class CheckedButtonStyle extends ButtonStyle {
   public int checkedColor;

   @Override
   protected void interpolateLabel(LabelStyle from, LabelStyle to, float fraction) {
      // The textStyle and imageStyle substyles come from LabelStyle.
      this.textStyle.interpolate(from.textStyle, to.textStyle, fraction);
      this.imageStyle.interpolate(from.imageStyle, to.imageStyle, fraction);
      this.checkedColor = Color.blend(((CheckedButtonStyle)from).checkedColor, ((CheckedButtonStyle)to).checkedColor, fraction);
   }

   @Override
   protected void applyDay() {
      this.checkedColor = Color.fromRgb(129, 195, 220);
   }

   @Override
   protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
      // Casts to LabelStyle here; interpolateLabel then casts further to CheckedButtonStyle.
      this.interpolateLabel((LabelStyle)from, (LabelStyle)to, fraction);
   }

   @Override
   protected void applyNight() {
      this.checkedColor = Color.fromRgb(144, 173, 179);
   }
}
