/*
 * Shows an int or float property in a numeric editor 100 wide, docked to the right. The editor is
 * loaded from the info at construction and in syncFromInfo, and each text change is written back
 * through assignValue.
 */
package complex.controls.property.items;

import complex.controls.DockStyle;
import complex.controls.elements.NumberEdit;
import complex.controls.property.infos.PropertyInfo;

public class NumberEditItem extends PropertyItem {
	
	private NumberEdit numberEdit;
	
	public NumberEditItem(PropertyInfo info) {
		super(info);
		
		setPadding(10, 10, 10, 10);
		
		numberEdit = new NumberEdit();
		numberEdit.setDock(DockStyle.Right);
		numberEdit.setMeasuredWidth(100);
		
		add(numberEdit);
		
		// The value is loaded before the listener is attached, so this first load cannot call
		// assignValue.
		numberEdit.setValue(info.getValue());
		// Typed or stepped text goes back to the property as its own type, int or float.
		numberEdit.textEdit.textChangedDelegate.add((sender, args) -> info.assignValue(info.getType() == int.class
				? (Object)(int)numberEdit.getValue() : (Object)(float)numberEdit.getValue()));
	}
	
	@Override
	public void syncFromInfo() {
		numberEdit.setValue(info.getValue());
	}
	
}
