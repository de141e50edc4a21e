/*
 * Component that draws a gradient shadow, 10 dp deep, from the style's outer to inner colour along
 * the side given by dockSide. The bounds track its full size, and setDockStyle chooses the side.
 */
package complex.controls.elements;

import complex.App;
import complex.controls.Component;
import complex.controls.DockStyle;
import complex.controls.style.DummyShadowStyle;
import complex.controls.style.IDefaultStyle;
import complex.controls.style.StyleData;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.IData;

public class DummyShadow extends Component
{
	private final Rectangle shadowBounds;
	private int dockSide;
	
	public DummyShadow()
	{
		super();
		shadowBounds = new Rectangle();
		// 0 until setDockStyle passes a DockStyle flag.
		dockSide = 0;
		// Only this constructor loads the shared DummyShadowStyle; the IData one leaves the style
		// to loading.
		super.setStyle((DummyShadowStyle) StyleData.get(DummyShadowStyle.class));
	}
	
	@Override
	public void setStyle(IDefaultStyle value)
	{
		// Throws ClassCastException for any other style type.
		super.setStyle((DummyShadowStyle)value);
	}
	
	@Override
	public void onDraw(Graphics g)
	{
        DummyShadowStyle style = (DummyShadowStyle)getStyle();
        g.drawGradientBorder(shadowBounds, style.outerShadowColor, style.innerShadowColor, App.toPixels(10F), dockSide);
    }
	
	public DummyShadow(IData data)
	{
		super(data);
		shadowBounds = new Rectangle();
		dockSide = 0;
	}
	
	@Override
	protected void onSizeChanged()
    {
        // Uses the whole size, not the client rectangle, so padding does not shrink the shadow.
        getSize(shadowBounds);
    }
	
	public void setDockStyle(DockStyle dockingStyle)
	{
		dockSide = dockingStyle.flag;
	}
}
