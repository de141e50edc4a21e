/*
 * Stores key-value pairs in a Hashtable for lookup by key, and as KeyValue objects in an Array
 * that keeps insertion order for positional access and iteration. Add, set, remove and clear
 * update both stores. Only the Array is saved, under "array", and load rebuilds the Hashtable from
 * its pairs.
 */
package complex.collections;

/**
 * Represents key-value pairs collection
 */
public class KeyValueCollection extends complex.shared.Serializable
{
    private java.util.Hashtable map = new java.util.Hashtable();
    /**
     * The no-argument constructor creates this, but after the IData constructor it stays null
     * until load assigns it.
     */
    private Array list;

    /**
     * Clear collection data
     * @param disposeValues - flag 'dispose values'
     */
    public void clear(boolean disposeValues)
    {
        // With the flag set, each value that implements IDisposable is disposed before both stores
        // are emptied.
        if (disposeValues)
            for(int index = 0; index < list.count(); index++)
            {
                Object o = ((KeyValue)list.get(index)).value;
                if (o instanceof complex.shared.IDisposable)
                    ((complex.shared.IDisposable)o).dispose();
            }
        map.clear();
        list.clear(false);
    }

    /**
     * Initializes a new instance of the KeyValueCollection class.
     */
    public KeyValueCollection()
    {
        list = new Array();
    }

    /**
     * Initializes a new instance of the KeyValueCollection class.
     * @param ds - data representation
     */
    public KeyValueCollection(complex.shared.IData ds)
    {
    }

    public boolean add(Object key, Object value)
    {
        // A duplicate key is refused with false, and a null key or value makes Hashtable.put
        // throw.
        if (map.containsKey(key))
            return false;
        map.put(key, value);
        list.add(new KeyValue(key, value));
        return true;
    }

    /**
     * Collection contains key
     * @param key - key
     */
    public boolean contains(Object key)
    {
        return map.containsKey(key);
    }

    /**
     * Childs count
     */
    public int count()
    {
        return list.count();
    }

    public Object get(int index)
    {
        KeyValue kv = (KeyValue)list.get(index);
        return kv != null ? kv.value : null;
    }

    public Object get(Object key)
    {
        return map.get(key);
    }

    /**
     * Get iterable object
     */
    public Iterable iterable()
    {
        return list.iterable();
    }

    protected void load(complex.shared.IData ds)
    {
        list = (Array)ds.get("array");
        for(int index = 0; index < list.count(); index++)
        {
            KeyValue kv = (KeyValue)list.get(index);
            map.put(kv.key, kv.value);
        }
    }

    /**
     * Remove value
     * @param key - key
     * @return value
     */
    public Object remove(Object key)
    {
        if (!map.containsKey(key))
            return null;
        Object value = get(key);
        map.remove(key);
        // Linear scan that drops the matching pair from the Array; the check above already found
        // the key.
        for(int index = 0; index < list.count(); index++)
        {
            KeyValue kv = (KeyValue)list.get(index);
            if (kv.key.equals(key))
            {
                list.remove(kv);
                break;
            }
        }
        return value;
    }

    protected void save(complex.shared.IData ds)
    {
        ds.set("array", list);
    }

    /**
     * An existing key is updated where it stands, and a new key is appended through add.
     */
    public void set(Object key, Object value)
    {
        if (map.containsKey(key))
        {
            map.put(key, value);
            for (int i = 0; i < list.count(); i++)
                if (((KeyValue)list.get(i)).key.equals(key))
                {
                    // KeyValue fields are final, so a new pair replaces the old one at the same
                    // index and keeps the key's position.
                    list.set(i, new KeyValue(key, value));
                    break;
                }
        }
        else
            add(key, value);
    }
}
