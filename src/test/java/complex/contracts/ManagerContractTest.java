package complex.contracts;

import static org.junit.Assert.assertEquals;

import complex.App;
import complex.contracts.manager.ManagerContract;
import complex.contracts.manager.ManagerOwner;
import complex.messenger.AppRun;
import complex.tonapi.ContractState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import tonstub.chain.Chain;

/** ManagerContract.create deploys its code on the stand-in chain. */
@RunWith(RobolectricTestRunner.class)
public class ManagerContractTest {
    @Test
    public void createReachesActive() throws Exception {
        new AppRun();
        assertEquals(ContractState.Active, deployed().getState());
    }

    /** A manager contract made, funded from outside and deployed; it stays Initialized until the chain has the deploy. */
    public static ManagerContract deployed() throws Exception {
        ManagerOwner owner = new ManagerOwner();
        ReflectionHelpers.setField(owner, "_name", "Manager");     // ManagerOwner has no name setter
        ManagerContract contract = (ManagerContract) Contract.createContract(owner, 0, App.readRawResource(2130903055));
        Chain.fund(contract.getAddress().toString(), 1_000_000_000L);
        contract.update();
        assertEquals(ContractState.Initialized, contract.getState());
        contract.create(null);
        contract.acquire();
        // Bounded by ten minutes of real time, as AppRun.until: Contract.send's retries sleep 3 s each.
        complex.Loop.until(() -> contract.getState() == ContractState.Active, 600_000, 3000);
        return contract;
    }
}
