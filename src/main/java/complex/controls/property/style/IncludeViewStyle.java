/*
 * Container style whose only member is a header text style. Interpolation is handed to the header,
 * and a reset copies this style's name into it so both follow the same theme.
 */
package complex.controls.property.style;

import complex.controls.style.DefaultStyle;
import complex.controls.style.IDefaultStyle;

public class IncludeViewStyle extends DefaultStyle {
   public IncludeViewStyle$HeaderStyle header = new IncludeViewStyle$HeaderStyle(this);

   @Override
   protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
      IncludeViewStyle fromStyle = (IncludeViewStyle)from;
      IncludeViewStyle toStyle = (IncludeViewStyle)to;
      // The header blends its own base and text colors through DefaultTextStyle.interpolate.
      this.header.interpolate(fromStyle.header, toStyle.header, fraction);
   }

   @Override
   protected void resetDefaults() {
      // Keeps the header's style name in step with its owner's.
      this.header.setStyleName(this.getStyleName());
   }
}
