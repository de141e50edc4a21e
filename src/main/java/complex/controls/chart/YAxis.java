package complex.controls.chart;

import complex.collections.ICollection;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.Helper;
import complex.shared.IObjectHandler;

/**
 * The from/to fields are transition endpoints. The display fields hold the current values, which
 * TimeAxis.applyTransition writes.
 */
public class YAxis implements ICoordinate
{
	private boolean visible;
	protected float displayStart;
	protected float displayEnd;
	/**
	 * Added up by TimeAxis.computeAlpha.
	 */
	protected int alpha;
	protected float fromStart;
	protected float toStart;
	protected float fromEnd;
	protected float toEnd;
	TimeAxis timeAxis;
	
	public YAxis()
	{
		return;
	}
	
	/**
	 * Draws each indicator with its draw manager, in its colour at its fade alpha.
	 */
	public void draw(Graphics g)
	{
		if (displayEnd == displayStart)
			return;
		for (int i = 0; i < getIndicators().count(); i++)
		{
			Indicator indicator = (Indicator)getIndicators().get(i);
			if (indicator.alpha > 0)
				indicator.drawManager.draw(g, timeAxis, this, indicator, Helper.withAlpha(indicator.color, indicator.alpha));
		}
	}

	/**
	 * Sets the target range to the selected indicators' values from start to end and tells whether
	 * it changed. Areas and bars start at 0. Visible while an indicator is selected.
	 */
	boolean update(int start, int end)
	{
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		visible = false;
		for (int i = 0; i < getIndicators().count(); i++)
		{
			Indicator indicator = (Indicator)getIndicators().get(i);
			if (!indicator.getSelected())
				continue;
			visible = true;
			if (!(indicator.drawManager instanceof LineDrawManager))
				min = Math.min(min, 0);
			for (int j = start; j <= end; j++)
			{
				float value = ((Double)indicator.values.get(j)).floatValue();
				min = Math.min(min, value);
				max = Math.max(max, value);
			}
		}
		if (!visible || min > max || (min == toStart && max == toEnd))
			return false;
		fromStart = displayStart;
		fromEnd = displayEnd;
		toStart = min;
		// A flat line gets a range of one, so it still maps to pixels.
		toEnd = max > min ? max : min + 1;
		return true;
	}

	/**
	 * Pixel y of a value within the displayed range, the top of the bounds being displayEnd.
	 */
	final float toY(double value)
	{
		Rectangle bounds = timeAxis.bounds;
		return bounds.getBottom() - (float)((value - displayStart) / (displayEnd - displayStart)) * bounds.height;
	}
	
	public ICollection getIndicators()
	{
		return timeAxis.data.getIndicators();
	}
	
	public boolean getVisible()
	{
		return visible;
	}

	/**
	 * Object handler given a parent and a child: an indicator changed (its selection or a fade
	 * frame), so the axis takes its range again and redraws.
	 */
	static class IndicatorChangedHandler implements IObjectHandler
	{
		final YAxis axis;

		IndicatorChangedHandler(YAxis axis)
		{
			this.axis = axis;
		}

		@Override
		public void invoke(Object parent,Object child)
		{
			axis.timeAxis.refresh();
		}
	}

	/**
	 * Second object handler given a parent and a child: an indicator was added to the chart's
	 * collection, so the axis follows its changes and takes it into its range.
	 */
	static class IndicatorAddedHandler implements IObjectHandler
	{
		final YAxis axis;

		IndicatorAddedHandler(YAxis axis)
		{
			this.axis = axis;
		}

		@Override
		public void invoke(Object parent,Object child)
		{
			((Indicator)child).changed.add(new IndicatorChangedHandler(axis));
			axis.timeAxis.refresh();
		}
	}
}
