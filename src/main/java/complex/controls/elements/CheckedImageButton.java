/*
 * ImageButton whose checked state shows as an inverted image. A touch fires the inherited onClick
 * delegate, then toggles unless fixedChecked locks an already checked button. Changes fire
 * checkedDelegate with the new value, and setPressed sets the lock.
 */
package complex.controls.elements;

import complex.shared.Delegate;
import complex.shared.IData;
import complex.shared.IDelegate;

public class CheckedImageButton extends ImageButton implements ICheckedButton
{
	public IDelegate checkedDelegate;
	private boolean fixedChecked;
	private boolean checked;
	
	public CheckedImageButton(boolean checked)
	{
		super();
		checkedDelegate = new Delegate(this);
		fixedChecked = false;
		this.checked = checked;
		// The inversion starts in step with the initial state.
		setInvert(this.checked);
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
		((Delegate)super.onClick).invoke(null);
		// A locked, checked button stays checked and reports the touch unhandled.
		if (fixedChecked && checked)
			return false;
		setChecked(!checked);
		return true;
	}
	
	public CheckedImageButton()
	{
		this(false);
	}
	
	public CheckedImageButton(IData data)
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
	public void setPressed(boolean value)
	{
		fixedChecked = value;
	}
	
	@Override
	public void setChecked(boolean value)
	{
		if (checked == value)
			return;
		checked = value;
		// Inverts before the event, so listeners see the updated image.
		setInvert(value);
		((Delegate)checkedDelegate).invoke(Boolean.valueOf(checked));
		return;
	}
}
