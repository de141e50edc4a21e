package complex.controls.chart;

import complex.shared.IObjectHandler;

/**
 * Object handler given a parent and a child: an indicator changed (its selection or a fade
 * frame), so the axis takes its range again and redraws.
 */
class YAxis$1 implements IObjectHandler
{
	final YAxis axis;

	YAxis$1(YAxis axis)
	{
		this.axis = axis;
	}

	@Override
	public void invoke(Object parent,Object child)
	{
		axis.timeAxis.refresh();
	}
}
