package complex.controls.chart;

import complex.shared.IObjectHandler;

/**
 * Second object handler given a parent and a child.
 */
class YAxis$2 implements IObjectHandler
{
	@Override
	public void invoke(Object parent,Object child)
	{
		throw null;
	}
}
