/*
 * A thin line, vertical or horizontal, drawn through the middle of the client area in the style's
 * line color, 1 dp wide. The margin is converted to pixels once in the constructor and cut from
 * both ends of the line.
 */
package complex.controls.elements;

import complex.App;
import complex.controls.Component;
import complex.controls.DockStyle;
import complex.controls.style.SeparatorStyle;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;

public class Separator extends Component
{
	private final Rectangle bounds = new Rectangle();
	private boolean vertical;
	private float thickness;
	private int margin;
	
	@Override
	public void onDraw(Graphics gr)
	{
		final SeparatorStyle style = (SeparatorStyle)getStyle();
		
		if (vertical)
		{
			// For a 100-pixel-high area with an 8-pixel margin, the line runs from 8 to 92 pixels
			// below the top.
			final int cx = bounds.posX + bounds.width / 2;
			
			gr.drawLine(
				cx, bounds.posY + margin,
				cx, bounds.getBottom() - margin,
				style.lineColor, App.toPixels(1));
		}
		else
		{
			final float cy = bounds.posY + bounds.height / 2;
			
			gr.drawLine(
				bounds.posX + margin, cy,
				bounds.getRight() - margin, cy,
				style.lineColor, App.toPixels(1));
		}
	}
	
	@Override
	protected void onSizeChanged()
	{
		getClientRect(bounds);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Both measured dimensions take the thickness; the shorter constructor uses 4 with no
		// dock.
		setSize(thickness, thickness);
	}
	
	@Override
	protected Class getStyleClass()
	{
		return SeparatorStyle.class;
	}
	
	public Separator(boolean vertical, float margin, float thickness, DockStyle dockStyle)
	{
		this.vertical = vertical;
		this.margin = App.toPixels(margin);
		this.thickness = thickness;
		setDock(dockStyle);
	}
	
	public Separator(boolean vertical, float margin)
	{
		this(vertical, margin, 4, DockStyle.None);
	}
}
