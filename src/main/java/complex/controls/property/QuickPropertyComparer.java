/*
 * Orders PropertyInfo items by the order value of their element's QuickProperty annotation, with a
 * missing annotation counting as 0; e.g. order -1 sorts before an unannotated item and order 2
 * after it.
 */
package complex.controls.property;

import complex.annotations.QuickProperty;
import complex.controls.property.infos.PropertyInfo;
import complex.shared.IComparer;

class QuickPropertyComparer implements IComparer
{
	@Override
	public int Compare(Object lhs, Object rhs)
	{
		PropertyInfo info0 = (PropertyInfo)lhs;
		PropertyInfo info1 = (PropertyInfo)rhs;
		float order0 = 0, order1 = 0;
		QuickProperty prop = info0.getElement().getAnnotation(QuickProperty.class);
		if(prop != null)
			order0 = prop.order();
		prop = info1.getElement().getAnnotation(QuickProperty.class);
		if(prop != null)
			order1 = prop.order();
		return Float.compare(order0, order1);
	}
}
