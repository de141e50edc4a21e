/*
 * Holds one Owner together with the last fetched chain account state and the contract state, and
 * notifies changeNotifier subscribers whenever the owner or state changes. update pulls fresh
 * account data through LiteClient. Once the contract is Active, every successful refresh re-reads
 * the owner from the chain. Persistence stores the owner's fields plus the state ordinal in the
 * same IData.
 */
package complex.contracts;

import complex.collections.IUnique;
import complex.shared.Delegate;
import complex.shared.IData;
import complex.shared.IDelegate;
import complex.shared.Serializable;
import complex.tonapi.AccountState;
import complex.tonapi.Address;
import complex.tonapi.ContractState;
import complex.tonapi.Gram;
import complex.tonapi.LiteClient;
import complex.tonapi.PublicKey;

public class OwnerContainer extends Serializable implements IUnique {

    private AccountState accountState;
    private Owner owner;
    private Delegate changeDelegate = new Delegate(this);
    public IDelegate changeNotifier = changeDelegate;
    private ContractState state = ContractState.None;

    protected void onChanged() {
        changeDelegate.invoke(null);
    }

    /**
     * Returns true only when owner.update accepts the fetched account. Example: with state None
     * and the chain reporting Active, state becomes Active and listeners fire, and the next
     * successful call takes the Active branch and replaces the owner via getOwner. When the owner
     * rejects the data, the first non-null account is still cached so isReady can see it later.
     */
    public boolean update() {
        AccountState account = LiteClient.instance.getAccount(getAddress());
        if (owner.update(account)) {
            this.accountState = account;
            if (this.state == ContractState.Active) {
                applyOwner(Owner.getOwner(account));
            } else if (this.state != account.getState()) {
                this.state = account.getState();
                onChanged();
            }
            return true;
        }
        if (this.accountState == null && account != null) {
            this.accountState = account;
            applyOwner(Owner.getOwner(account));
        }
        return false;
    }

    public OwnerContainer(Owner owner) {
        applyOwner(owner);
    }

    public OwnerContainer(IData data) {

    }

    /**
     * Swaps only when an owner already exists and the new one differs by type, key or address.
     */
    public boolean replaceOwner(Owner owner) {
        if (owner != null) {
            if (this.owner != null && !this.owner.isSameOwner(owner)) {
                return applyOwner(owner);
            }
        }
        return false;
    }

    protected boolean applyOwner(Owner owner) {
        if (owner == null) {
            return false;
        }
        this.owner = owner;
        onChanged();
        return true;
    }


    public Gram balance() {
        return owner.balance;
    }

    public Address getAddress() {
        return owner.getAddress();
    }

    public Owner getOwner() {
        return owner;
    }

    public PublicKey getPublicKey() {
        return owner.getPublicKey();
    }

    public ContractState getState() {
        return state;
    }

    @Override
    protected void load(IData data) {
        int type = (Integer) data.get("type");
        // Builds the owner subclass for the stored type through its IData constructor. "type" is
        // the key Owner.save writes, and "state" matches the ordinal written by save.
        owner = (Owner) Serializable.create(ContractType.getAll()[type].getOwnerClass(), new Class[]{IData.class}, new Object[]{data});
        owner.load(data);
        state = ContractState.values()[(Integer) data.get("state")];
        applyOwner(owner);
    }

    @Override
    public String getUniqueId() {
        return owner.getUniqueId();
    }

    public AccountState getAccountState() {
        return accountState;
    }

    public boolean isActive() {
        return state == ContractState.Active;
    }

    public boolean isReady() {
        return state == ContractState.Active && accountState != null;
    }

    @Override
    protected void save(IData data) {
        owner.save(data);
        data.set("state", state.ordinal());
    }

    @Override
    public String toString() {
        return owner.toString();
    }

}
