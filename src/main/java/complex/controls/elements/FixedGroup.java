/*
 * Keeps a set of checkable elements mutually exclusive by subscribing to each one's change
 * delegate. When a member reports it became checked, every other member is unchecked; an uncheck
 * leaves the rest alone, so none at all may end up checked. Membership is saved as one array, and
 * after loading the listeners are attached again in onLoaded.
 */
package complex.controls.elements;

import complex.collections.Array;
import complex.shared.IData;
import complex.shared.IObjectHandler;
import complex.shared.Serializable;

public class FixedGroup extends Serializable implements IObjectHandler
{
	private Array members = new Array();
	
	public FixedGroup()
	{
	
	}
	
	public FixedGroup(IData data)
	{
	
	}
	
	public void addChecked(IChecked element)
	{
		// Adding an element twice is ignored, so the group never subscribes to the same delegate
		// twice.
		if (members.contains(element))
			return;
		
		members.add(element);
		element.getChangeDelegate().add(this);
	}
	
	public void removeChecked(IChecked element)
	{
		if (!members.contains(element))
			return;
		
		element.getChangeDelegate().remove(this);
		members.remove(element);
	}
	
	@Override
	public void invoke(Object sender, Object args)
	{
		final IChecked element = (IChecked)sender;
		
		if (element.isChecked())
		{
			for (IChecked checked : (Iterable<IChecked>)members)
			{
				if (checked == element)
					continue;
				
				// This may fire that member's own change event back into invoke, where the sender
				// is now unchecked and nothing more happens.
				checked.setChecked(false);
			}
		}
	}
	
	@Override
	protected void load(IData data)
	{
		members = (Array)data.get("elements");
	}
	
	@Override
	protected void onLoaded()
	{
		super.onLoaded();
		
		for (IChecked element : (Iterable<IChecked>)members)
			element.getChangeDelegate().add(this);
	}
	
	public void clearElements()
	{
		for (IChecked element : (Iterable<IChecked>)members)
		{
			element.getChangeDelegate().remove(this);
			members.remove(element);
		}
	}
	
	@Override
	protected void save(IData data)
	{
		data.set("elements", members);
	}
}
