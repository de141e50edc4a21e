/*
 * Base for two-state components. It holds checked and fixedChecked and runs an Animator whose
 * direction follows the state. Each frame it invalidates the view so subclass onDraw can read the
 * animator's alpha. A touch toggles unless locked and then fires clickDelegate; state changes go
 * through onCheckedChanged, which animates and fires changedDelegate with the new value. Both
 * flags persist in IData.
 */
package complex.controls.elements;

import complex.animations.Animator;
import complex.animations.IEndAnimation;
import complex.controls.Component;
import complex.controls.animation.ClickEffect;
import complex.drawing.Graphics;
import complex.shared.Delegate;
import complex.shared.IData;
import complex.shared.IDelegate;

public class CheckedComponent extends Component implements IChecked, IEndAnimation
{
	private boolean checked;
	protected final Animator animator;
	public final IDelegate changedDelegate;
	protected final ClickEffect clickEffect;
	private boolean fixedChecked;
	public IDelegate clickDelegate;
	
	public CheckedComponent(boolean checked)
	{
		// Runs from 0 to 1, reporting frames and its end to this component.
		animator = new Animator(this, 0F, 1F, 1);
		changedDelegate = new Delegate(this);
		clickDelegate = new Delegate(this);
		clickEffect = new ClickEffect(this);
		fixedChecked = false;
		this.checked = checked;
		if(checked)
		{
			animator.setDirection(-1);
		}
		// 6 on each side; ColorButton later narrows it to 2.
		setPadding(6F, 6F, 6F, 6F);
		clickEffect.getClass();
	}
	
	@Override
	protected void onLoaded()
	{
		super.onLoaded();
		clickEffect.getClass();
		return;
	}
	
	@Override
	public void onFrame(Animator animator, float v)
	{
		// Each frame only invalidates; subclasses read the animator's alpha while drawing.
		invalidateView();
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
	public void onEnd(Animator animator, float v)
	{
		return;
	}
	
	@Override
	public final void setChecked(boolean value)
	{
		// An unchanged value neither animates nor fires an event.
		if(checked == value)
			return;
		checked = value;
		onCheckedChanged();
		return;
	}
	
	@Override
	protected void load(IData data)
	{
		super.load(data);
		// Restores the fields directly, so loading neither animates nor fires changedDelegate.
		checked = ((Boolean)data.get("checked")).booleanValue();
		fixedChecked = ((Boolean)data.get("fixedChecked")).booleanValue();
		return;
	}
	
	@Override
	public void onDraw(Graphics g)
	{
		return;
	}
	
	public CheckedComponent()
	{
		this(false);
	}
	
	public CheckedComponent(IData data)
	{
		super(data);
		animator = new Animator(this, 0F, 1F, 1);
		changedDelegate = new Delegate(this);
		clickDelegate = new Delegate(this);
		clickEffect = new ClickEffect(this);
		checked = false;
		fixedChecked = false;
	}
	
	public void setFixedChecked(boolean value)
	{
		fixedChecked = value;
	}
	
	@Override
	public final boolean isChecked()
	{
		return checked;
	}
	
	@Override
	public final IDelegate getChangeDelegate()
	{
		return changedDelegate;
	}
	
	protected void onCheckedChanged()
	{
		// Direction 1 animates toward checked and -1 back.
		animator.startWithDirection(checked ? 1 : -1);
		((Delegate)changedDelegate).invoke(Boolean.valueOf(checked));
		return;
	}
	
	@Override
	public boolean canTouch(float x, float y)
	{
		boolean handled = false;
		// Example: fixedChecked and checked both true leave the state alone and return false.
		if(!fixedChecked || !checked)
		{
			setChecked(!checked);
			handled = true;
		}
		((Delegate)clickDelegate).invoke(null);
		return handled;
	}
}
