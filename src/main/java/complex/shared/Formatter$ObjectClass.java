package complex.shared;

import complex.collections.DataStream;

import java.util.Hashtable;

class ObjectClass extends Item implements IData {
    final Formatter owner;

    int typeIndex;
    int index;
    int parentIndex;
    private Hashtable fields;
    Object object;

    protected void writeTo(DataStream stream)
    {
        stream.writeString(name);
        stream.writeInt(typeIndex);
        stream.writeInt(index);
        stream.writeInt(parentIndex);
        owner.writeItems(stream, this.fields);
    }

    public ObjectClass(Formatter owner, DataStream stream)
    {
        super(owner, stream);
        this.owner = owner;
        this.typeIndex = stream.readInt();
        this.index = stream.readInt();
        this.parentIndex = stream.readInt();
        this.fields = new Hashtable();
        owner.readItems(stream, this.fields);
    }

    public ObjectClass(Formatter owner, String name, int typeIndex, int index, Object object)
    {
        super(owner, name);
        this.owner = owner;
        this.typeIndex = typeIndex;
        this.index = index;
        this.parentIndex = -1;
        this.object = object;
        this.fields = new Hashtable();
    }

    @Override
    public void set(String key, Object value)
    {
        Item item = this.owner.putItem(key, value, this.fields);
        if (item instanceof Formatter$Ref)
        {
            if (value.getClass().getDeclaringClass() == this.object.getClass())
            {
                ((ObjectClass)((Formatter$Ref)item).owner.items.get(((Formatter$Ref)item).index)).parentIndex = index;
            }
        }
    }

    @Override
    public Object get(String name)
    {
        return this.get(name, null);
    }

    @Override
    public Object get(String key, Object defaultValue)
    {
        Object result = this.owner.resolve(key, this.fields);
        return result != null ? result : defaultValue;
    }
}
