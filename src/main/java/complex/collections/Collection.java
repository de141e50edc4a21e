/*
 * Extends Array so that its add, remove and clear hooks invoke three Delegate events, letting
 * listeners observe changes after the array's lock has been released.
 */
package complex.collections;

import complex.shared.Delegate;
import complex.shared.IData;
import complex.shared.IDelegate;

public class Collection extends Array implements ICollectionEvent
{
	/** added */
	public final IDelegate Added;
	
	/** removed */
	public final IDelegate Removed;
	
	/** cleared */
	public final IDelegate cleared;

	/** constructor */
	public Collection()
	{
	    // The events are created in every constructor because the fields are final; the superclass
	    // constructors fire no hooks, so none is missed.
	    Added = new Delegate(this);
	    Removed = new Delegate(this);
	    // cleared fires with a null argument, and also when the collection was already empty; it
	    // has no getter and is reached through the public field.
	    cleared = new Delegate(this);
	}
	
	/** constructor */
	public Collection(int size)
	{
		super(size);
		
		Added = new Delegate(this);
        Removed = new Delegate(this);
        cleared = new Delegate(this);
	}
	
	/** constructor */
	public Collection(IData data)
	{
	    super(data);
	    
	    Added = new Delegate(this);
        Removed = new Delegate(this);
        cleared = new Delegate(this);
	}

	/** on item added */
	@Override
	protected void onItemAdded(Object item)
	{
	    ((Delegate)Added).invoke(item);
	}
	
	/** on item removed */
	@Override
	protected void onItemRemoved(Object item)
	{
	    ((Delegate)Removed).invoke(item);
	}
	
	/** added event */
	public IDelegate getAdded()
	{
	    return Added;
	}
	
	/** removed event */
	public IDelegate getRemoved()
	{
	    return Removed;
	}

	/** on cleared event */
	@Override
	protected void onCleared()
	{
	    ((Delegate)cleared).invoke(null);
	}
}
