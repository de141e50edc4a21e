/*
 * Draws its text inside textBounds, which follow the client rectangle on each resize. Measuring
 * sizes it to the text width plus horizontal padding, and to at least the font height plus
 * vertical padding. Font and color come from a DefaultTextStyle passed to setStyle; without one,
 * the default font and color 0 are used.
 */
package complex.controls.elements.old;

import android.text.TextPaint;

import complex.controls.Component;
import complex.controls.style.DefaultTextStyle;
import complex.controls.style.IDefaultStyle;
import complex.drawing.ContentAlignment;
import complex.drawing.Font;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.IData;
import complex.shared.Text;

public class Label extends Component
{
	private Text text = new Text();

	@Override
	public void onMeasure(int width, int height)
	{
		super.onMeasure(width, height);

		height = getMeasuredHeight();
		Font font = getFont();
		width = 0;
		// With no font the width stays 0 and the height is whatever the base measure gave.
		if(font != null)
		{
			TextPaint paint = getFont();
			width = Math.max(0, (paint != null && text.getText() != null ? (int)paint.measureText(text.getText()) : 0) + getPaddingHorizontal());
			height = Math.max(height, font.getHeight() + getPaddingVertical());
		}
		setMeasuredSize(width, height);
	}

	protected final Rectangle textBounds = new Rectangle();

	private DefaultTextStyle textStyle;
	private ContentAlignment alignment = ContentAlignment.Left;

	@Override
	public void onDraw(Graphics g)
	{
		if(text.getText() != null)
			g.drawAlignedTextInRect(text.getText(), getFont(), textBounds, textStyle != null ? textStyle.textColor : 0, alignment);
	}

	public Label()
	{

	}

	public Label(IData data)
	{
		super(data);
	}

	@Override
	protected void onSizeChanged()
	{
		getClientRect(textBounds);
	}

	public Font getFont()
	{
		if(textStyle != null)
			return textStyle.font;
		return Font.getDefault();
	}

	@Override
	public void setStyle(IDefaultStyle style)
	{
		// Other style types leave the last text style in place and only reach the base class.
		if(style instanceof DefaultTextStyle)
			textStyle = (DefaultTextStyle)style;
		super.setStyle(style);
	}
}
