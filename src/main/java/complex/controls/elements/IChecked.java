/*
 * Something that can be checked or unchecked and announces each change through a delegate.
 */
package complex.controls.elements;

import complex.shared.IDelegate;

public interface IChecked
{
	void setChecked(boolean checked);
	
	boolean isChecked();
	
	IDelegate getChangeDelegate();
}
