/*
 * Holds a chart's time series and its indicator collection, both created empty in the constructor.
 * Callers get the same objects back by reference, and TimeAxis.setData subscribes to the indicator
 * collection.
 */
package complex.controls.chart;

import complex.collections.Collection;
import complex.collections.TimeSeries;

public class ChartData
{
	private TimeSeries series;
	private Collection indicators;
	private boolean loading;
	private boolean scaling;
	private boolean modified;
	private boolean finished;
	private boolean paused;
	
	public ChartData()
	{
		series = new TimeSeries();
		indicators = new Collection();
		loading = false;
		scaling = false;
		modified = false;
		finished = false;
		paused = false;
	}
	
	public TimeSeries getSeries()
	{
		return series;
	}
	
	public boolean update()
	{
		// Returns true once finished is set; otherwise update ends by reporting false.
		if (finished)
			return true;
		for (int i = 0; i < indicators.count(); i++)
		{
			((Indicator)indicators.get(i)).getSelected();
		}
		return false;
	}
	
	/**
	 * TimeAxis.setData adds a handler to this collection's Added delegate.
	 */
	public Collection getIndicators()
	{
		return indicators;
	}
}
