package complex.controls.property;

import complex.App;
import complex.controls.elements.ImageButton;
import complex.shared.Delegate;

class ApplyButton extends ImageButton
{
	final PropertyPage page;

	@Override
	public boolean canTouch(float x, float y)
	{
		// Applies pending changes, then raises appliedEvent, dismisses the top page, and fires the
		// button's own click last.
		page.view.applyChanges();
		((Delegate)page.appliedEvent).invoke(null);
		App.getEffectPage().dismissTop();
		((Delegate)onClick).invoke(null);
		return true;
	}

	public ApplyButton(PropertyPage page)
	{
		super();
		this.page = page;
		// Enabled while any changes are pending, and updated on every change to the
		// list.
		setEnabled(page.view.hasInfos());
		// icon resource id
		setImage(2130903042);
		setMeasuredWidth(50);
		page.view.infosChanged.add((s,a) ->{
			setEnabled(page.view.hasInfos());
		});
	}
}
