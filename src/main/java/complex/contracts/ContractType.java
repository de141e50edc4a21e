/*
 * Gives each contract kind a number and its contract and owner classes. Only Messenger and Manager
 * map to classes; Simple and Chat return null from both lookups.
 */
package complex.contracts;

import complex.contracts.manager.ManagerContract;
import complex.contracts.manager.ManagerOwner;
import complex.contracts.messenger.MessengerContract;
import complex.contracts.messenger.MessengerOwner;

public enum ContractType
{
    Simple(0),
    Messenger(1),
    Chat(2),
    Manager(3);

    public static ContractType[] getAll()
    {
        // Callers get their own copy of the constants array.
        return values().clone();
    }

    private int value;

    private ContractType(int value)
    {
        this.value = value;
    }

    /**
     * Get element's contract class
     * @return class
     */
    public Class getContractClass()
    {
        // Uses the stored value as an index into the constants, which works because each value
        // equals its constant's declaration position.
        switch(getAll()[value])
        {
            case Messenger:
                return MessengerContract.class;
            case Manager:
                return ManagerContract.class;
            default:
                return null;
        }
    }

    /**
     * Get owner class
     * @return owner class
     */
    public Class getOwnerClass()
    {
        switch(getAll()[value])
        {
            case Messenger:
                return MessengerOwner.class;
            case Manager:
                return ManagerOwner.class;
            default:
                return null;
        }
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
