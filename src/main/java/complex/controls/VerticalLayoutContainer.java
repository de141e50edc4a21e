/*
 * Stacks its child controls top to bottom, each stretched across the client rect's width, and
 * reports the summed heights as its measured size.
 */
package complex.controls;

import complex.drawing.Rectangle;

public class VerticalLayoutContainer extends Container
{
  /**
   * Client area cached on each size change; performLayout reads it, so a layout before the first
   * onSizeChanged uses its initial values.
   */
  private final Rectangle contentBounds = new Rectangle();

  @Override
  protected void onSizeChanged()
  {
    getClientRect(this.contentBounds);
    updateLayout();
  }

  @Override
  protected void performLayout()
  {
    int y = this.contentBounds.posY;

    for (int i = 0; i < Controls().count(); i++)
    {
      IControl control = (IControl)Controls().get(i);

      // Each child is placed at full client width and at its own measured height; with spacing 4
      // and heights 30 and 20, the children start at posY and posY+34.
      control.measure(this.contentBounds.width, this.contentBounds.height);
      control.layout(this.contentBounds.posX, y, this.contentBounds.posX + this.contentBounds.width, y + control.getMeasuredHeight());
      y += control.getMeasuredHeight() + getVerticalSpacing();
    }
  }

  @Override
  public void onMeasure(int parentWidth, int parentHeight)
  {
    super.onMeasure(parentWidth, parentHeight);

    int height = 0;
    int width = 0;

    for (int i = 0; i < Controls().count(); i++)
    {
      IControl control = (IControl)Controls().get(i);

      control.measure(parentWidth,parentHeight);
      // Spacing is added after every child, including the last, so heights 30 and 20 with spacing
      // 4 measure 58.
      height += control.getMeasuredHeight() + getVerticalSpacing();
      width = Math.max(width, control.getMeasuredWidth());
    }

    setMeasuredSize(width, height);
  }
}
