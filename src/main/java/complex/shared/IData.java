/*
 * Key-value access: set stores a value under a name and get reads it back, optionally with a
 * default.
 */
package complex.shared;

public interface IData {
        void set(String name, Object value);
        Object get(String name);
        Object get(String name, Object defaultValue);
    }
