package complex.collections;

import java.util.Iterator;

/** iterator */
class Array$EnumIterator implements Iterator
{
    /** reference */
    final Array array;

    /** index */
    private int index = 0;

    /** items */
    private Object[] items;

    /** constructor */
    public Array$EnumIterator(Array array, Object[] items)
    {
        this.array = array;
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
