/*
 * Draws a rounded check box whose fill and check mark blend toward their colours by the animator's
 * alpha from CheckedComponent. The measured size is checkBoxSize plus padding. onSizeChanged
 * centres the box in the client rectangle and caches its centre for the check mark. The three
 * sizes are saved and loaded in pixels under their own keys.
 */
package complex.controls.elements;

import android.graphics.Point;

import complex.App;
import complex.controls.style.CheckBoxStyle;
import complex.drawing.Color;
import complex.drawing.ContentAlignment;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.IData;

public class CheckBoxComponent extends CheckedComponent
{
	/**
	 * Zero means getColor falls back to the style's checkColor.
	 */
	private int color;
	private int roundSize;
	private final Rectangle boxBounds;
	private final Point center;
	private int checkBoxSize;
	private int checkSize;
	/**
	 * Zero means the style's boxColor is used for the check mark.
	 */
	private int checkColor;
	
	public CheckBoxComponent(boolean pressed)
	{
		super(pressed);
		boxBounds = new Rectangle();
		center = new Point();
		checkBoxSize = App.toPixels(20F);
		roundSize = App.toPixels(4F);
		// Box and check mark both default to 20 dp, rounding to 4 dp.
		this.checkSize = App.toPixels(20F);
	}
	
	@Override
	protected void load(IData data)
	{
		super.load(data);
		// Expects the Integer pixel values that save writes.
		checkBoxSize = ((Integer)data.get("checkBoxSize")).intValue();
		roundSize = ((Integer)data.get("roundSize")).intValue();
		checkSize = ((Integer)data.get("checkSize")).intValue();
		return;
	}
	
	@Override
	public void onDraw(Graphics g)
	{
		// One alpha weights every blend, so box and mark fade together while the check animation
		// runs.
		int i = animator.getAlpha();
		g.fillRoundRectRect(boxBounds, (float)roundSize, (float)roundSize, Color.blendAlphaInt(getEffectiveBackColor(), getColor(), i));
        float f1 = App.toPixels(2.5F);
        int borderColor = 0;
        // Without a style the border colour stays 0.
        if(getStyle() != null)
		{
			borderColor = ((CheckBoxStyle)getStyle()).borderColor;
		}
        int boxColor = 0;
		if(checkColor != 0)
		{
			boxColor = checkColor;
		}
		else
		{
			if(getStyle() != null)
			{
				boxColor = ((CheckBoxStyle)getStyle()).boxColor;
			}
		}
		g.drawCheckMark((float)center.x, (float)center.y, (float)checkSize, f1, Color.blendAlphaInt(borderColor, boxColor, i));
        // The outline is drawn last, 2 dp wide in getColor, over the fill and mark.
        g.drawRoundRectStroke(boxBounds, (float)roundSize, getColor(), App.toPixels(2F));
	}
	
	public CheckBoxComponent()
	{
		this(false);
	}
	
	public CheckBoxComponent(IData data)
	{
		// Sizes stay 0 here until load fills them.
		super(data);
		boxBounds = new Rectangle();
		center = new Point();
	}
	
	public int getColor()
	{
		if(color != 0)
		{
			return color;
		}
		if(getStyle() == null)
		{
			return 0;
		}
		return ((CheckBoxStyle)getStyle()).checkColor;
	}
	
	public int getRoundSize()
	{
		return roundSize;
	}
	
	@Override
	public void onMeasure(int widthSpec, int heightSpec)
    {
        // Ignores the specs, e.g. a 20 dp box plus 6 dp padding on each side.
        setMeasuredSize(getPaddingHorizontal() + checkBoxSize, getPaddingVertical() + checkBoxSize);
    }
	
	@Override
	protected void onSizeChanged()
    {
        getClientRect(boxBounds);
        // The client rectangle is both source and target, shrunk to a centred square of
        // checkBoxSize.
        Rectangle.alignInside(boxBounds, boxBounds, checkBoxSize, checkBoxSize, ContentAlignment.Center);
        // Integer halves, so the centre rounds down for odd sizes.
        center.set(boxBounds.posX + boxBounds.width / 2, boxBounds.posY + boxBounds.height / 2);
    }
	
	public void setColor(int color)
	{
		this.color = color;
	}
	
	public void setRoundSize(float roundSize)
	{
		// Takes dp and stores pixels, the unit that load and save use.
		this.roundSize = App.toPixels(roundSize);
	}
	
	@Override
	protected void save(IData data)
	{
		super.save(data);
		data.set("checkBoxSize", Integer.valueOf(checkBoxSize));
		data.set("roundSize", Integer.valueOf(roundSize));
		data.set("checkSize", Integer.valueOf(checkSize));
		return;
	}
	
	@Override
	protected Class getStyleClass()
	{
		return CheckBoxStyle.class;
	}
}
