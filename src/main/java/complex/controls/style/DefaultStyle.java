/*
 * Base for styles that add their own colors. interpolate blends the inherited base color and then
 * calls onInterpolate, which subclasses override to blend their own fields.
 */
package complex.controls.style;

import complex.drawing.Color;

public class DefaultStyle extends IDefaultStyle {
   @Override
   public void interpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
      this.color = Color.blend(from.color, to.color, fraction);
      this.onInterpolate(from, to, fraction);
   }

   /**
    * Empty by default, so subclasses without extra colors need no override.
    */
   protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
   }
}
