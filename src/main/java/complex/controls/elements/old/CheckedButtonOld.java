/*
 * Places a square check box at the left of the client area with the label text after it, and flips
 * a checked flag on each canTouch call. onSizeChanged positions the box and narrows textBounds,
 * onMeasure widens the label's measurement by the box and the gap, and subclasses react to a flip
 * through onToggle.
 */
package complex.controls.elements.old;

import android.graphics.PointF;

import complex.App;
import complex.drawing.ContentAlignment;
import complex.drawing.Rectangle;
import complex.shared.IData;

public class CheckedButtonOld extends Button
{
	protected final Rectangle checkBounds = new Rectangle();
	protected final PointF center = new PointF();
	protected int size = App.toPixels(20);
	protected int gap = App.toPixels(6);
	private boolean checked = false;

	public CheckedButtonOld(IData data)
	{
		super(data);
	}

	@Override
	protected void onSizeChanged()
	{
		getClientRect(textBounds);

		getClientRect(checkBounds);
		Rectangle.alignInside(checkBounds, checkBounds, size, size, ContentAlignment.Left);
		checkBounds.getCenterF(center);

		// For example, with width 200, the box's right edge at 50, gap 12 and right padding 10,
		// the text starts at 62 and is 128 wide.
		textBounds.width = getWidth() - checkBounds.getRight() - gap - getPaddingRight();
		textBounds.posX = checkBounds.getRight() + gap;
	}

	@Override
	public boolean canTouch(float x, float y)
	{
		boolean v = !checked;
		if(checked != v)
		{
			checked = v;
			onToggle();
		}
		return true;
	}

	public CheckedButtonOld(boolean checked)
	{
		this.checked = checked;
	}

	protected void onToggle()
	{

	}

	@Override
	public void onMeasure(int width, int height)
	{
		super.onMeasure(width, height);
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		setMeasuredSize(width + size + gap, height);
	}

	public boolean isChecked()
	{
		return checked;
	}
}
