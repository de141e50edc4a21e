package complex.controls.chart;

import complex.collections.ICollection;
import complex.drawing.Graphics;

/**
 * The from/to fields are transition endpoints. The display fields hold the current values, which
 * TimeAxis.applyTransition writes.
 */
public class YAxis implements ICoordinate
{
	// Fields
	private boolean visible;
	protected float displayStart;
	protected float displayEnd;
	/**
	 * Added up by TimeAxis.computeTotalSize.
	 */
	protected int size;
	protected float fromStart;
	protected float toStart;
	protected float fromEnd;
	protected float toEnd;
	
	public YAxis()
	{
		return;
	}
	
	public void draw(Graphics g)
	{
		throw null;
	}
	
	public ICollection getIndicators()
	{
		return null;
	}
	
	public boolean getVisible()
	{
		return visible;
	}
}
