package complex.collections;

/**
 * Represents key-value pair
 */
public class KeyValue extends complex.shared.Serializable
{
    // Key
    public final Object key;
    // Value
    public final Object value;

    /**
     * Constructor
     * @param data - serialized data
     */
    public KeyValue(complex.shared.IData data)
    {
        // The "key" and "value" names must match those written by save.
        key = data.get("key");
        value = data.get("value");
    }

    /**
     * Initializes a new instance of the KeyValue class.
     * @param key - key
     * @param value - value
     */
    public KeyValue(Object key, Object value)
    {
        this.key = key;
        this.value = value;
    }

    protected void save(complex.shared.IData ds)
    {
        ds.set("key", this.key);
        ds.set("value", this.value);
    }

    public String toString()
    {
        // For example, key "a" and value 1 give "a=1".
        return key + "=" + value;
    }
}
