/*
 * Represents a contract owner account: a public key, a contract type and the account's address,
 * with a per-type extra cell. getOwner runs the contract's getOwner get-method and reads the key
 * and an 8-bit type from the returned slice. It then builds the Owner subclass for that type and
 * lets it parse the referenced cell through readSlice. toCell writes the same layout back, and
 * load and save keep the key and type in IData under "id" and "type".
 */
package complex.contracts;

import complex.collections.IUnique;
import complex.shared.IData;
import complex.shared.Serializable;
import complex.tonapi.Account;
import complex.tonapi.AccountState;
import complex.tonapi.Address;
import complex.tonapi.Cell;
import complex.tonapi.CellBuilder;
import complex.tonapi.CellSlice;
import complex.tonapi.LiteClient;
import complex.tonapi.PublicKey;

public class Owner extends Account implements IUnique {

    private PublicKey publicKey;
    private ContractType contractType = ContractType.Simple;

    public Owner() {

    }

    public Owner(IData data) {
        super(data);
    }

    /**
     * Returns null when account is null, when the get-method does not yield exactly two values, or
     * when anything throws, such as a type number outside ContractType.getAll(). The second value
     * is the slice, and subclasses override readSlice to consume its reference cell.
     */
    public static Owner getOwner(AccountState account) {
        try {
            if (account != null) {
                Object[] result;
                result = account.runMethod("getOwner");
                if (result.length == 2) {
                    CellSlice cs = (CellSlice) result[1];
                    PublicKey publicKey = cs.loadKey();
                    int type = cs.loadInt(8);
                    Owner owner = (Owner) Serializable.create(ContractType.getAll()[type].getOwnerClass());
                    owner.setAddress(account.address);
                    owner.publicKey = publicKey;
                    owner.readSlice(cs.loadRef());
                    owner.update(account);
                    return owner;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Owner getOwner(Address address) {
        return getOwner(LiteClient.instance.getAccount(address));
    }

    public void setContractType(ContractType contractType) {
        this.contractType = contractType;
    }

    protected void readSlice(CellSlice cs) {

    }

    public void setPublicKey(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * True only when type, public key and address all match, and owner must be non-null.
     * OwnerContainer.replaceOwner swaps owners only when this returns false.
     */
    public boolean isSameOwner(Owner owner) {
        return contractType == owner.contractType &&
           publicKey.compareTo(owner.publicKey) &&
           getAddress().compareTo(owner.getAddress());
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    @Override
    protected void load(IData data) {
        publicKey = PublicKey.parse((String)data.get("id"));
        int type = (Integer) data.get("type");
        contractType = ContractType.getAll()[type];
        super.load(data);
    }

    @Override
    public String getUniqueId() {
        return publicKey.toString();
    }

    public ContractType getContractType() {
        return contractType;
    }


    /**
     * getOwner reads the type byte back as an index into ContractType.getAll(), so a round trip
     * holds only while getValue matches that position.
     */
    public final Cell toCell() {
        // public key, contract type (8 bits), reference to the extra cell
        return CellBuilder.begin()
           .store(publicKey)
           .store(contractType.getValue(), 8)
           .storeRef(buildExtraCell())
           .end();
    }

    protected Cell buildExtraCell() {
        return CellBuilder.begin().end();
    }

    @Override
    protected void save(IData data) {
        data.set("id", publicKey.toString());
        data.set("type", contractType.getValue());
        super.save(data);
    }

    @Override
    public String toString() {
        return contractType.toString();
    }

}
