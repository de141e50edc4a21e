package complex.shared;

import complex.collections.DataStream;

class Type extends Item
{
int index;

protected void writeTo(DataStream stream)
{
    stream.writeString(name);
    stream.writeInt(index);
}

public Type(Formatter owner, DataStream stream)
{
    super(owner, stream);
    this.index = stream.readInt();
}

public Type(Formatter owner, String name, int index)
{
    super(owner, name);
    this.index = index;
}
}
