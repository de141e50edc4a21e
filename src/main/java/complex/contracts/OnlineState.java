/*
 * Two connection states, Offline and Online, whose getValue returns 0 and 1.
 */
package complex.contracts;

public enum OnlineState
{
    Offline(0),
    Online(1);

    public static OnlineState[] getAll()
    {
        return values().clone();
    }

    private int value;

    private OnlineState(int value)
    {
        this.value = value;
    }

    /**
     * Gets element value
     * @return value
     */
    public int getValue()
    {
        return value;
    }
}
