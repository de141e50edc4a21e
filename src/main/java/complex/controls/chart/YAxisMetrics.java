/*
 * Adds five horizontal grid lines to the inherited indicator drawing, each labelled with its
 * value. Lines and labels fade with the axis alpha that TimeAxis sets.
 */
package complex.controls.chart;

import complex.App;
import complex.controls.style.ChartPanelStyle;
import complex.controls.style.StyleData;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.Helper;

public class YAxisMetrics extends YAxis
{
	public YAxisMetrics()
	{
		super();
	}
	
	@Override
	public void draw(Graphics g)
	{
		super.draw(g);
		// Five grid lines with their values above them, faded with the axis, over the indicators.
		if (displayEnd != displayStart)
		{
			// Colours and font come from the shared ChartPanelStyle.
			ChartPanelStyle style = (ChartPanelStyle)StyleData.get(ChartPanelStyle.class);
			Rectangle bounds = timeAxis.bounds;
			// Example: range 0 to 100 gives step 20 and lines at 0, 20, 40, 60 and 80; the top
			// value is not drawn.
			float step = (displayEnd - displayStart) / 5;
			for (int i = 0; i < 5; i++)
			{
				float value = displayStart + step * i;
				float y = toY(value);
				g.drawLine(bounds.posX, y, bounds.getRight(), y, Helper.withAlpha(style.gridColor, alpha), App.toPixels(1));
				// Labels keep one decimal when step is below 10.
				g.drawText(Helper.formatCompact(value, step < 10 ? 1 : 0), style.smallFont, bounds.posX,
						y - style.smallFont.getHeight() - App.toPixels(2), Helper.withAlpha(style.tickColor, alpha));
			}
		}
	}
}
