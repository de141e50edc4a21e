/*
 * Chart tooltip style: base fill, background, shadow, line and outline colors, set per theme. The
 * four extra colors are blended in onInterpolate after DefaultStyle blends the base color. Bold
 * and regular 12-point fonts are created once and are the same in both themes.
 */
package complex.controls.style;

import android.graphics.Typeface;

import complex.drawing.Color;
import complex.drawing.Font;

public class ChartTooltipStyle extends DefaultStyle {
   public int backgroundColor;
   public int shadowColor;
   public int lineColor;
   public int outlineColor;
   /**
    * Field initializers only; neither theme changes these fonts.
    */
   public Font titleFont = Font.create(12.0F, Typeface.BOLD);
   public Font textFont = Font.withSize(12.0F);

   @Override
   protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
      // Both ends must be ChartTooltipStyle or the casts throw ClassCastException.
      ChartTooltipStyle fromStyle = (ChartTooltipStyle)from;
      ChartTooltipStyle toStyle = (ChartTooltipStyle)to;
      this.backgroundColor = Color.blend(fromStyle.backgroundColor, toStyle.backgroundColor, fraction);
      this.shadowColor = Color.blend(fromStyle.shadowColor, toStyle.shadowColor, fraction);
      this.lineColor = Color.blend(fromStyle.lineColor, toStyle.lineColor, fraction);
      this.outlineColor = Color.blend(fromStyle.outlineColor, toStyle.outlineColor, fraction);
   }

   @Override
   protected void applyDay() {
      this.color = Color.fromRgb(255, 255, 255);
      this.backgroundColor = Color.fromRgb(210, 213, 215);
      this.shadowColor = Color.fromArgb(153, 37, 37, 41);
      this.lineColor = Color.fromArgb(10, 0, 0, 0);
      this.outlineColor = Color.fromArgb(25, 24, 45, 59);
   }

   @Override
   protected void applyNight() {
      this.color = Color.fromRgb(28, 37, 51);
      // Night keeps the day background's RGB values but builds it through fromArgb with 127 as its
      // first argument.
      this.backgroundColor = Color.fromArgb(127, 210, 213, 215);
      this.shadowColor = Color.fromArgb(127, 255, 255, 255);
      this.lineColor = Color.fromArgb(20, 0, 0, 0);
      // Outline keeps 25 as its first fromArgb argument in both themes; only the RGB part changes.
      this.outlineColor = Color.fromArgb(25, 255, 255, 255);
   }
}
