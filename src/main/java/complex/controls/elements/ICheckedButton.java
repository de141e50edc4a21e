/*
 * A checkable control that can also be shown pressed and can carry a tag object.
 */
package complex.controls.elements;

import complex.controls.IControl;

public interface ICheckedButton extends IChecked, IControl
{
	void setPressed(boolean pressed);
	
	Object getTag();
	
	void setTag(Object value);
}
