/*
 * TextButton whose checked state uses the style's checkedTextColor for its text. A touch fires
 * clickDelegate, then toggles unless fixedChecked locks an already checked button. Changes fire
 * checkedDelegate with the new value. setPressed sets the lock, and save and load keep both flags.
 */
package complex.controls.elements;

import complex.controls.style.CheckedTextButtonStyle;
import complex.shared.Delegate;
import complex.shared.IData;
import complex.shared.IDelegate;

public class CheckedTextButton extends TextButton implements ICheckedButton
{
	public IDelegate checkedDelegate;
	private boolean fixedChecked;
	private boolean checked;
	
	public CheckedTextButton(boolean checked)
	{
		super();
		checkedDelegate = new Delegate(this);
		fixedChecked = false;
		// Set directly, so construction fires no event.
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
		((Delegate)super.clickDelegate).invoke(null);
		// A locked, checked button ignores the touch, though the click event has already fired.
		if (fixedChecked && checked)
			return false;
		setChecked(!checked);
		return true;
	}
	
	public CheckedTextButton()
	{
		this(false);
	}
	
	public CheckedTextButton(IData data)
	{
		super(data);
		checkedDelegate = new Delegate(this);
		fixedChecked = false;
		checked = false;
	}
	
	@Override
	public int getForeColor()
	{
		if (checked)
			return ((CheckedTextButtonStyle)getStyle()).checkedTextColor;
		// Unchecked falls back to the TextButton colour.
		return super.getForeColor();
	}
	
	@Override
	public boolean isChecked()
	{
		return checked;
	}
	
	@Override
	public IDelegate getChangeDelegate()
	{
		return checkedDelegate;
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
		return CheckedTextButtonStyle.class;
	}
	
	@Override
	public void setPressed(boolean value)
	{
		// Pressed means locked while checked.
		fixedChecked = value;
	}
	
	@Override
	public void setChecked(boolean value)
	{
		if (checked == value)
			return;
		checked = value;
		((Delegate)checkedDelegate).invoke(Boolean.valueOf(value));
		return;
	}
}
