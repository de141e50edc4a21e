package complex.controls.chart;

import complex.shared.IObjectHandler;

/**
 * Object handler given a parent and a child.
 */
class YAxis$1 implements IObjectHandler
{
	@Override
	public void invoke(Object parent,Object child)
	{
		throw null;
	}
}
