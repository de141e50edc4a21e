package complex.controls.elements;

import android.graphics.Point;

import complex.App;
import complex.controls.style.WaitEffectStyle;
import complex.drawing.ContentAlignment;
import complex.drawing.Font;
import complex.drawing.Graphics;

/**
 * A wait indicator that draws a count in its center. It runs while the count is positive.
 */
public class NumWaitComponent extends WaitComponent
{
	private Font font;
	private int count = 0;
	
	@Override
	protected void onSizeChanged()
	{
		super.onSizeChanged();
		
		// The font and stroke scale with the radius in dp. For example, 40 dp gives a bold 40 font
		// and a stroke of 10.
		final float s = App.toDp(getRadius());
		
		font = Font.createBold(s);
		
		setStrokeWidth(s / 4);
	}
	
	public int getCount()
	{
		return count;
	}
	
	public void setCount(int value)
	{
		if (count == value)
			return;
		
		// The count is taken at once, so getCount and the equality check see the latest value;
		// starting or stopping the indicator is left to a later run.
		count = value;
		App.runDelayed(() -> {
			if (value > 0)
				start();
			else
				stop();
		}, 0);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setSize(30, 30);
	}
	
	@Override
	public void onDraw(Graphics gr)
	{
		super.onDraw(gr);
		
		// Nothing is drawn for a count of zero or below, or before onSizeChanged creates the font.
		if (count <= 0 || font == null)
			return;
		
		// The text box spans 80% of the radius on each side of the center.
		final int radius = (int)(getRadius() * 0.8f);
		final WaitEffectStyle style = (WaitEffectStyle)getStyle();
		
		String value = "" + count;
		
		final Point point = center;
		gr.drawAlignedText(value, font,
		                         point.x - radius, point.y - radius, radius * 2, radius * 2,
		                         style.baseColor, ContentAlignment.Center);
	}
}
