/*
 * Keeps a growable list of objects in a backing array whose first count slots are live, guarded by
 * one lock, and hands out iterators over a copied snapshot instead of the live array. add, insert,
 * removeAt and clear make their change under the lock, mark the snapshot dirty and, once the lock
 * is released, call an empty hook (onItemAdded, onItemRemoved, onCleared) for subclasses.
 * Iteration goes through refreshSnapshot, which rebuilds the snapshot only when dirty is set, so
 * repeated iterations without changes share one copy. save and load move the backing array and
 * count through an IData store.
 */
package complex.collections;

import complex.shared.Disposable;
import complex.shared.IData;
import complex.shared.Serializable;

import java.util.Iterator;

public class Array extends Serializable implements ICollection, IDataSeries, Iterable
{
    /** array */
	private  Object[] items;
	
	/** item count */
	private  int count;
	
	/** lock */
    private  Object lock;
    
    /** snapshot */
    private Object[] snapshot;
	
	/** dirty */
	private  boolean dirty = true;

	/** convert */
    public Iterator convert()
    {
        refreshSnapshot();
        return new EnumIterator(snapshot);
    }
    
	/** iterator */
    public Iterator iterator()
    {
        refreshSnapshot();
        return new EnumIterator(snapshot);
    }
	
	/** to string */
	public String toString()
	{
	    return new StringBuilder("count: = ")
	            .append(count)
	            .toString();
	}
	
	/** refresh snapshot */
	private void refreshSnapshot()
	{
	    // Clearing dirty and copying under one lock keeps a concurrent add from slipping between
	    // the two and leaving a stale snapshot marked clean.
	    synchronized(lock)
	    {
	        if (dirty)
	        {
	            dirty = false;
	            snapshot = copyItems();
	        }
	    }
	}
	
	/** constructor */
	public Array()
	{
	    // Default capacity of four slots.
	    this(4);
	}
	
	/** constructor */
	public Array(int size)
	{
	    lock = new Object();
	    items = new Object[size];
	}
	
	/** constructor */
	public Array(IData data)
	{
	    lock = new Object();
	}
	
    /** add */
    public void add(Object item)
    {
        synchronized (lock)
        {
            // When full, grow before writing: length 4 with count 4 doubles to 8.
            if (count == items.length)
                ensureCapacity(count + 1);
            
            items[count++] = item;
            dirty = true;
        }
        
        // The hook runs after the lock is released, so a subclass handler does not hold it.
        onItemAdded(item);
    }
    
    /** on item added */
    protected void onItemAdded(Object item)
    {}
    
    /** is valid index */
    public boolean isValidIndex(int index)
    {
        // True only for 0 through count - 1; the -1 that indexOf returns for a miss is rejected
        // here, which contains and remove rely on.
        if (!(index < 0 || index >= count))
            return true;
        
        return false;
    }
    
    /** on item removed */
    protected void onItemRemoved(Object item)
    {}
    
    /** clear */
    public void clear()
    {
        clear(false);
    }
    
    /** clear */
    public void clear(boolean dispose)
    {
        synchronized (lock)
        {
            // An already empty array keeps its backing store, but onCleared still fires below.
            if (count > 0)
            {
                if (dispose)
                    Disposable.Dispose(this);
                
                // Drops the old store and restarts at four slots instead of nulling slots in
                // place.
                items = new Object[4];
                count = 0;
                dirty = true;
            }
        }
        
        onCleared();
    }
    
    /** remove at */
    public boolean removeAt(int index)
    {
        Object item = null;
        
        synchronized (lock)
        {
            if (!isValidIndex(index))
                return false;
            
            item = items[index];
            count--;
            
            // Shifts the tail left over the removed slot: with count 5 and index 1, count becomes
            // 4 and the three items at 2 to 4 move to 1 to 3.
            if (index < count + 1)
                System.arraycopy(items, index + 1, items, index, count - index);
            
            // Nulls the vacated last slot so the array keeps no second reference to the shifted
            // item.
            items[count] = null;
            dirty = true;
        }
        
        onItemRemoved(item);
        return true;
    }
    
    /** contains */
    public boolean contains(Object item)
    {
        if (!isValidIndex(indexOf(item)))
            return false;
        
        return true;
    }
    
    /** get count */
    public int count()
    {
        return count;
    }
    
    /** set count */
    public void setCount(int value)
    {
        // Only grows; a smaller value is ignored, and the new slots read back as null.
        if (value > count)
        {
            ensureCapacity(value + 1);
            count = value;
        }
    }
    
    /** get */
    public Object get(int index)
    {
        if (isValidIndex(index))
            return items[index];
        
        return null;
    }
    
	/** index of */
	public int indexOf(Object item)
	{
        // A null item never matches; the scan uses item.equals and returns the first hit.
        if (item == null)
            return -1;
        
        synchronized (lock)
        {
            for (int i = 0, loopTo = count; i < loopTo; i++)
            {
                if (item.equals(items[i]))
                    return i;
            }
        }
        
        return -1;
	}
	
	/** insert */
	public void insert(int index, Object item)
	{
	    synchronized (lock)
	    {
	        // -1, the miss value of indexOf, is ignored without firing the hook.
	        if (index == -1)
	            return;
	        
	        if (count == items.length)
	            ensureCapacity(count + 1);
	        
	        // Shifts the tail right to open the slot: with count 3 and index 1, items 1 and 2 move
	        // to 2 and 3; an index equal to count appends without a copy.
	        if (index < count)
	        {
	            System.arraycopy(items, index, items, index + 1, count - index);
	        }
	        
	        items[index] = item;
	        count++;
	        dirty = true;
	    }
	        
	    onItemAdded(item);
	}
	
	/** invert iterable */
	public Iterable invertIterable()
	{
	    // Each iterator() call takes the snapshot current at that moment, so one Iterable sees
	    // later changes while each iterator stays fixed.
	    return new Iterable()
	    {
            public Iterator iterator()
            {
                return new InvertEnumIterator(getSnapshot());
            }
	    };
	}
	
	/** iterable */
	public Iterable iterable()
	{
	    return new Iterable()
	    {
	        public Iterator iterator()
	        {
	            return new EnumIterator(getSnapshot());
	        }
	    };
	}
	
	/** load */
	@Override
	protected void load(IData data)
	{
	    super.load(data);
	    
	    // Expects the keys written by save; count must be stored as an Integer.
	    items = (Object[])data.get("items");
	    count = (int)(Integer)data.get("count");
	}
	
	/** snapshot of items */
	public Object[] getSnapshot()
	{
	    refreshSnapshot();
	    // The shared snapshot is returned, not a fresh copy, so callers must not write into it.
	    return snapshot;
	}

	/** remove */
	public boolean remove(Object item)
	{
	    return removeAt(indexOf(item));
	}
	
	/** on cleared */
	protected void onCleared()
	{}

	/** save */
	@Override
	protected void save(IData data)
	{
	    super.save(data);
	    
	    // Stores the whole backing array, spare capacity included; count marks its live part.
	    data.set("items", items);
	    data.set("count", count);
	}
	
	/** set item at index */
	@Override
	public void set(int index, Object value)
	{
	    // Out-of-range indexes are ignored rather than growing the array.
	    if (isValidIndex(index))
	    {
	        items[index] = value;
	        dirty = true;
	    }
	}

	/** ensure capacity */
    private void ensureCapacity(int min)
    {
        if (items.length < min)
        {
            // Doubles the length, or starts at 4 from empty, and takes min if that is larger:
            // length 4 with min 20 gives 20.
            int num = (items.length == 0 ? 4 : items.length * 2);
            if (num < min)
                num = min;
            
            resize(num);            
        }
    }

    /** resize */
    private void resize(int value)
    {
        if (value != items.length)
        {
            synchronized (lock)
            {
                // A non-positive size falls back to four slots.
                if (value > 0)
                {
                    Object[] array = new Object[value];
                    if (count > 0)
                        System.arraycopy(items, 0, array, 0, count);
                    
                    items = array;
                }
                else
                    items = new Object[4];
            }
        }
    }
	
	/** copy items */
	public Object[] copyItems()
	{
	    synchronized (lock)
	    {
	        // Exact-size copy of the live part, which refreshSnapshot uses to rebuild the
	        // snapshot.
	        Object[] array = new Object[count];
	        System.arraycopy(items, 0, array, 0, count);
	        
	        return array;
        }
	}

    /** iterator */
    static class EnumIterator implements Iterator
    {
        /** index */
        private int index = 0;

        /** items */
        private Object[] items;

        /** constructor */
        public EnumIterator(Object[] items)
        {
            this.items = items;
        }

        /** has next */
        public boolean hasNext()
        {
            return index < items.length;
        }

        /** next */
        public Object next() 
        {
            return items[index++];
        }
    }

    /** iterator */
    static class InvertEnumIterator implements Iterator
    {
        /** index */
        private int index = 0;

        /** items */
        private Object[] items;

        /** constructor */
        public InvertEnumIterator(Object[] items)
        {
            this.items = items;

            // Starts at the last slot; an empty array gives -1, so hasNext is false at once.
            index = items.length - 1;
        }

        /** has next */
        public boolean hasNext()
        {
            return index >= 0;
        }

        /** next */
        public Object next() 
        {
            return items[index--];
        }
    }
}
