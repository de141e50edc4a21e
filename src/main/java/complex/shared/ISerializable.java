/*
 * Contract for reading an object's state from an IData value and writing it back to one.
 */
package complex.shared;

public interface ISerializable {
    public void loadClassData(IData data);
    public void saveClassData(IData data);
}
