/*
 * Base for objects that load and save state through IData. The final loadClassData and
 * saveClassData call the overridable load and save hooks; loadClassData also holds the loaded flag
 * false during load and calls onLoaded afterwards. The static helpers build objects by reflection.
 * create finds a public constructor by parameter types, either given or taken from the arguments'
 * runtime classes. createGeneric takes the class from a generic superclass's type argument.
 * getDefaultValue supplies zero-like values.
 */
package complex.shared;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class Serializable implements ISerializable {

    protected void load(IData data) {}
    protected void onLoaded() {}
    protected void save(IData data) {}

    @Override
    public final void loadClassData(IData data) {
        // isLoaded reads false while load runs; if load throws, the flag stays false and onLoaded
        // is not called.
        loaded = false;
        load(data);
        loaded = true;
        onLoaded();
    }
    @Override
    public final void saveClassData(IData data) {
        save(data);
    }

    private boolean loaded = true;
    public boolean isLoaded() { return loaded; }

    public static ParameterizedType getGenericType(Class cls) {
        Type gType = cls.getGenericSuperclass();
        // Walks up superclasses until one is parameterized; for class B extends A<Foo>,
        // getGenericType(B) yields A<Foo>. Reaching Object without finding one recurses on null
        // and throws NullPointerException.
        return gType instanceof ParameterizedType ? (ParameterizedType)gType : getGenericType(cls.getSuperclass());
    }

    public static Object create(Class cls, Class[] types, Object... args) {
        try {
            int count = args.length;
            Class[] params = new Class[count];
            for (int i = 0; i < count; i++) params[i] = args[i] != null ? args[i].getClass() : null;
            // getConstructor matches only public constructors with exactly these parameter types.
            // Lookup or construction failures are printed and return null.
            Constructor ctor = cls.getConstructor(types);
            return ctor != null ? ctor.newInstance(args) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object create(Class cls, Object... args) {
        int count = args.length;
        Class[] params = new Class[count];
        // Parameter types are the arguments' runtime classes, so an Integer argument finds a
        // constructor taking Integer but not one taking int. A null argument throws
        // NullPointerException here, outside any catch.
        for (int i = 0; i < count; i++) params[i] = args[i].getClass();
        return create(cls, params, args);
    }

    public static Object createGeneric(Class cls, Object... args) {
        // Instantiates the first type argument, such as Foo in A<Foo>; the cast requires that
        // argument to be a plain class.
        return create((Class)getGenericType(cls).getActualTypeArguments()[0], args);
    }

    public static Class getClass(String className) {
        Class result = null;
        if (className != null) try {
            // Passing false defers static initialization until the class is first used; an unknown
            // name is printed and yields null.
            result = Class.forName(className, false, Serializable.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Constructor getConstructor(Class cls, Class... types) {
        try {
            return cls.getConstructor(types);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * Only the boxed classes match, so int.class and any other class yield null.
     */
    public static Object getDefaultValue(Class cls) {
        Object result = null;
        if (cls == Double.class) result = 0D;
        else if (cls == Float.class) result = 0F;
        else if (cls == Integer.class) result = 0;
        else if (cls == Long.class) result = 0L;
        else if (cls == Short.class) result = (short) 0;
        else if (cls == Byte.class) result = (byte) 0;
        else if (cls == Character.class) result = (char) 0;
        else if (cls == Boolean.class) result = false;
        else if (cls == String.class) result = "";
        return result;
    }

}
