/*
 * Nine-entry color palette that applyDay and applyNight fill with identical values. Each slot is
 * blended in onInterpolate after DefaultStyle blends the base color.
 */
package complex.controls.style;

import complex.drawing.Color;

public class ColorSetStyle extends DefaultStyle {
   /**
    * The length of 9 is fixed at construction; both apply methods write indices 0 to 8.
    */
   public int[] colors = new int[9];

   @Override
   protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
      ColorSetStyle fromStyle = (ColorSetStyle)from;
      ColorSetStyle toStyle = (ColorSetStyle)to;

      // The loop is bounded by this style's array. If from or to holds a shorter array, the loop
      // throws ArrayIndexOutOfBoundsException: with length 9, indices 0 to 8 are read from each
      // end.
      for(int i = 0; i < this.colors.length; ++i) {
         this.colors[i] = Color.blend(fromStyle.colors[i], toStyle.colors[i], fraction);
      }

   }

   @Override
   protected void applyDay() {
      this.colors[0] = Color.fromRgb(70, 129, 187);
      this.colors[1] = Color.fromRgb(52, 91, 156);
      this.colors[2] = Color.fromRgb(136, 186, 82);
      this.colors[3] = Color.fromRgb(61, 160, 90);
      this.colors[4] = Color.fromRgb(217, 184, 86);
      this.colors[5] = Color.fromRgb(212, 149, 72);
      this.colors[6] = Color.fromRgb(207, 93, 87);
      this.colors[7] = Color.fromRgb(77, 98, 118);
      this.colors[8] = Color.fromRgb(137, 137, 137);
   }

   @Override
   protected void applyNight() {
      // The night table matches the day table entry for entry.
      this.colors[0] = Color.fromRgb(70, 129, 187);
      this.colors[1] = Color.fromRgb(52, 91, 156);
      this.colors[2] = Color.fromRgb(136, 186, 82);
      this.colors[3] = Color.fromRgb(61, 160, 90);
      this.colors[4] = Color.fromRgb(217, 184, 86);
      this.colors[5] = Color.fromRgb(212, 149, 72);
      this.colors[6] = Color.fromRgb(207, 93, 87);
      this.colors[7] = Color.fromRgb(77, 98, 118);
      this.colors[8] = Color.fromRgb(137, 137, 137);
   }
}
