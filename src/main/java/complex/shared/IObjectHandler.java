/*
 * Callback that receives a sender plus one extra parameter; Timer registers these as listeners and
 * passes null as the sender.
 */
package complex.shared;

public interface IObjectHandler {
    public void invoke(Object sender, Object param);
}
