/*
 * Extends the owner label with a balance label and a pending indicator on the right, bound to one
 * MessengerContract. setContract moves the change subscription from the old contract to the new
 * one, and change events re-read the contract's owner in a deferred runnable. Every touch check
 * fires clickDelegate.
 */
package complex.messenger.controls;

import android.view.MotionEvent;

import complex.App;
import complex.contracts.controls.GramLabel;
import complex.contracts.messenger.MessengerContract;
import complex.contracts.messenger.MessengerOwner;
import complex.controls.DockStyle;
import complex.controls.animation.ClickEffect;
import complex.controls.animation.ClickEffectMode;
import complex.controls.style.IDefaultStyle;
import complex.messenger.styles.MessengerOwnerLabelStyle;
import complex.shared.Delegate;
import complex.shared.IDelegate;
import complex.shared.IObjectHandler;
import complex.tonapi.Gram;

public class MessengerContractButton extends MessengerOwnerLabel
{
	private GramLabel balanceLabel;
	private PendingComponent pendingIndicator;
	private MessengerContract contract;
	private IObjectHandler contractHandler;

	public IDelegate clickDelegate;

	public MessengerContractButton(String text)
	{
		super(text);

		new ClickEffect(this, ClickEffectMode.Quad, true);
		this.clickDelegate = new Delegate(this);
		// One handler instance is kept so the same object can be removed from the notifier that it
		// was added to.
		this.contractHandler = (sender, args) -> this.onContractUpdated(sender, args);
	}

	private void onContractUpdated(Object sender, Object args)
	{
		// Deferred through runDelayed, so the owner is re-read from the contract at run time, not
		// taken from the event.
		App.runDelayed(() -> this.setOwner(this.contract.getOwner()), 0);
	}

	@Override
	public boolean canTouch(float x, float y)
	{
		((Delegate)this.clickDelegate).invoke(null);
		return true;
	}

	public void setContract(MessengerContract contract)
	{
		// Setting the same contract again keeps the current subscription and skips duplicate
		// registration.
		if (this.contract == contract)
			return;
		if (this.contract != null)
			this.contract.changeNotifier.remove(this.contractHandler);
		this.contract = contract;
		if (contract != null)
		{
			this.contract.changeNotifier.add(this.contractHandler);
			this.balanceLabel.setVisible(true);
			this.setOwner(this.contract.getOwner());
		}
		// The indicator gets the new contract even when it is null.
		this.pendingIndicator.setContract(this.contract);
	}

	@Override
	public void setOwner(MessengerOwner owner)
	{
		// The balance is updated before the base class lays out the new owner.
		this.balanceLabel.setGram(owner.balance);
		super.setOwner(owner);
	}

	@Override
	public void setStyle(IDefaultStyle value)
	{
		super.setStyle(value);
		// The cast means any style passed here must be a MessengerOwnerLabelStyle.
		this.balanceLabel.setStyle(((MessengerOwnerLabelStyle)value).gramLabel);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}

	@Override
	protected void init()
	{
		// Called from the superclass constructor before this class's constructor body runs. These
		// fields have no initializers, so the objects set here survive; adding an initializer
		// would overwrite them.
		this.balanceLabel = new GramLabel(new Gram(0L));
		this.balanceLabel.setDock(DockStyle.Right);
		this.balanceLabel.setVisible(false);
		this.add(this.balanceLabel);

		this.pendingIndicator = new PendingComponent();
		this.pendingIndicator.setDock(DockStyle.Right);
		this.add(this.pendingIndicator);
	}
}
