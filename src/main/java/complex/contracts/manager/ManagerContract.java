/*
 * A contract that keeps a unique collection of contracts and deploys its code from a raw resource.
 * Its initial on-chain state is a cell holding one empty dictionary.
 */
package complex.contracts.manager;

import complex.App;
import complex.collections.UniqueCollection;
import complex.contracts.Contract;
import complex.shared.IData;
import complex.tonapi.Cell;
import complex.tonapi.CellBuilder;
import complex.tonapi.PrivateKey;

public class ManagerContract extends Contract
{
    private UniqueCollection _contracts = new UniqueCollection();

    public ManagerContract(ManagerOwner owner, PrivateKey privateKey)
    {
        super(owner, privateKey);
    }
    public ManagerContract(IData data)
    {
        super(data);
    }

    public UniqueCollection Contracts()
    {
        return _contracts;
    }

    public void create(Runnable runnable)
    {
        // Passes the raw resource and the callback straight to the base class deploy.
        super.deploy(App.readRawResource(2130903055), runnable);
    }

    @Override
    protected Cell buildStateCell()
    {
        return CellBuilder.begin()
                .storeDict()
                .end();
    }
}
