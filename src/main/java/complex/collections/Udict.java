package complex.collections;

/**
 * Dict for IUnique objects
 */
public class Udict extends Dict
{
    /**
     * Добавить объект в коллекцию
     */
    public void add(IUnique item)
    {
        // Keyed by getUniqueId(). A second item with the same name is ignored, because Dict.add
        // refuses duplicates.
        super.add(item.getUniqueId(), item);
    }

    /**
     * Check item exists
     * @param item - item
     */
    public boolean contains(IUnique item)
    {
        return super.contains(item.getUniqueId());
    }

    /**
     * Remove item from dictionary
     */
    public void remove(IUnique item)
    {
        super.remove(item.getUniqueId());
    }
}
