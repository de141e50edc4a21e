/*
 * Shows an enum property as a right-aligned button labelled with the type name and the constant.
 * Clicking the button opens a list menu of the type's constants. The chosen constant comes back
 * through execute to setItemValue, which assigns it to the info and relabels the button.
 */
package complex.controls.property.items;

import complex.controls.DockStyle;
import complex.controls.IExecutor;
import complex.controls.ListMenu;
import complex.controls.elements.TextButton;
import complex.controls.property.infos.PropertyInfo;
import complex.controls.property.style.ValueTextStyle;
import complex.controls.style.StyleData;
import complex.drawing.ContentAlignment;

public class EnumItem extends PropertyItem implements IExecutor {

	/**
	 * Every EnumItem shares this one static menu. Each click hands the menu that item's type, its
	 * current value and the item itself as executor.
	 */
	private static ListMenu listMenu = new ListMenu(14.0f);
	private TextButton valueButton;
	
	private void setItemValue(Object value) {
		info.assignValue(value);
		
		// For example, the constant Right of an enum named DockStyle shows as DockStyle.Right. A
		// null value throws here.
		valueButton.setTextValue(info.getType().getSimpleName() + "." + value.toString());
		valueButton.setTag(value);
		
		updateLayout();
	}
	
	public EnumItem(PropertyInfo info) {
		super(info);

		valueButton = new TextButton();
		valueButton.setAlignment(ContentAlignment.Right);
		valueButton.setStyle(StyleData.get(ValueTextStyle.class));
		valueButton.setDock(DockStyle.Right);
		
		valueButton.clickDelegate.add((sender, args) -> {
			// The menu gets this item as executor, so a chosen constant comes back through
			// execute. The current value is the one marked in the list.
			listMenu.show(info.getType(), info.getValue(), valueButton, this);
		});
		
		add(valueButton);
		
		setItemValue(info.getValue());
	}
	
	@Override
	public void execute(Object value) {
	 	setItemValue(value);
	}
	
	@Override
	public void syncFromInfo() {
		setItemValue(info.getValue());
	}
	
}
