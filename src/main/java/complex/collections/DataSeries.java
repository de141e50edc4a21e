/*
 * Holds a series of values in an Array, sized to a source series when there is one, and reads back
 * a default value of the element type for any missing or null slot. Construction from a source
 * calls init at once, while construction from IData only stores the source and leaves init to
 * onLoaded. init subscribes handlers to the source's change and reset events, which onDisposed
 * removes again. set grows the store as needed and raises this series' own Changed event when the
 * element is not active.
 */
package complex.collections;

import complex.shared.Delegate;
import complex.shared.IData;
import complex.shared.IDelegate;
import complex.shared.IObjectHandler;
import complex.shared.Serializable;
import complex.shared.UpdateElement;

import java.lang.reflect.Type;

/** data series */
public abstract class DataSeries<T> extends UpdateElement implements IDataSeries, IChangeSeries
{
    /** default value */
    protected Object defaultValue;
    
	/** source changed handler */
	private IObjectHandler sourceChangedHandler = new IObjectHandler()
	{
	    public void invoke(Object sender, Object e)
	    {
	        // the changed index is only unboxed, not used
	        ((Integer)e).intValue();
	    }
	};
	
	/** source reset handler */
	private IObjectHandler sourceResetHandler = new IObjectHandler()
	{
	    public void invoke(Object sender, Object e)
	    {
	    }
	};
	
	/** changed delegate */
	private Delegate changedDelegate;
	
	/** reset delegate */
	private Delegate resetDelegate;
	
	/** items */
	private Array items;
	
	/** source */
	public final IChangeSeries source;
	
	/** set value */
	@Override
	public void set(int index, Object value)
	{
	    // Writing past the end grows the series: with count 3, set(5, x) makes count 6, and slots
	    // 3 and 4 read back as defaultValue.
	    items.setCount(Math.max(count(), index + 1));
	    items.set(index, value);
	    
	    // Listeners hear of the change only while the element is not active.
	    if (!isActive())
	        changedDelegate.invoke(index);
	}
	
	/** init */
	private void init()
	{
	    // The concrete subclass must bind T to a plain class, since the first type argument is
	    // cast to Class to pick the default.
	    Type[] actualTypeArguments = Serializable.getGenericType(getClass()).getActualTypeArguments();
	    
	    defaultValue = Serializable.getDefaultValue((Class<?>)actualTypeArguments[0]);
	    
	    if (source != null)
	    {
	        source.Changed().add(sourceChangedHandler);
	        source.Reset().add(sourceResetHandler);
	    }
	    
	    if (items == null)
	        items = new Array();
	    
	    // Clears with dispose so a reloaded series starts empty before it is resized to the
	    // source.
	    items.clear(true);
	    
	    // Pre-sizes to the source so each source index has a slot that reads as the default.
	    if (source != null)
	        items.setCount(source.count());
	}
	
	/** constructor */
	public DataSeries(IChangeSeries source)
	{
	    changedDelegate = new Delegate(this);
	    resetDelegate = new Delegate(this);
	    items = new Array();
	    
	    this.source = source;
	    init();
	}
	
	/** constructor */
	public DataSeries(IData data)
	{
	    changedDelegate = new Delegate(this);
        resetDelegate = new Delegate(this);
        items = new Array();
	    
	    source = (IChangeSeries)data.get("source");
	}
	
	/** changed */
	public IDelegate Changed()
	{
	    return changedDelegate;
	}
	
	/** add item */
	public void add(Object item)
	{
	    items.add(item);
	}
	
	/** count */
	public int count()
	{
	    return items.count();
	}
	
	/** get */
	public Object get(int index)
	{
	    Object value = null;

	    // Out-of-range and null entries both fall back to defaultValue, so get returns null only
	    // when the default itself is null.
	    if (index >= 0 && index < items.count())
	        value = items.get(index);
	    
	    if (value != null)
	        return value;

	    return defaultValue;
	}
	
	/** get value */
	public Object getValue(int index)
	{
	    return get(index);
	}

	/** reset event */
	public IDelegate Reset()
	{
		return resetDelegate;
	}
	
	/** on disposed */
	@Override
	protected void onDisposed()
	{
	    if (source != null)
	    {
	        source.Changed().remove(sourceChangedHandler);
	        source.Reset().remove(sourceResetHandler);
	    }
	    
	    items.clear();
	    super.onDisposed();
	}
	
	/** on loaded */
	@Override
	protected void onLoaded()
	{
	    super.onLoaded();
	    init();
	}
	
	/** save */
	@Override
	protected void save(IData data)
	{
	    // Only the source is saved; the values are not, and on load init resizes an empty store to
	    // the source.
	    data.set("source", source);
	}
	
	/** to string */
	public String toString()
	{
	    return new StringBuilder("count: = ")
	            .append(count())
	            .toString();
	}
}
