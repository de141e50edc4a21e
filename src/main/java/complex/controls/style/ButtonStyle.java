/*
 * Button label style that supplies a bold 16-point font and the day and night foreground and
 * secondary colors. It does this by overriding LabelStyle's hook methods rather than assigning
 * fields.
 */
package complex.controls.style;

import complex.drawing.Color;
import complex.drawing.Font;

public class ButtonStyle extends LabelStyle {
   @Override
   protected Font createFont() {
      return Font.createBold(16.0F);
   }

   @Override
   protected int getNightForegroundColor() {
      return Color.fromRgb(199, 216, 221);
   }

   @Override
   protected int getNightSecondaryColor() {
      return Color.fromRgb(159, 196, 211);
   }

   @Override
   protected int getDayForegroundColor() {
      return Color.fromRgb(109, 114, 124);
   }

   @Override
   protected int getDaySecondaryColor() {
      return Color.fromRgb(129, 144, 164);
   }
}
