/*
 * Frame and label colors for one editor item, set per theme and blended after DefaultStyle blends
 * the base color.
 */
package complex.controls.property.style;

import complex.controls.style.DefaultStyle;
import complex.controls.style.IDefaultStyle;
import complex.drawing.Color;

public class EditorItemStyle extends DefaultStyle {
   public int frameColor;
   public int labelColor;

   @Override
   protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
      // Both ends must be EditorItemStyle or the casts throw ClassCastException.
      EditorItemStyle fromStyle = (EditorItemStyle)from;
      EditorItemStyle toStyle = (EditorItemStyle)to;
      this.frameColor = Color.blend(fromStyle.frameColor, toStyle.frameColor, fraction);
      this.labelColor = Color.blend(fromStyle.labelColor, toStyle.labelColor, fraction);
   }

   @Override
   protected void applyDay() {
      // The frame shares the label's RGB but is built through fromArgb with 0 as its first
      // argument; night follows the same pattern.
      this.frameColor = Color.fromArgb(0, 255, 255, 255);
      this.labelColor = Color.fromRgb(255, 255, 255);
   }

   @Override
   protected void applyNight() {
      this.frameColor = Color.fromArgb(0, 36, 47, 62);
      this.labelColor = Color.fromRgb(36, 47, 62);
   }
}
