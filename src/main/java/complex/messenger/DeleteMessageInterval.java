/*
 * Lists how often old messages are purged; MessengerSettings persists the chosen constant by
 * ordinal.
 */
package complex.messenger;

public enum DeleteMessageInterval {
    OnceDay, OnceWeek, OnceMonth;

    public static DeleteMessageInterval[] copyValues(){
        return DeleteMessageInterval.values().clone();
    }
}
