package complex.controls.property.items;

import complex.controls.DockStyle;
import complex.controls.elements.TextEdit;
import complex.controls.property.infos.PropertyInfo;

public class TextEditItem extends PropertyItem {

	private TextEdit textEdit;
	
	@Override
	protected void onSizeChanged() {
		// The editor takes a third of the width and the full inner height.
		textEdit.setSize(getWidth()/3, getHeight()-getPaddingVertical());
		updateLayout();
	}
	
	private void setItemValue(Object value) {
		info.assignValue(value);
		
		// Text is replaced only when it differs, so typing does not reset the editor with its own
		// text. A null value shows as empty text.
		String text = value == null ? "" : value.toString();
		if(!text.equals(textEdit.getTextString()))
			textEdit.setText(text);
		
		updateLayout();
	}
	
	public TextEditItem(PropertyInfo info) {
		super(info);

		setPadding(4.0f, 10.0f, 4.0f, 10.0f);
		
		textEdit = new TextEdit();
		textEdit.setDock(DockStyle.Right);
		// Read-only properties get a disabled editor.
		textEdit.setEnabled(!info.isReadOnly());
				
		textEdit.textChangedDelegate.add((sender, eventArgs) -> setItemValue(textEdit.getTextString()));
		
		add(textEdit);
		
		setItemValue(info.getValue());
	}
	
	@Override
	public void syncFromInfo() {
		setItemValue(info.getValue());
	}
	
}
