package complex.controls.chart;

/**
 * TimeAxis variant the chart panel measures and draws with.
 */
public class TimeAxisMetrics extends TimeAxis
{
	public TimeAxisMetrics(IChart chart)
	{
		super(chart);
	}

	@Override
	protected YAxis createAxis()
	{
		return new YAxisMetrics();
	}
}
