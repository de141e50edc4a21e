package complex.controls.chart;

import complex.drawing.Graphics;

/**
 * YAxis variant with its own draw.
 */
public class YAxisMetrics extends YAxis
{
	public YAxisMetrics()
	{
		super();
	}
	
	@Override
	public void draw(Graphics g)
	{
		throw null;
	}
}
