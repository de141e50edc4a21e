package complex.shared;

import complex.collections.DataStream;

abstract class Item
{
    protected String name;

    public Item(Formatter owner, DataStream stream)
    {
        this.name = stream.readString();
    }

    public Item(Formatter owner, String name)
    {
        this.name = name;
    }
}
