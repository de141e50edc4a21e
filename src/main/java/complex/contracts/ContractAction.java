/*
 * Lists contract operations, each with the numeric code Contract writes into the messages it
 * builds and sends.
 */
package complex.contracts;

public enum ContractAction
{
    create(0x1001),
    sendMessage(0x1002),
    changeCode(0x1003),
    changeOwner(0x1004),
    changeOther(0x1005);

    private int value;

    private ContractAction(int value)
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
