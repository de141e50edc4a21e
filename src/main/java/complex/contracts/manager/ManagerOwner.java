/*
 * Owner data for a manager contract, adding a name to the base owner fields. The name moves three
 * ways: readSlice reads it from a cell slice, buildExtraCell writes it to a cell, and load and
 * save keep it under the "name" key.
 */
package complex.contracts.manager;

import complex.contracts.ContractType;
import complex.contracts.Owner;
import complex.controls.INameSource;
import complex.shared.IData;
import complex.tonapi.Cell;
import complex.tonapi.CellBuilder;
import complex.tonapi.CellSlice;

import java.util.Objects;

public class ManagerOwner extends Owner implements INameSource
{
    private String _name;

    public ManagerOwner()
    {
        setContractType(ContractType.Manager);
    }
    public ManagerOwner(IData data)
    {
        super(data);
    }

    @Override
    protected void readSlice(CellSlice slice)
    {
        _name = slice.loadString();
    }
    /**
     * Owners match only when both are ManagerOwner with equal names (two nulls count as equal) and
     * the base comparison also agrees.
     */
    @Override
    public boolean isSameOwner(Owner other)
    {
        if (other instanceof ManagerOwner)
        {
            ManagerOwner owner = (ManagerOwner) other;
            if (!Objects.equals(_name, owner._name))
                return false;
        }
        else
            return false;

        return super.isSameOwner(other);
    }

    @Override
    public String getName()
    {
        return _name;
    }

    @Override
    protected void load(IData data)
    {
        // Base fields are loaded first, then the name.
        super.load(data);

        _name = (String) data.get("name");
    }

    @Override
    public Cell buildExtraCell()
    {
        return CellBuilder.begin()
                .store(_name)
                .end();
    }

    @Override
    protected void save(IData data)
    {
        super.save(data);

        data.set("name", _name);
    }

    @Override
    public String toString()
    {
        return super.toString() + " " + _name;
    }
}
