package complex.controls.chart;

import complex.drawing.Graphics;

/**
 * Base for chart draw managers; values starts as an empty array, not null.
 */
public abstract class DrawManager
{
	protected float[] values;

	public DrawManager()
	{
		values = new float[0];
	}

	/**
	 * Draws the indicator's values from the time axis' start to its end index, in the given colour.
	 */
	public abstract void draw(Graphics g, TimeAxis timeAxis, YAxis axis, Indicator indicator, int color);
}
