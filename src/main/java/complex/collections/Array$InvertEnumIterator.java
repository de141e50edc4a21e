package complex.collections;

import java.util.Iterator;

/** iterator */
class Array$InvertEnumIterator implements Iterator
{
    /** reference */
    final Array array;

    /** index */
    private int index = 0;

    /** items */
    private Object[] items;

    /** constructor */
    public Array$InvertEnumIterator(Array array, Object[] items)
    {
        this.array = array;
        this.items = items;
        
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
