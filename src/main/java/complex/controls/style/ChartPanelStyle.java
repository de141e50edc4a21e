/*
 * Chart panel colors for background, grid, axis, ticks, panel, border, shadow and text, each set
 * per theme. All of them are blended in onInterpolate after DefaultStyle blends the base color.
 * Three fonts of 9, 11 bold and 12 points are created once and never changed by theme or
 * transition.
 */
package complex.controls.style;

import android.graphics.Typeface;

import complex.drawing.Color;
import complex.drawing.Font;

public class ChartPanelStyle extends DefaultStyle {
   /**
    * Field initializers run once. Neither apply method nor interpolation touches these fonts.
    */
   public Font smallFont = Font.withSize(9.0F);
   public Font titleFont = Font.create(11.0F, Typeface.BOLD);
   public Font labelFont = Font.withSize(12.0F);
   public int backgroundColor;
   public int gridColor;
   public int axisColor;
   public int tickColor;
   public int panelColor;
   public int transparentColor;
   public int borderColor;
   public int shadowColor;
   public int textColor;

   /**
    * Every extra color needs a line here as well as in both apply methods; otherwise it will not
    * follow the transition.
    */
   @Override
   protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
      ChartPanelStyle fromStyle = (ChartPanelStyle)from;
      ChartPanelStyle toStyle = (ChartPanelStyle)to;
      this.backgroundColor = Color.blend(fromStyle.backgroundColor, toStyle.backgroundColor, fraction);
      this.gridColor = Color.blend(fromStyle.gridColor, toStyle.gridColor, fraction);
      this.axisColor = Color.blend(fromStyle.axisColor, toStyle.axisColor, fraction);
      this.tickColor = Color.blend(fromStyle.tickColor, toStyle.tickColor, fraction);
      this.panelColor = Color.blend(fromStyle.panelColor, toStyle.panelColor, fraction);
      this.transparentColor = Color.blend(fromStyle.transparentColor, toStyle.transparentColor, fraction);
      this.borderColor = Color.blend(fromStyle.borderColor, toStyle.borderColor, fraction);
      this.shadowColor = Color.blend(fromStyle.shadowColor, toStyle.shadowColor, fraction);
      this.textColor = Color.blend(fromStyle.textColor, toStyle.textColor, fraction);
   }

   @Override
   protected void applyDay() {
      this.backgroundColor = Color.fromRgb(229, 235, 239);
      this.color = Color.fromRgb(255, 255, 255);
      this.gridColor = Color.fromRgb(241, 241, 242);
      this.panelColor = Color.fromRgb(255, 255, 255);
      this.axisColor = Color.fromRgb(231, 232, 233);
      this.tickColor = Color.fromRgb(150, 162, 170);
      // The same value in both themes.
      this.transparentColor = Color.WHITE;
      this.borderColor = Color.fromRgb(255, 255, 255);
      // The shadow is built with fromArgb and 100 as its first argument in both themes; only the
      // RGB differs.
      this.shadowColor = Color.fromArgb(100, 228, 228, 228);
      this.textColor = Color.fromRgb(34, 34, 34);
   }

   @Override
   protected void applyNight() {
      this.backgroundColor = Color.fromRgb(17, 25, 36);
      this.color = Color.fromRgb(36, 47, 62);
      this.gridColor = Color.fromRgb(22, 31, 43);
      this.panelColor = Color.fromRgb(29, 39, 51);
      this.axisColor = Color.fromRgb(16, 25, 36);
      this.tickColor = Color.fromRgb(80, 99, 114);
      this.transparentColor = Color.WHITE;
      this.borderColor = Color.fromRgb(32, 43, 56);
      this.shadowColor = Color.fromArgb(100, 26, 35, 45);
      this.textColor = Color.fromRgb(229, 239, 245);
   }
}
