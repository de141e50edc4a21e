/*
 * Draws an indicator as a polyline of separate segments, one per pair of neighbouring indices in
 * the time axis' visible range. It reuses the inherited float buffer.
 */
package complex.controls.chart;

import complex.App;
import complex.drawing.Graphics;

public class LineDrawManager extends DrawManager
{
	public LineDrawManager()
	{
		super();
	}

	/**
	 * One segment per pair of neighbouring points: x1, y1, x2, y2 each.
	 */
	@Override
	public void draw(Graphics g, TimeAxis timeAxis, YAxis axis, Indicator indicator, int color)
	{
		// Four floats per segment, e.g. startIndex 2 and endIndex 5 give 3 segments and 12 floats.
		int count = (timeAxis.endIndex - timeAxis.startIndex) * 4;
		// The buffer only grows, so later draws of a narrower range reuse it.
		if (values.length < count)
			values = new float[count];
		for (int i = timeAxis.startIndex, j = 0; i < timeAxis.endIndex; i++, j += 4)
		{
			values[j] = timeAxis.toX(i);
			values[j + 1] = axis.toY((Double)indicator.values.get(i));
			values[j + 2] = timeAxis.toX(i + 1);
			// Reads index i + 1, so values must hold endIndex + 1 entries.
			values[j + 3] = axis.toY((Double)indicator.values.get(i + 1));
		}
		g.drawLines(values, 0, count, color, App.toPixels(2));
	}
}
