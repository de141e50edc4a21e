package complex.shared;

import complex.collections.DataStream;

class Formatter$Ref extends Item
{
final Formatter owner;
int index;

protected void writeTo(DataStream stream)
{
    stream.writeString(name);
    stream.writeInt(index);
}

public Formatter$Ref(Formatter owner, DataStream stream)
{
    super(owner, stream);
    this.owner = owner;
    index = stream.readInt();
}

public Formatter$Ref(Formatter owner, String name, int index)
{
    super(owner, name);
    this.owner = owner;
    this.index = index;
}
}
