/*
 * Owner data for a messenger contract: a name, a public or private type, an online state and a
 * blacklist flag, plus a GramTransferred event. buildExtraCell writes the type and state as two
 * 4-bit values before the name, and readSlice reads them back in the same order. load and save
 * keep the name, type value and blacklist flag but not the state.
 */
package complex.contracts.messenger;

import complex.contracts.ContractType;
import complex.contracts.OnlineState;
import complex.contracts.Owner;
import complex.controls.INameSource;
import complex.shared.Delegate;
import complex.shared.IData;
import complex.shared.IDelegate;
import complex.tonapi.Address;
import complex.tonapi.Cell;
import complex.tonapi.CellBuilder;
import complex.tonapi.CellSlice;
import complex.tonapi.PublicKey;

public class MessengerOwner extends Owner implements INameSource
{
    private String name;
    public IDelegate GramTransferred = new Delegate(this);
    private MessengerType type = MessengerType.Public;
    private OnlineState state = OnlineState.Offline;
    private boolean inBlackList = false;

    public MessengerOwner()
    {
        setContractType(ContractType.Messenger);
    }
    public MessengerOwner(IData data)
    {
        super(data);
    }
    /**
     * Besides the given fields, sets the messenger contract type and an address parsed from a
     * fixed literal.
     */
    public MessengerOwner(String name, String publicKey, MessengerType type, OnlineState state)
    {
        this.name = name;
        setPublicKey(PublicKey.parse(publicKey));
        this.type = type;
        this.state = state;

        setContractType(ContractType.Messenger);
        setAddress(Address.parse("0QCyr1QkUx5iG2_eM4zW90mwVUdhDwhnq44YEhx8yymamdRt"));
    }

    public void setState(OnlineState state)
    {
        this.state = state;
    }
    public void setType(MessengerType type)
    {
        this.type = type;
    }
    @Override
    protected void readSlice(CellSlice slice)
    {
        // The 4-bit values index the enum arrays, so they must follow the order in buildExtraCell;
        // for example, 1 then 0 reads Private and the first entry of OnlineState.getAll().
        type = MessengerType.getValues()[slice.loadInt(4)];
        state = OnlineState.getAll()[slice.loadInt(4)];
        name = slice.loadString();
    }
    public void setName(String value)
    {
        name = value;
    }
    @Override
    public boolean isSameOwner(Owner other)
    {
        if (other instanceof MessengerOwner)
        {
            MessengerOwner owner = (MessengerOwner) other;
            // Owners match only when type, state, blacklist flag and name (null-safe) all agree
            // and the base comparison does too.
            if (type != owner.type || state != owner.state || inBlackList != owner.inBlackList || !java.util.Objects.equals(name, owner.name))
                return false;
        }
        else
            return false;

        return super.isSameOwner(other);
    }
    public void setInBlackList(boolean value)
    {
        // Setting the same value returns early, so onChanged fires only on a real change.
        if (inBlackList == value)
            return;

        inBlackList = value;
        onChanged();
    }

    @Override
    public String getName()
    {
        return name;
    }
    @Override
    protected void load(IData data)
    {
        super.load(data);

        name = (String) data.get("name");
        // The stored enum value is used as an index, which works because the values equal their
        // positions (0 and 1).
        type = MessengerType.getValues()[(int) data.get("messengerType")];
        // A missing inBlackList key reads as "false".
        inBlackList = Boolean.parseBoolean((String) data.get("inBlackList", "false"));
    }
    @Override
    protected void onGramTransferred(double count)
    {
        // Only transfers of at least 0.3 raise the event, so 0.25 does not and 0.3 does. The base
        // handler runs either way.
        if (count >= 0.3)
            ((Delegate) GramTransferred).invoke(count);

        super.onGramTransferred(count);
    }
    @Override
    public Cell buildExtraCell()
    {
        return CellBuilder.begin()
                .store(type.getValue(), 4)
                .store(state.getValue(), 4)
                .store(name)
                .end();
    }
    @Override
    protected void save(IData data)
    {
        super.save(data);

        data.set("name", name);
        data.set("messengerType", type.getValue());
        data.set("inBlackList", Boolean.toString(inBlackList));
    }

    public MessengerType getType()
    {
        return type;
    }

    @Override
    public String toString()
    {
        return super.toString() + " " + name;
    }

    public OnlineState getState()
    {
        return state;
    }
    public boolean isInBlackList()
    {
        return inBlackList;
    }
}
