/*
 * Fallback row for property types that have no dedicated editor. It only shows the value's text in
 * a label docked to the left.
 */
package complex.controls.property.items;

import complex.controls.DockStyle;
import complex.controls.elements.TextComponent;
import complex.controls.property.infos.PropertyInfo;

public class EmptyPropertyItem extends PropertyItem {

	private TextComponent textLabel;
	
	public EmptyPropertyItem(PropertyInfo info) {
		super(info);
		
		textLabel = new TextComponent();
		textLabel.setDock(DockStyle.Left);
		
		add(textLabel);
	}
	
	@Override
	public void syncFromInfo() {
		// The constructor does not fill the label, so it shows a value only after syncFromInfo. A
		// null value throws at toString.
		Object value = info.getValue();
		info.assignValue(value);
		
		textLabel.setTextValue(value.toString());
		textLabel.setTag(value);
		
		updateLayout();
	}
	
}
