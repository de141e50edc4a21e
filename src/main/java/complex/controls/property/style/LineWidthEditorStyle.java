/*
 * Adds a line color to the editor fill. It is blended in onInterpolate, which
 * DefaultStyle.interpolate calls before EditorStyle.interpolate blends fillColor.
 */
package complex.controls.property.style;

import complex.controls.style.IDefaultStyle;
import complex.drawing.Color;

public class LineWidthEditorStyle extends EditorStyle {
   public int lineColor;

   @Override
   protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
      LineWidthEditorStyle fromStyle = (LineWidthEditorStyle)from;
      LineWidthEditorStyle toStyle = (LineWidthEditorStyle)to;
      // Both ends must be LineWidthEditorStyle or the casts throw.
      this.lineColor = Color.blend(fromStyle.lineColor, toStyle.lineColor, fraction);
   }

   @Override
   protected void applyDay() {
      // super sets fillColor first; this method adds only the line color.
      super.applyDay();
      this.lineColor = Color.fromRgb(140, 161, 178);
   }

   @Override
   protected void applyNight() {
      super.applyNight();
      this.lineColor = Color.fromRgb(213, 221, 228);
   }
}
