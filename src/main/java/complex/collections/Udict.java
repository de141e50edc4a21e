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
        // Keyed by getName2(). A second item with the same name is ignored, because Dict.add
        // refuses duplicates.
        super.add(item.getName2(), item);
    }

    /**
     * Check item exists
     * @param item - item
     */
    public boolean contains(IUnique item)
    {
        return super.contains(item.getName2());
    }

    /**
     * Remove item from dictionary
     */
    public void remove(IUnique item)
    {
        super.remove(item.getName2());
    }
}
