/*
 * A messenger contract that mirrors its on-chain members and messages into local SQL tables and
 * raises events for new messages and incoming transfers. init opens or creates a members table
 * named from the contract's public key and ties the members dictionary to it. onProcessed works
 * from a fetched account state. It either rebuilds the member list and pulls messages newer than
 * the last seen id, or only refreshes blacklist flags. Adding members, changing blacklisting and
 * sending message status are queued as cells with numeric action codes.
 */
package complex.contracts.messenger;

import android.content.SharedPreferences;

import complex.App;
import complex.collections.Array;
import complex.collections.Udict;
import complex.contracts.Contract;
import complex.contracts.OnlineState;
import complex.contracts.Owner;
import complex.contracts.OwnerContainer;
import complex.contracts.data.MessageBase;
import complex.contracts.data.Setting;
import complex.data.SqlTable;
import complex.shared.Delegate;
import complex.shared.IData;
import complex.shared.IDelegate;
import complex.tonapi.AccountState;
import complex.tonapi.Address;
import complex.tonapi.Cell;
import complex.tonapi.CellBuilder;
import complex.tonapi.CellSlice;
import complex.tonapi.PrivateKey;

import java.math.BigInteger;

public class MessengerContract extends Contract
{
    /**
     * Null until init runs; onChanged checks this to skip the database update.
     */
    private SqlTable _table;
    public IDelegate MessageAdded = new Delegate(this);
    public IDelegate GramTransferred = new Delegate(this);

    public final Udict members = new Udict();
    /**
     * Highest message id already pulled from the contract, where -1 means none. It is persisted as
     * maxMessageID.
     */
    private int _lastMessageId = -1;
    /**
     * One handler instance is kept so it can be removed from the old owner's event before a new
     * owner is applied.
     */
    private GramTransferredHandler gramTransferredHandler;


    private void init()
    {
        String tableName = new StringBuilder("members_")
            .append(getPublicKey().toString())
            .toString();

        if (MessageBase.instance.tableExists(tableName))
        {
            _table = new SqlTable(MessageBase.instance.provider, Member.class, tableName);
            for (Member member : (Iterable<Member>) _table.select())
                members.add(member);
        }
        else
            _table = MessageBase.instance.members.cloneStructure(Member.class, tableName);

        // Listeners are added after the initial load, so members read from the table are not
        // inserted again.
        members.Added.add((sender, arguments) -> _table.insert((Member) arguments));
        // Removing a member deletes its row, clears its message collection and drops its
        // per-member messages table. A failing DROP is only printed.
        members.Removed.add((sender, arguments) ->
        {
            Member member = (Member) arguments;
            _table.deleteById(member.getUniqueId());
            member.messages.clear(false);
            try
            {
                MessageBase.instance.provider.execute("DROP TABLE " + member.getTableName());
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        });
    }

    @Override
    protected void clearTransactions()
    {
        // With online-state sending on and the owner online, the owner is switched offline and the
        // owner change is applied before the base clears transactions.
        if (Setting.getCurrent().getSendOnlineState() && getOwner().getState() == OnlineState.Online)
        {
            getOwner().setState(OnlineState.Offline);
            changeOwner(null, false);
        }

        super.clearTransactions();
    }
    @Override
    protected void onProcessed(boolean accountChanged)
    {
        AccountState accountState = getAccountState();
        if (accountState == null)
            return;

        // The counterpart of clearTransactions: with the setting on, a processed state switches
        // the owner online once.
        if (Setting.getCurrent().getSendOnlineState() && getOwner().getState() != OnlineState.Online)
        {
            getOwner().setState(OnlineState.Online);
            changeOwner(null, true);
        }

        // A full resync runs when the account changed or no members are known yet; otherwise only
        // blacklist flags are refreshed.
        if (accountChanged || members.count() == 0)
        {
            // Update members list
            {
                Udict owners = new Udict();

                // getMember is called with the previous key, starting at -1, and yields the next
                // key, a data slice and a blacklist flag. Fewer than two results or a key of -1
                // ends the walk.
                BigInteger last = BigInteger.valueOf(-1);

                while (true)
                {
                    Object[] result = accountState.runMethod("getMember", last);
                    if (result.length < 2)
                        break;

                    last = new BigInteger(result[0].toString());
                    if (last.longValue() == -1)
                        break;

                    CellSlice data = (CellSlice) result[1];
                    Address address = data.loadRef().loadAddress(Setting.getCurrent().getTestnet());
                    // Addresses that resolve to no known owner are skipped, so their members are
                    // removed below.
                    MessengerOwner owner = (MessengerOwner) Owner.getOwner(address);
                    if (owner != null)
                    {
                        owner.setInBlackList(!result[2].toString().equals("0"));
                        owners.add(owner);
                    }
                }

                // New owners become members and are inserted through the Added listener. Existing
                // members take the fresh owner, and their row is updated only when replaceOwner
                // reports a change.
                for (MessengerOwner owner : (Iterable<MessengerOwner>) owners)
                {
                    Member member = (Member) members.get(owner.getUniqueId());
                    if (member == null)
                        members.add(new Member(owner));
                    else
                    {
                        if (member.replaceOwner(owner))
                            _table.update(member);
                    }
                }

                // Members the contract no longer reports are removed, which also drops their
                // message tables.
                for (Member member : (Iterable<Member>) members)
                    if (!owners.contains(member.getUniqueId()))
                        members.remove(member);
            }

            // Update messages of all members
            {
                // Messages are pulled one at a time, starting after _lastMessageId; each call
                // yields the next id and a message cell. Each return in this loop ends onProcessed
                // itself.
                int current = _lastMessageId;
                while (true)
                {
                    Object[] output = accountState.runMethod("getMessage", Long.toString(current));
                    if (output.length < 2)
                        return;

                    current = Integer.parseInt(output[0].toString());
                    // An id of -1, or one not above the last seen id, ends the walk; for example,
                    // a last id of 7 and a returned 7 stops without reprocessing.
                    if (current == -1 || current <= _lastMessageId)
                        return;

                    // The id is recorded and cached before decoding, so a message from an unknown
                    // sender or one that fails to decrypt is not fetched again.
                    _lastMessageId = Math.max(_lastMessageId, current);
                    saveCache();


                    CellSlice messageCell = (CellSlice) output[1];
                    // The cell starts with a 32-bit time and the sender's key, and that key is
                    // also the member lookup key.
                    int time = messageCell.loadInt(32);
                    String sender = messageCell.loadKey().toString();

                    Member member = (Member) members.get(sender);
                    if (member != null)
                    {
                        PrivateKey privateKey = getPrivateKey();

                        CellSlice chunk = messageCell.loadRef();
                        Array bytes = new Array();
                        // The encrypted text is spread over a chain of referenced cells; bytes are
                        // collected until a cell has no references.
                        while (true)
                        {
                            bytes.add(chunk.loadBytes());
                            if (chunk.refs() == 0)
                                break;
                            chunk = chunk.loadRef();
                        }

                        int total = 0;
                        for (byte[] b : (Iterable<byte[]>) bytes)
                            total += b.length;
                        byte[] data = new byte[total];

                        int offset = 0;
                        // Blocks are joined last first, so for chunks A→B→C the ciphertext is
                        // C+B+A.
                        for (int i = bytes.count() - 1; i >= 0; i--)
                        {
                            byte[] block = (byte[]) bytes.get(i);
                            System.arraycopy(block, 0, data, offset, block.length);
                            offset += block.length;
                        }
                        String text = privateKey.decryptText(data);
                        // A null result from decryption drops the message without an event.
                        if (text != null)
                        {
                            Message message = new Message(current, time, sender, text);
                            member.messages.add(message);
                            ((Delegate) MessageAdded).invoke(message);
                        }
                    }
                }
            }
        }
        else
        {
            // Each member's owner is looked up by address, and isMemberInBlackList is queried with
            // the owner's id as a number. A failure affects only that member.
            for (Member member : (Iterable<Member>) members)
            {
                try
                {
                    MessengerOwner owner = (MessengerOwner) Owner.getOwner(member.getAddress());
                    if (owner != null)
                    {
                        Object[] result = accountState.runMethod("isMemberInBlackList", new BigInteger(owner.getUniqueId()));
                        owner.setInBlackList(!result[0].toString().equals("0"));

                        if (member.replaceOwner(owner))
                            _table.update(member);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Contracts created from an owner run init at once; contracts loaded from data run it from
     * onLoaded.
     */
    public MessengerContract(MessengerOwner owner, PrivateKey privateKey)
    {
        super(owner, privateKey);

        init();
    }
    public MessengerContract(IData data)
    {
        super(data);
    }
    /**
     * Builds a fresh owner with the given name and type, then creates the contract in the given
     * workchain with code from the raw resource.
     */
    public static MessengerContract newInstance(byte workchain, String name, MessengerType type)
    {
        MessengerOwner owner = new MessengerOwner();
        owner.setName(name);
        owner.setType(type);
        return (MessengerContract) Contract.createContract(owner, workchain, App.readRawResource(2130903056));
    }


    public void sendMessageStatus(int id, int status, Runnable onSended)
    {
        // The payload is a 32-bit message id followed by a 2-bit status, which holds values 0 to
        // 3.
        queueAction(0x2003,
                CellBuilder.begin()
                    .store(id, 32)
                    .store(status, 2)
                    .end(),
                false,
                onSended);
    }
    @Override
    protected void saveState(SharedPreferences.Editor editor)
    {
        super.saveState(editor);

        // Saved with the base state, so message pulls resume after this id.
        editor.putInt("maxMessageID", _lastMessageId);
    }
    @Override
    protected void loadState(SharedPreferences preferences)
    {
        super.loadState(preferences);

        // A missing key falls back to -1, so messages are pulled again from the start.
        _lastMessageId = preferences.getInt("maxMessageID", -1);
    }

    /**
     * The payload holds the blacklisted flag and a reference to a cell. That cell holds the member's
     * public key and a reference to a cell with the member's address.
     */
    public void addMember(Member member, boolean blacklisted, Runnable onSended)
    {
        Cell addressCell = CellBuilder.begin()
                .store(member.getAddress())
                .end();

        Cell ownerCell = CellBuilder.begin()
                .store(member.getPublicKey())
                .storeRef(addressCell)
                .end();

        queueAction(0x2001,
            CellBuilder.begin()
                .store(blacklisted)
                .storeRef(ownerCell)
                .end(),
            true,
            onSended);
    }
    public void setLastMessageId(int value)
    {
        _lastMessageId = value;
    }
    /**
     * The payload holds the flag followed by the member's public key: true keeps the member and
     * takes it off the blacklist, false removes it (MemberItem's two commands).
     */
    public void setMemberBlacklisted(Member member, boolean blacklisted, Runnable onSended)
    {
        queueAction(
            0x2004,
            CellBuilder.begin()
                .store(blacklisted)
                .store(member.getPublicKey())
                .end(),
            true,
            onSended);
    }

    @Override
    protected boolean applyOwner(Owner owner)
    {
        // Set here, not in an initialiser: the super constructors already apply the owner.
        if (gramTransferredHandler == null)
            gramTransferredHandler = new GramTransferredHandler(this);
        // The handler moves from the old owner's event to the new owner's, so transfers are
        // forwarded only from the current owner.
        if (getOwner() != null)
            getOwner().GramTransferred.remove(gramTransferredHandler);
        boolean changed = super.applyOwner(owner);
        if (getOwner() != null)
            getOwner().GramTransferred.add(gramTransferredHandler);

        return changed;
    }

    public void create(Runnable onCreated)
    {
        super.deploy(App.readRawResource(2130903056), onCreated);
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
    protected void onChanged()
    {
        // The contract row update is skipped until init has set up the member table.
        if (_table != null)
        {
            MessageBase.instance.contracts.update(this);
        }

        super.onChanged();
    }
    @Override
    protected void onLoaded()
    {
        super.onLoaded();
        init();
    }
    @Override
    public String toString()
    {
        return super.getOwner().toString();
    }


    @Override
    protected Cell buildStateCell()
    {
        // The initial state holds two references: a cell with two empty dictionaries for members,
        // and a cell with a zero 32-bit value and an empty dictionary for messages.
        Cell members = CellBuilder.begin()
                .storeDict()
                .storeDict()
                .end();


        Cell messages = CellBuilder.begin()
                .store(0L, 32)
                .storeDict()
                .end();

        return CellBuilder.begin()
                .storeRef(members)
                .storeRef(messages)
                .end();
    }
}
