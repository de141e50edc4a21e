/*
 * Fill color for property editors, set per theme. interpolate runs DefaultStyle's version first,
 * which blends the base color and calls the onInterpolate hook, and then blends the fill.
 */
package complex.controls.property.style;

import complex.controls.style.DefaultStyle;
import complex.controls.style.IDefaultStyle;
import complex.drawing.Color;

public class EditorStyle extends DefaultStyle {
   public int fillColor;

   @Override
   protected void applyDay() {
      this.fillColor = Color.fromRgb(186, 207, 224);
   }

   @Override
   public void interpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
      // Subclass onInterpolate overrides, such as LineWidthEditorStyle's, run inside this call,
      // before fillColor is blended.
      super.interpolate(from, to, fraction);
      this.fillColor = Color.blend(((EditorStyle)from).fillColor, ((EditorStyle)to).fillColor, fraction);
   }

   @Override
   protected void applyNight() {
      this.fillColor = Color.fromRgb(100, 117, 139);
   }
}
