/*
 * Keeps an ordered list of IObjectHandler callbacks for one target and calls each with that target
 * and a shared argument, in insertion order through invoke or in reverse through invokeInverse.
 * add and remove change the list, and count and contains inspect it.
 */
package complex.shared;

import complex.collections.Array;

public class Delegate implements IDelegate
{
    public Delegate(Object target)
    {
        this.target = target;
    }

    private Object target;
    private Array handlers = new Array();

    public int count()
    {
        return this.handlers.count();
    }

    @Override
    public void add(IObjectHandler handler)
    {
        handlers.add(handler);
    }

    public boolean contains(IObjectHandler handler)
    {
        return handlers.contains(handler);
    }

    public void invoke(Object args)
    {
        // Skips taking a snapshot when nothing is registered; otherwise the loop walks the array
        // returned by getSnapshot, not the live list.
        if (handlers.count() > 0)
        {
            Object[] handlers = this.handlers.getSnapshot();
            for (int i = 0; i < handlers.length; i++)
            {
                ((IObjectHandler)handlers[i]).invoke(this.target, args);
            }
        }
    }

    public void invokeInverse(Object args)
    {
        if (handlers.count() > 0)
        {
            Object[] handlers = this.handlers.getSnapshot();
            for (int i = handlers.length - 1; i >= 0; i--)
            {
                ((IObjectHandler)handlers[i]).invoke(this.target, args);
            }
        }
    }

    @Override
    public void remove(IObjectHandler handler)
    {
        handlers.remove(handler);
    }
}
