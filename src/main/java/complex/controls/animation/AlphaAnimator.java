/*
 * Swaps the two rectangles, so the anchor is the whole root area and the full area is the
 * control's own rect; it paints only while running.
 */
package complex.controls.animation;

import complex.drawing.Graphics;
import complex.drawing.Rectangle;

public class AlphaAnimator extends ActionControlAnimator
{
  public static final AlphaAnimator instance = new AlphaAnimator();

  @Override
  public void onPaint(Graphics g) {
    if (this.running) {
      super.onPaint(g);
    }
  }
  @Override
  protected void computeBounds(Rectangle area) {
    super.computeFullBounds(area);
  }
  @Override
  protected void computeFullBounds(Rectangle area) {
    area.posX = this.control.getLeft();
    area.posY = this.control.getTop();
    area.width = this.control.getWidth();
    area.height = this.control.getHeight();
  }
}
