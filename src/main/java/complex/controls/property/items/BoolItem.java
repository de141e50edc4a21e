/*
 * Shows a boolean property as a switch docked to the right. Both the switch's change event and
 * syncFromInfo go through setItemValue, which passes the value to the info, sets the switch and
 * lays the row out again.
 */
package complex.controls.property.items;

import complex.controls.DockStyle;
import complex.controls.elements.SwitchComponent;
import complex.controls.property.infos.PropertyInfo;

public class BoolItem extends PropertyItem {
	
	private SwitchComponent switchComponent;
	
	private void setItemValue(Object value) {
		info.assignValue(value);
		
		// The cast unboxes the value, so a null from a failed read throws here.
		switchComponent.setChecked((boolean)value);
		
		updateLayout();
	}
	
	public BoolItem(PropertyInfo info) {
		super(info);
		
		switchComponent = new SwitchComponent();
		switchComponent.setDock(DockStyle.Right);
			
		switchComponent.changedDelegate.add((sender, eventArgs) -> {
			setItemValue(switchComponent.isChecked());
		});
		
		add(switchComponent);
		
		// In non-auto-apply mode this first assignment caches the current value, and it also
		// removes the info from the view's changed set.
		setItemValue(info.getValue());
	}
	

	@Override
	public void syncFromInfo() {
		setItemValue(info.getValue());
	}
	
}
