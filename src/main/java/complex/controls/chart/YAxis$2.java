package complex.controls.chart;

import complex.shared.IObjectHandler;

/**
 * Second object handler given a parent and a child: an indicator was added to the chart's
 * collection, so the axis follows its changes and takes it into its range.
 */
class YAxis$2 implements IObjectHandler
{
	final YAxis axis;

	YAxis$2(YAxis axis)
	{
		this.axis = axis;
	}

	@Override
	public void invoke(Object parent,Object child)
	{
		((Indicator)child).changed.add(new YAxis$1(axis));
		axis.timeAxis.refresh();
	}
}
