/*
 * List view colors: background, selected row and separator, each set per theme. The two extra
 * colors are blended in onInterpolate after DefaultStyle blends the base color.
 */
package complex.controls.style;

import complex.drawing.Color;

public class CListViewStyle extends DefaultStyle {
   public int selectedColor;
   public int separatorColor;

   @Override
   protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
      // Both ends must be CListViewStyle or the casts throw.
      CListViewStyle fromStyle = (CListViewStyle)from;
      CListViewStyle toStyle = (CListViewStyle)to;
      this.selectedColor = Color.blend(fromStyle.selectedColor, toStyle.selectedColor, fraction);
      this.separatorColor = Color.blend(fromStyle.separatorColor, toStyle.separatorColor, fraction);
   }

   @Override
   protected void applyDay() {
      this.selectedColor = Color.fromRgb(205, 221, 233);
      this.color = Color.fromRgb(255, 255, 255);
      // Both themes build the separator with fromArgb and 25 as its first argument, so only the
      // RGB part changes between day and night.
      this.separatorColor = Color.fromArgb(25, 24, 45, 59);
   }

   @Override
   protected void applyNight() {
      this.selectedColor = Color.fromRgb(73, 96, 116);
      this.color = Color.fromRgb(36, 47, 62);
      this.separatorColor = Color.fromArgb(25, 255, 255, 255);
   }
}
