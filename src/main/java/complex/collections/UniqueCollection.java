package complex.collections;

/**
 * Unique objects list
 */
public class UniqueCollection extends complex.shared.Serializable
{
    /**
     * Keyed by getUniqueId(). Stays null after the IData constructor until load assigns it.
     */
    private complex.collections.KeyValueCollection items;
    public final complex.shared.IDelegate Added = new complex.shared.Delegate(this);
    public final complex.shared.IDelegate Removed = new complex.shared.Delegate(this);

    /**
     * Initializes a new instance of the UniqueCollection class.
     */
    public UniqueCollection()
    {
        items = new complex.collections.KeyValueCollection();
    }

    /**
     * Initializes a new instance of the UniqueCollection class.
     * @param data - data representation
     */
    public UniqueCollection(complex.shared.IData data)
    {
    }

    /**
     * Добавляет объект в коллекцию
     * @param item
     */
    public void add(IUnique item)
    {
        // Added fires only when the name was not present yet.
        if (items.add(item.getUniqueId(), item))
            ((complex.shared.Delegate)Added).invoke(item);
    }

    /**
     * Item's count
     */
    public int count()
    {
        return items.count();
    }

    /**
     * Return item by index
     * @param index - item index
     */
    public IUnique get(int index)
    {
        return (IUnique)items.get(index);
    }

    /**
     * Return collection item by key
     * @param name - item key
     * @return item or null
     */
    public IUnique get(String name)
    {
        return (IUnique)items.get(name);
    }

    /**
     * Load data
     * @param ds - data representation
     */
    protected void load(complex.shared.IData ds)
    {
        // Reads the collection stored under "items" by save.
        items = (complex.collections.KeyValueCollection)ds.get("items");
    }

    /**
     * Clears collection
     */
    public void clear()
    {
        // Values are not disposed, and no event is raised.
        items.clear(false);
    }

    /**
     * Удаляет из коллекции
     */
    public void remove(IUnique item)
    {
        // Removed fires only when something was stored under the name.
        if (items.remove(item.getUniqueId()) != null)
            ((complex.shared.Delegate)Removed).invoke(item);
    }

    /**
     * Save collection
     * @param ds - data representation
     */
    protected void save(complex.shared.IData ds)
    {
        ds.set("items", items);
    }
}
