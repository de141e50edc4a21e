/*
 * Registration contract for IObjectHandler callbacks, implemented by Delegate.
 */
package complex.shared;

public interface IDelegate {
    void add(IObjectHandler obj);
    void remove(IObjectHandler obj);

}
