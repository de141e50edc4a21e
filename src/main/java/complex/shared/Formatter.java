/*
 * Stores named values in a table that can be written to and read back from a byte stream, keeping
 * object graphs, including shared and cyclic references, as indexed entries. Boxed primitives,
 * strings, enums and arrays of them stay inline as Val items; ISerializable objects, other arrays
 * and java.io.Serializable objects become ObjectClass entries in the items list, reached through a
 * Ref holding that entry's slot. writeTo emits the Type table, the ObjectClass table and the
 * top-level values in that order, readFrom rebuilds those tables, and resolve builds each object
 * on its first get.
 */
package complex.shared;

import android.content.Context;
import android.net.Uri;

import complex.App;
import complex.collections.DataStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class Formatter implements  IData {
    /**
     * Classes whose values putItem keeps inline as a Val; Enum.class itself matches no enum
     * constant's class, so enums get their own isEnum check in putItem.
     */
    private static final Set primitiveTypes;

    static
    {
        Set result = new HashSet();
        result.add(Boolean.class);
        result.add(Character.class);
        result.add(Byte.class);
        result.add(Short.class);
        result.add(Integer.class);
        result.add(Long.class);
        result.add(Float.class);
        result.add(Double.class);
        result.add(Void.class);
        result.add(String.class);
        result.add(Enum.class);
        primitiveTypes = result;
    }

    /**
     * Class name to Type; each Type's index is its slot in items.
     */
    private Hashtable types;
    /**
     * Maps each stored object to its ObjectClass while writing; after readFrom the keys are the
     * entries' names instead.
     */
    private Hashtable objectClasses;
    /**
     * Top-level key to its Val or Ref item.
     */
    private Hashtable values;
    /**
     * Shared index table holding every Type and ObjectClass at the slot recorded in its index
     * field; Ref.index, typeIndex and parentIndex all point into it.
     */
    ArrayList items;

    public Formatter()
    {
        this.types =  new Hashtable();
        this.objectClasses = new Hashtable();
        this.values = new Hashtable();
        this.items = new ArrayList();
    }

    /**
     * Turns the item under key into a live value: a Val yields its value, a Ref yields its
     * ObjectClass's object, built on first access and cached in oc.object so later gets and other
     * Refs to the same entry return the same instance. A missing key gives null.
     */
    Object resolve(String key, Hashtable values)
    {
        Object obj = values.get(key);
        if (obj instanceof Val)
        {
            return ((Val)obj).value;
        }
        if (obj instanceof Ref)
        {
            ObjectClass oc = (ObjectClass)((Ref)obj).owner.items.get(((Ref)obj).index);
            if (oc.object == null) {
                try {
                    Type typeItem = (Type)(oc.owner.items.get(oc.typeIndex));
                    Class type;
                    try
                    {
                        // Loads the class by its stored name without running its static
                        // initializer; a class that fails to load ends in the outer catch and the
                        // key resolves to null.
                        type = Class.forName(typeItem.name, false, Formatter.class.getClassLoader());
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        type = null;
                    }
                    if (ISerializable.class.isAssignableFrom(type))
                    {
                        // Counts the chain of enclosing entries through parentIndex: with no
                        // parent count is 1, with one parent 2, and so on.
                        ObjectClass occ = oc.parentIndex == -1 ? null: (ObjectClass)oc.owner.items.get(oc.parentIndex);
                        int count = 1;
                        while (occ != null)
                        {
                            count += 1;
                            occ = occ.parentIndex == -1 ? null: (ObjectClass)occ.owner.items.get(occ.parentIndex);
                        }
                        occ = oc.parentIndex == -1 ? null: (ObjectClass)oc.owner.items.get(oc.parentIndex);
                        Class[] parameterTypes = new Class[count];
                        Object[] parameters = new Object[count];
                        // Fills parameters from the direct parent at count - 2 back to the
                        // outermost ancestor at 0, with the entry itself as IData last; e.g. one
                        // parent of type Outer selects the constructor (Outer, IData).
                        for (int i = count - 2; i >= 0; i--)
                        {
                            Type parentTypeItem = (Type)(occ.owner.items.get(occ.typeIndex));
                            Class parentType;
                            try
                            {
                                parentType = Class.forName(parentTypeItem.name, false, Formatter.class.getClassLoader());
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                                parentType = null;
                            }
                            parameterTypes[i] = parentType;
                            // Uses the parent's already built object; this holds when the child is
                            // resolved from inside the parent's loadClassData, since the parent's
                            // object is assigned before that call.
                            parameters[i] = occ.object;
                            occ = occ.parentIndex == -1 ? null: (ObjectClass)occ.owner.items.get(occ.parentIndex);
                        }
                        parameterTypes[count - 1] = IData.class;
                        parameters[count - 1] = oc;
                        // Assigns oc.object before loadClassData so a reference back to this entry
                        // met while loading resolves to this instance instead of building it
                        // again.
                        oc.object = type.getDeclaredConstructor(parameterTypes).newInstance(parameters);
                        ((ISerializable)(oc.object)).loadClassData(oc);
                    }
                    else
                    if (type.isArray())
                    {
                        // Rebuilds an object array from the count field and the fields named "0"
                        // to count-1, resolving each element in turn.
                        int count = (int)oc.get("count");
                        Object array = java.lang.reflect.Array.newInstance(type.getComponentType(), count);
                        for (int i = 0; i < count; i++)
                        {
                            java.lang.reflect.Array.set(array, i, oc.get(""+i));
                        }
                        oc.object = array;
                    }
                    else
                    if (isPrimitive(type))
                    {
                        oc.object = type.cast(oc.object);
                    }
                    else
                    if (java.io.Serializable.class.isAssignableFrom(type))
                    {
                        // A serialized object that refers to any class outside the stored type's
                        // superclass chain fails with InvalidClassException, which the outer catch
                        // prints, and the key resolves to null.
                        byte[] data = (byte[])oc.get("data");
                        ByteArrayInputStream bi = new ByteArrayInputStream(data);
                        final Class expected = type;
                        ObjectInputStream oi = new ObjectInputStream(bi) {
                            // Resolves only the stored type and the classes it extends, so the data
                            // builds nothing else.
                            @Override
                            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                                for (Class c = expected; c != null; c = c.getSuperclass())
                                    if (c.getName().equals(desc.getName())) return c;
                                throw new InvalidClassException(desc.getName(), "not the stored type");
                            }
                        };
                        oc.object = oi.readObject();
                    }
                }
                catch (Exception ex)
                {
                    // A failure before oc.object is assigned leaves it null, so get returns its
                    // default and the next get tries to build it again.
                    ex.printStackTrace();
                }
            }
            obj = oc.object;
        }
        return obj;
    }

    /**
     * Writes the item count, then every Type, then every ObjectClass with its fields, then the
     * top-level values; readFrom expects exactly this order. A failing write to stream is printed,
     * not thrown.
     */
    public void writeTo( OutputStream stream)
    {
        DataStream ds = new DataStream();
        ds.writeInt(items.size());
        ds.writeInt(types.size());
        for (Object type: types.values()) ((Type)type).writeTo(ds);
        ds.writeInt(objectClasses.size());
        for (Object oc: objectClasses.values()) ((ObjectClass)oc).writeTo(ds);
        writeItems(ds, values);
        try
        {
            stream.write(ds.getBuffer(), 0, ds.getLength());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Stores value under key in the given table, the top-level values or an ObjectClass's fields,
     * and returns the item written. A key already holding a Val keeps that Val with the new value;
     * a new key gets an item chosen by the value's kind, and a value of no handled kind becomes a
     * null Val, so get returns the default for it.
     */
    Item putItem(String key, Object value, Hashtable values)
    {
        Item item;
        if (values.containsKey(key))
        {
            item = (Item)(values.get(key));
            if (item instanceof Ref)
            {
                // The stored object's fields hold its old data, so the new value is stored afresh.
                values.remove(key);
                return putItem(key, value, values);
            }
            if (item instanceof Val) {
                ((Val)item).value = value;
            }

        }
        else
        {
            // Null is kept as a Val with type index -1.
            if (value == null)
            {
                item = new Val(this, key, -1, null);
            }
            else
            {
                Class valueType = value.getClass();
                // Registers the class even when the value ends up stored another way; e.g. on an
                // empty formatter, putting Integer 5 under "a" adds Type java.lang.Integer at slot
                // 0 and a Val with typeIndex 0.
                Type type = this.typeOf(valueType);
                if (value instanceof ISerializable)
                {
                    // objectClassOf adds the entry to objectClasses before saveClassData runs, so
                    // an object met again, under another key or through a cycle, only gets a Ref
                    // to the existing entry and its data is saved once.
                    boolean contains = objectClasses.containsKey(value);
                    ObjectClass oc = objectClassOf(key, value);
                    if (!contains)
                    {
                        ((ISerializable)value).saveClassData(oc);
                    }
                    item = new Ref(this, key, oc.index);
                } else
                if (valueType.isArray())
                {
                    Class componentType = value.getClass().getComponentType();
                    // Java primitive arrays and arrays of the types in primitiveTypes stay inline;
                    // any other element type is split into a count field and numbered fields so
                    // each element goes through putItem on its own.
                    if (componentType.isPrimitive() || isPrimitive(componentType))
                    {
                        item = new Val(this, key, type.index, value);
                    }
                    else
                    {
                        ObjectClass oc = objectClassOf(key, value);
                        int count = java.lang.reflect.Array.getLength(value);
                        oc.set("count", count);
                        for (int i = 0; i < count; i++)
                        {
                            Object itemValue = java.lang.reflect.Array.get(value, i);
                            oc.set(""+i, itemValue);
                        }
                        item = new Ref(this, key, oc.index);
                    }
                } else
                if (isPrimitive(valueType))
                {
                    item = new Val(this, key, type.index, value);
                } else
                if (valueType.isEnum())
                {
                    item = new Val(this, key, type.index, value);
                }
                else
                if (value instanceof java.io.Serializable)
                {
                    // Any other java.io.Serializable value is serialized to bytes kept in an
                    // ObjectClass under "data"; if serialization fails the key gets a null Val.
                    try {
                        ByteArrayOutputStream ba = new ByteArrayOutputStream();
                        ObjectOutputStream oo = new ObjectOutputStream(ba);
                        oo.writeObject(value);
                        oo.close();
                        ObjectClass oc = objectClassOf(key, value);
                        oc.set("data", ba.toByteArray());
                        item = new Ref(this, key, oc.index);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        item = null;
                    }
                }
                else
                {
                    item = null;
                }
            }
            if (item == null)
            {
               item = new Val(this, key, -1, null);
            }
            values.put(key, item);
        }
        return item;
    }

    /**
     * Returns the Type for a class name, appending it to items on first use so its index equals
     * its slot.
     */
    private Type typeOf(Class type)
    {
        Type result = (Type)(this.types.get(type.getName()));
        if (null == result)
        {
            result = new Type(this, type.getName(), this.items.size());
            this.items.add(result);
            this.types.put(result.name, result);
        }
        return result;
    }

    /**
     * Reads a count and that many kind-tagged items (1 Val, 2 Ref, 3 ObjectClass) into values
     * keyed by name; any other tag stores nothing.
     */
    void readItems(DataStream stream, Hashtable values)
    {
        int count = stream.readInt();
        for (int i = 0; i < count; i++)
        {
            Item item;
            byte kind = stream.readByte();
            switch (kind)
            {
                case 1: item = new Val(this, stream); break;
                case 2: item = new Ref(this, stream); break;
                case 3: item = new ObjectClass(this, stream); break;
                default:
                    item = null;
            }
            if (null != item)
            {
                values.put(item.name, item);
            }
        }
    }

    /**
     * Looks the object up through its equals and hashCode, so equal objects share one entry named
     * by the key first used. A new entry takes the next slot after its Type: putting a first Foo
     * on an empty formatter gives Type Foo at slot 0 and the ObjectClass at slot 1.
     */
    private ObjectClass objectClassOf(String name, Object object)
    {
        ObjectClass result = (ObjectClass)(objectClasses.get(object));
        if (result == null)
        {
            Class type = object.getClass();
            result = new ObjectClass(this, name, this.typeOf(type).index, items.size(), object);
            items.add(result);
            objectClasses.put(object, result);
        }
        return result;
    }

    /**
     * Writes the count, then each item behind the kind tag readItems expects.
     */
    void writeItems(DataStream stream, Hashtable values)
    {
        stream.writeInt(values.size());
        for (Object item: values.values())
        {
            if (item instanceof Val)
            {
                stream.writeByte((byte)1);
                ((Val)item).writeTo(stream);
            }
            else
                if (item instanceof Ref)
                {
                    stream.writeByte((byte)2);
                    ((Ref)item).writeTo(stream);
                }
                else
                    if (item instanceof ObjectClass)
                    {
                        stream.writeByte((byte)3);
                        ((ObjectClass)item).writeTo(stream);
                    }
        }
    }

    public static boolean isPrimitive(Class type)
    {
        return primitiveTypes.contains(type);
    }

    /**
     * Clears all four tables first, so a stream that fails midway leaves only what was read before
     * the failure.
     */
    public void readFrom(DataStream stream)
    {
        this.types.clear();
        this.objectClasses.clear();
        this.values.clear();
        this.items.clear();
        // Pre-fills items with nulls so each Type and ObjectClass can be set at its stored slot,
        // whatever order the tables were written in.
        int itemsCount = stream.readInt();
        for (int i = 0; i < itemsCount; i++)
        {
            this.items.add(null);
        }
        int typesCount = stream.readInt();
        for (int i = 0; i < typesCount; i++)
        {
            Type type = new Type(this, stream);
            this.types.put(type.name, type);
            this.items.set(type.index, type);
        }
        int objectClassesCount = stream.readInt();
        for (int i = 0; i < objectClassesCount; i++)
        {
            ObjectClass oc = new ObjectClass(this, stream);
            // Keys the rebuilt entries by name, since no live objects exist yet.
            this.objectClasses.put(oc.name, oc);
            this.items.set(oc.index, oc);
        }
        readItems(stream, this.values);
    }

    public void readStream(InputStream stream)
    {
        try
        {
            // available() may count less than the whole stream, so reads until it ends
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int l; (l = stream.read(buffer)) > 0; ) bo.write(buffer, 0, l);
            this.readFrom(new DataStream(bo.toByteArray()));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void set(String key, Object value)
    {
        this.putItem(key, value, this.values);
    }

    /**
     * Returns true when the file opened and closed; a parse error inside readStream is only
     * printed and still returns true.
     */
    public boolean loadFile(String fileName)
    {
        try
        {
            InputStream s = App.getInstance().getApplicationContext().openFileInput(fileName);
            this.readStream(s);
            s.close();
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public void saveFile(String fileName)
    {
        try
        {
            // MODE_PRIVATE creates or replaces the file in the app's private storage.
            OutputStream s = App.getInstance().getApplicationContext().openFileOutput(fileName, Context.MODE_PRIVATE);
            this.writeTo(s);
            s.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public Object get(String name)
    {
        return this.get(name, null);
    }

    /**
     * A missing key, a stored null and an object that failed to build all give defaultValue.
     */
    @Override
    public Object get(String key, Object defaultValue)
    {
        Object result = resolve(key, this.values);
        return result != null ? result : defaultValue;
    }

    /**
     * Open and close failures are rethrown unchecked through rethrow; parse errors are only
     * printed inside readStream.
     */
    public void load(Uri fileName)
    {
        try
        {
            InputStream s = App.getInstance().getContentResolver().openInputStream(fileName);
            this.readStream(s);
            s.close();
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Unlike saveFile, open and close failures propagate as IOException.
     */
    public void save(Uri fileName) throws IOException
    {
        OutputStream s = App.getInstance().getContentResolver().openOutputStream(fileName);
        this.writeTo(s);
        s.close();
    }

    // Rethrows any exception, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    /**
     * Base of every table entry; name is the key the entry was stored under, or the class name for
     * a Type.
     */
    static abstract class Item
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

    /**
     * Entry for one stored object: its Type slot, its own slot in items, the slot of the entry it
     * is nested in or -1, its own named fields, and the live object, which stays null after
     * reading until resolve builds it.
     */
    static class ObjectClass extends Item implements IData {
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

        /**
         * Reads the fields in the order writeTo writes them.
         */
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

        /**
         * Stores a field like Formatter.set; when the value's class is declared inside this
         * object's class, the value's entry records this entry as parent, so resolve passes this
         * object to the value's constructor. A null value becomes a Val and skips the check.
         */
        @Override
        public void set(String key, Object value)
        {
            Item item = this.owner.putItem(key, value, this.fields);
            if (item instanceof Ref)
            {
                if (value.getClass().getDeclaringClass() == this.object.getClass())
                {
                    ((ObjectClass)((Ref)item).owner.items.get(((Ref)item).index)).parentIndex = index;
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

    /**
     * Points to the ObjectClass at slot index in owner.items.
     */
    static class Ref extends Item
    {
    final Formatter owner;
    int index;

    protected void writeTo(DataStream stream)
    {
        stream.writeString(name);
        stream.writeInt(index);
    }

    public Ref(Formatter owner, DataStream stream)
    {
        super(owner, stream);
        this.owner = owner;
        index = stream.readInt();
    }

    public Ref(Formatter owner, String name, int index)
    {
        super(owner, name);
        this.owner = owner;
        this.index = index;
    }
    }

    /**
     * Class name and its slot in items.
     */
    static class Type extends Item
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

    /**
     * Value stored inline, with the slot of its Type or -1 for null.
     */
    static class Val extends Item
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
}
