/*
 * Property style holding a final text substyle. Interpolation and style-name resets are passed on
 * to that substyle, while applyDay and applyNight leave this object's own fields unchanged.
 */
package complex.controls.property.style;

import complex.controls.style.DefaultStyle;
import complex.controls.style.IDefaultStyle;

public class PropertyStyle extends DefaultStyle {
   public final PropertyStyle$Text text = new PropertyStyle$Text(this);

   @Override
   protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
      PropertyStyle fromStyle = (PropertyStyle)from;
      PropertyStyle toStyle = (PropertyStyle)to;
      // Blends the text substyles of both ends; they must be PropertyStyle instances.
      this.text.interpolate(fromStyle.text, toStyle.text, fraction);
   }

   @Override
   protected void applyDay() {
   }

   @Override
   protected void resetDefaults() {
      // Copies this style's name so the text substyle tracks the same theme.
      this.text.setStyleName(this.getStyleName());
   }

   @Override
   protected void applyNight() {
   }
}
