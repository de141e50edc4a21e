/*
 * A messenger member wraps a MessengerOwner and mirrors its messages in a per-member SQL table
 * named from the public key. init opens that table and loads the stored messages, or clones the
 * structure of the shared messages table. It then hooks the collection so later additions are
 * inserted and clears empty the table. Members built from an owner run init at once; members built
 * from data run it from onLoaded.
 */
package complex.contracts.messenger;

import complex.collections.Collection;
import complex.contracts.OnlineState;
import complex.contracts.OwnerContainer;
import complex.contracts.data.MessageBase;
import complex.data.SqlTable;
import complex.shared.IData;

public class Member extends OwnerContainer
{
    private SqlTable _table;
    public final Collection messages = new Collection();

    public Member(MessengerOwner owner)
    {
        super(owner);
        init();
    }
    public Member(IData data)
    {
        super(data);
    }
    public Member(String name, String publicKey, MessengerType type, OnlineState state)
    {
        this(new MessengerOwner(name, publicKey, type, state));
    }


    private void init()
    {
        String tableName = getTableName();

        if (MessageBase.instance.tableExists(tableName))
        {
            _table = new SqlTable(MessageBase.instance.provider, Message.class, tableName);
            for (Message message : (Iterable<Message>) _table.select())
                messages.add(message);
        }
        else
            _table = MessageBase.instance.messages.cloneStructure(Message.class, tableName);

        // The hooks are attached after the initial load, so rows read from the table are not
        // inserted again.
        messages.Added.add((sender, arguments) -> _table.insert((Message) arguments));
        messages.cleared.add((sender, arguments) -> _table.clear());
    }

    public void updateMessage(Message message)
    {
        _table.update(message);
    }
    public String getName()
    {
        return getOwner().getName();
    }

    @Override
    public MessengerOwner getOwner()
    {
        return (MessengerOwner) super.getOwner();
    }
    @Override
    protected void onLoaded()
    {
        super.onLoaded();
        init();
    }

    public Message getLastMessage()
    {
        // Gives the most recently added message, or null when there are none.
        return messages.count() > 0 ? ((Message) messages.get(messages.count() - 1)) : null;
    }
    public String getTableName()
    {
        return new StringBuilder("messages_").append(getPublicKey().toString()).toString();
    }
    public boolean isInBlackList()
    {
        return getOwner().isInBlackList();
    }
}
