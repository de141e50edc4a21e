package complex.controls.elements;

import complex.App;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.IControl;
import complex.controls.style.NumberEditStyle;
import complex.controls.style.StyleData;

/**
 * A number field with a minus button on the left, the text edit in the middle and a plus button on
 * the right.
 */
public class NumberEdit extends Container
{
	public double getValue()
	{
		// An empty field, as after creation or after the user clears it, counts as 0, and so does a
		// lone "." typed before the digits of a fraction.
		String text = textEdit.getText().toString();
		return text.isEmpty() || text.equals(".") ? 0 : Double.parseDouble(text);
	}
	
	private int editWidth = App.toPixels(50);
	private final NumberEditStyle numberStyle;
	private NumberEdit$UpDownButton decreaseButton;
	/**
	 * The up/down buttons read and write the text; NumberEditItem listens to its changes.
	 */
	public TextEdit textEdit;
	private NumberEdit$UpDownButton increaseButton;
	
	public NumberEdit()
	{
		numberStyle = (NumberEditStyle)StyleData.get(NumberEditStyle.class);
		
		// The container style is applied before the children exist. The buttons and text edit then
		// get their own sub-styles.
		setStyle(numberStyle);
		
		decreaseButton = new NumberEdit$UpDownButton(this, false);
		decreaseButton.setStyle(numberStyle.buttonStyle);
		decreaseButton.setMeasuredWidth(30);
		decreaseButton.setDock(DockStyle.Left);
		add(decreaseButton);
		
		textEdit = new TextEdit();
		textEdit.setStyle(numberStyle.textEditStyle);
		textEdit.setDock(DockStyle.Fill);
		textEdit.setInputType(8194);
		add((IControl)textEdit);
		
		increaseButton = new NumberEdit$UpDownButton(this, true);
		increaseButton.updateCount(true);
		increaseButton.setStyle(numberStyle.buttonStyle);
		increaseButton.setMeasuredWidth(30);
		increaseButton.setDock(DockStyle.Right);
		add(increaseButton);
	}
	
	public void setValue(Object value)
	{
		// value must not be null, since toString is called on it.
		textEdit.setText(value.toString());
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = increaseButton.getWidth();
		// The width is both button widths plus a fixed 50 dp for the text; the height is fixed at
		// 30 dp.
		setMeasuredSize(
			decreaseButton.getWidth() + width + editWidth,
			App.toPixels(30));
	}
}
