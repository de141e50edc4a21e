package complex.shared;

import complex.collections.DataStream;

class Val extends Item
{
private int typeIndex;
Object value;

protected void writeTo(DataStream stream)
{
    stream.writeString(name);
    stream.writeInt(typeIndex);
    stream.write(value);
}

public Val(Formatter owner, DataStream stream)
{
    super(owner, stream);
    this.typeIndex = stream.readInt();
    this.value = stream.readValue();
}

public Val(Formatter owner, String name, int typeIndex, Object value)
{
    super(owner, name);
    this.typeIndex = typeIndex;
    this.value = value;
}

@Override
public String toString() {
    return super.toString() + "value = " + this.value + "; ";
}
}
