/*
 * Check box drawn as a rounded button filled with its colour and carrying centred text. Width
 * comes from the text width and height from the font, each plus padding. The fill and the text
 * colour blend by the animator's alpha, so checking fades the button in. onSizeChanged fills the
 * button bounds before the inherited box layout runs.
 */
package complex.controls.elements;

import android.text.TextPaint;

import complex.App;
import complex.drawing.Color;
import complex.drawing.ContentAlignment;
import complex.drawing.Font;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.Text;

public class ColorButton extends CheckBoxComponent
{
	private Text text;
	private final Rectangle buttonBounds;
	private ContentAlignment alignment;
	
	public ColorButton(String text, boolean checked)
	{
		super(checked);
		buttonBounds = new Rectangle();
		this.text = new Text();
		alignment = ContentAlignment.Center;
		this.text.setId(text);
		// Overrides the 4 dp default rounding and the 6 dp padding set by the superclasses.
		setRoundSize(6F);
		setPadding(2F,2F,2F,2F);
	}
	
	@Override
	public void onMeasure(int widthSpec, int heightSpec)
    {
		int w = 0;
        // The previous measured height is a floor for the new one.
        int h = getMeasuredHeight();
        Font f = getFont();
        if (f != null)
        {
			int tw = 0;
			// Font is used as a TextPaint to measure the text width.
			TextPaint p = getFont();
			if (p != null && getText() != null)
			{
				tw = (int)p.measureText(getText());
			}
			// Example: text 60 px wide with 2 dp padding per side measures 60 plus both paddings.
			w = Math.max(0, tw + getPaddingHorizontal());
			h = Math.max(h, f.getHeight() + getPaddingVertical());
		}
        setMeasuredSize(w, h);
    }
	
	@Override
	public void onDraw(Graphics g)
	{
		int highlightAlpha = animator.getAlpha();
        int roundSize = getRoundSize();
        // The same colour fills the button and strokes its 1 dp outline.
        int color = getColor();
        g.fillRoundRectRect(buttonBounds, (float)roundSize, (float)roundSize, Color.blendAlphaInt(getEffectiveBackColor(), color, highlightAlpha));
        g.drawRoundRectStroke(buttonBounds, (float)roundSize, color, (float)App.toPixels(1F));
        if(getText() != null)
		{
			ColorButtonStyle style = (ColorButtonStyle)(getStyle());
			int c = 0;
			if(style != null)
			{
				// Disabled buttons use the style's secondary text colour.
				if (isEnabled())
					c = style.textColor;
				else
					c = style.secondaryTextColor;
			}
			// Blended between the button colour and the style colour by the same alpha as the
			// fill.
			c = Color.blendAlphaInt(color, c, highlightAlpha);
			g.drawAlignedTextInRect(getText(), getFont(), buttonBounds, c, alignment);
		}
	}
	
	public ColorButton()
	{
		this(null, false);
	}
	
	public ColorButton(String text)
	{
		this(text, false);
	}
	
	public ColorButton(boolean checked)
	{
		this(null, checked);
	}
	
	@Override
	protected void onSizeChanged()
    {
        // Filled before super, which recomputes the inherited box bounds from the same client
        // rectangle.
        getClientRect(buttonBounds);
        super.onSizeChanged();
    }
	
	public Font getFont()
	{
		ColorButtonStyle style = (ColorButtonStyle)(getStyle());
		if(style != null)
		{
			return style.font;
		}
		// Without a style the default font is used.
		return Font.getDefault();
	}
	
	public String getText()
	{
		return text.getText();
	}
	
	public void setText(String value)
	{
		text.setId(value);
       // Clears the measured flag so the new text is measured again, then redraws.
       setMeasured(false);
       invalidateView();
	}
	
	@Override
	public String toString()
	{
		return text.getText();
	}
	
	@Override
	protected Class getStyleClass()
	{
		return ColorButtonStyle.class;
	}
}
