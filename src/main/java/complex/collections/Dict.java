/*
 * Keeps each value twice: in a Hashtable under its key, and in an Array in insertion order. Lookup
 * by key reads the Hashtable, while count, positional get, indexOf and iteration read the Array.
 * Add, remove and clear update both stores and then fire the Added, Removed or Cleared delegate,
 * passing the value, or null for Cleared.
 */
package complex.collections;

import complex.shared.IDelegate;

public class Dict extends complex.shared.Serializable implements Iterable, IDataSeries
{
    public final IDelegate Added = new complex.shared.Delegate(this);
    public final IDelegate Cleared = new complex.shared.Delegate(this);
    public final IDelegate Removed = new complex.shared.Delegate(this);

    /**
     * Hashtable rejects null keys and values, so addCore throws on either before the Array is
     * touched.
     */
    private java.util.Hashtable map = new java.util.Hashtable();
    private complex.collections.Array list = new complex.collections.Array();

    /**
     * Clears all collections
     */
    public void clear()
    {
        map.clear();
        list.clear(false);
        ((complex.shared.Delegate)Cleared).invoke(null);
    }

    public boolean add(Object key, Object value)
    {
        // A duplicate key returns false and leaves both stores unchanged; addCore makes no such
        // check.
        boolean added = !map.containsKey(key);
        if (added)
            addCore(key, value);
        return added;
    }

    public void addCore(Object key, Object value)
    {
        map.put(key, value);
        list.add(value);
        ((complex.shared.Delegate)Added).invoke(value);
    }

    public boolean contains(Object key)
    {
        return key != null ? map.containsKey(key) : false;
    }

    public int count()
    {
        return list.count();
    }

    public Object get(int index)
    {
        return list.get(index);
    }

    public Object get(Object key)
    {
        return map.get(key);
    }

    public int indexOf(Object value)
    {
        return list.indexOf(value);
    }

    public java.util.Iterator iterator()
    {
        return list.iterator();
    }

    /**
     * Remove item from collection
     * @param key - item key
     */
    public void remove(Object key)
    {
        Object val = map.get(key);
        // An absent key yields null here, so nothing is removed and no Removed event fires.
        if (val != null)
        {
            list.remove(val);
            map.remove(key);
            ((complex.shared.Delegate)Removed).invoke(val);
        }
    }

    public void set(int index, Object value)
    {
        // A value the map already holds is only moved, as Sort's swaps do; a new one replaces the
        // value under its key.
        if (!map.containsValue(value))
            for (Object entry : map.entrySet())
                if (((java.util.Map.Entry)entry).getValue().equals(list.get(index)))
                {
                    ((java.util.Map.Entry)entry).setValue(value);
                    break;
                }
        list.set(index, value);
    }
}
