/*
 * Button with a checked state shown in the style's checkedColor for text and image. A touch fires
 * clickDelegate, then toggles unless fixedChecked locks an already checked button. That lock lets
 * a group keep one button on. setChecked fires checkedDelegate with the new value only when it
 * changes, and setPressed sets the lock instead of a pressed look.
 */
package complex.controls.elements;

import complex.controls.style.CheckedButtonStyle;
import complex.controls.style.IDefaultStyle;
import complex.shared.Delegate;
import complex.shared.IData;
import complex.shared.IDelegate;

public class CheckedButton extends Button implements ITextStyle, IImageStyle, ICheckedButton
{
	private boolean checked;
	public IDelegate checkedDelegate;
	private boolean fixedChecked;
	
	public CheckedButton(String text, int imageIndex, boolean checked)
	{
		super(text, imageIndex);
		checkedDelegate = new Delegate(this);
		fixedChecked = false;
		// Sets the state directly, so construction fires no event.
		this.checked = checked;
	}
	
	@Override
	protected void load(IData data)
	{
		super.load(data);
		checked = ((Boolean)data.get("checked")).booleanValue();
		fixedChecked = ((Boolean)data.get("fixedChecked")).booleanValue();
		return;
	}
	
	@Override
	public boolean canTouch(float x, float y)
	{
		((Delegate)clickDelegate).invoke(null);
		// A locked, checked button ignores the touch and reports it unhandled, though
		// clickDelegate has already fired.
		if(fixedChecked && checked)
		{
			return false;
		}
		setChecked(!checked);
		return true;
	}
	
	public CheckedButton()
	{
		this(null, 0, false);
	}
	
	public CheckedButton(IData data)
	{
		super(data);
		checkedDelegate = new Delegate(this);
		fixedChecked = false;
		checked = false;
	}
	
	@Override
	public boolean isChecked()
	{
		return checked;
	}
	
	public CheckedButton(String text, int imageIndex)
	{
		this(text, imageIndex, false);
	}
	
	@Override
	public int getImageColor()
	{
		if(checked)
		{
			return ((CheckedButtonStyle)getStyle()).checkedColor;
		}
		// Unchecked returns 0 for both text and image colour.
		return 0;
	}
	
	@Override
	public IDelegate getChangeDelegate()
	{
		return checkedDelegate;
	}
	
	@Override
	public int getTextColor()
	{
		if(checked)
		{
			return ((CheckedButtonStyle)getStyle()).checkedColor;
		}
		return 0;
	}
	
	@Override
	protected void save(IData data)
	{
		super.save(data);
		data.set("checked",checked);
		data.set("fixedChecked",fixedChecked);
		return;
	}
	
	@Override
	protected Class getStyleClass()
	{
		return CheckedButtonStyle.class;
	}
	
	public CheckedButton(int imageIndex, boolean checked)
	{
		this(null, imageIndex, checked);
	}
	
	@Override
	public void setStyle(IDefaultStyle value)
	{
		// Throws ClassCastException unless value is a CheckedButtonStyle.
		super.setStyle((CheckedButtonStyle)value);
	}
	
	@Override
	public void setPressed(boolean value)
	{
		// Pressed here means locked in the checked state.
		fixedChecked = value;
	}
	
	@Override
	public void setChecked(boolean value)
	{
		// No event fires when the value does not change.
		if(checked == value)
			return;
		checked = value;
		((Delegate)checkedDelegate).invoke(Boolean.valueOf(value));
		return;
	}
	
	public CheckedButton(String text, boolean checked)
	{
		this(text, 0, checked);
	}
}
