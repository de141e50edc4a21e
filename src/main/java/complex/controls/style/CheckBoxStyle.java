/*
 * Check box colors: the check mark and box are set per theme. The check, box and border colors are
 * all blended in onInterpolate after DefaultStyle blends the base color.
 */
package complex.controls.style;

import complex.drawing.Color;

public class CheckBoxStyle extends DefaultStyle {
   public int checkColor;
   public int boxColor;
   public int borderColor;

   @Override
   protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
      // Both ends must be CheckBoxStyle or the casts throw.
      CheckBoxStyle fromStyle = (CheckBoxStyle)from;
      CheckBoxStyle toStyle = (CheckBoxStyle)to;
      this.checkColor = Color.blend(fromStyle.checkColor, toStyle.checkColor, fraction);
      this.boxColor = Color.blend(fromStyle.boxColor, toStyle.boxColor, fraction);
      this.borderColor = Color.blend(fromStyle.borderColor, toStyle.borderColor, fraction);
   }

   @Override
   protected void applyDay() {
      this.boxColor = Color.WHITE;
      this.checkColor = Color.fromRgb(124, 175, 220);
   }

   @Override
   protected void applyNight() {
      this.boxColor = Color.fromRgb(230, 230, 230);
      this.checkColor = Color.fromRgb(74, 108, 166);
   }
}
