/*
 * A container pairing an icon docked left with a text filling the rest, with 6 units of horizontal
 * spacing between children. Style, measure state and content setters pass through to the two
 * children. A label loaded from data finds the children again as its first and second saved
 * controls.
 */
package complex.controls.elements;

import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.style.IDefaultStyle;
import complex.controls.style.LabelStyle;
import complex.drawing.ContentAlignment;
import complex.shared.IData;

public class Label extends Container
{
	private ImageComponent icon;
	private TextComponent text;
	
	public Label(String text, int icon)
	{
		setVirtual(true);
		// The children are saved with the label, so a label built from data gets them back.
		setSaveControls(true);
		
		setSpacing(6, 0);
		
		this.icon = new complex.controls.elements.ImageComponent(icon);
		this.icon.setDock(DockStyle.Left);
		add(this.icon);
		
		this.text = new TextComponent(text);
		this.text.setDock(DockStyle.Fill);
		add(this.text);
	}
	
	public Label()
	{
		this(null, 0);
	}
	
	public Label(int icon)
	{
		this(null, icon);
	}
	
	public Label(String text)
	{
		this(text, 0);
	}
	
	public Label(IData data)
	{
		super(data);
	}
	
	@Override
	protected void load(IData data)
	{
		super.load(data);
		// The saved children in the order the constructor added them: icon, then text.
		icon = (ImageComponent)Controls().get(0);
		text = (TextComponent)Controls().get(1);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Measures the two children; no own measured size is set here.
		measureControls(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public void setStyle(IDefaultStyle style)
	{
		// Each child gets its part of the LabelStyle before the label takes the whole style, so
		// the argument must be a LabelStyle.
		text.setStyle(((LabelStyle)style).textStyle);
		icon.setStyle(((LabelStyle)style).imageStyle);
		
		super.setStyle(style);
	}
	
	public void setAlignment(ContentAlignment alignment)
	{
		text.setAlignment(alignment);
	}
	
	public void setText(String text)
	{
		this.text.setText(text);
		
		updateLayout();
	}
	
	@Override
	protected void performLayout()
	{
		super.performLayout();
	}
	
	public void setHint(String hint)
	{
		text.setTextValue(hint);
		
		// Text, hint and icon changes each end with updateLayout so the new content size is laid
		// out.
		updateLayout();
	}
	
	public void setIcon(int icon)
	{
		this.icon.setImage(icon);
		updateLayout();
	}
	
	@Override
	public void setMeasured(boolean value)
	{
		super.setMeasured(value);
		// Clearing the measured flag also clears it on both children, so they measure again after
		// a text or icon change.
		if (!value)
		{
			text.setMeasured(false);
			icon.setMeasured(false);
		}
	}
	
	@Override
	protected Class getStyleClass()
	{
		return LabelStyle.class;
	}
}
