/*
 * Messenger visibility, where each constant has a numeric value used in cells and storage, and an
 * icon resource id.
 */
package complex.contracts.messenger;

public enum MessengerType
{
    Public(0),
    Private(1);

    private int value = 0;
    private MessengerType(int value)
    {
        this.value = value;
    }
    public static MessengerType[] getValues()
    {
        // A fresh array on each call, indexed by value (0 Public, 1 Private).
        return MessengerType.values().clone();
    }
    public int getIcon()
    {
        switch (this)
        {
            case Public:
                return 2130903060;

            case Private:
                return 2130903058;

            default:
                return 0;
        }
    }

    public int getValue()
    {
        return value;
    }
}
