// Stand-in for the native tonapi library: Robolectric shadow of complex.tonapi.AccountState's natives,
// answered from a snapshot of the stand-in chain's account.
package tonstub;

import complex.tonapi.AccountState;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import tonstub.chain.Chain;
import tonstub.chain.TCell;

@Implements(value = AccountState.class, isInAndroidSdk = false)
public class ShadowAccountState {
    @Implementation
    protected static long balanceNative(long handle) {
        Chain.Snapshot s = Handles.get(handle, Chain.Snapshot.class);
        return s == null ? 0 : s.balance;
    }

    @Implementation
    protected static void destroyNative(long handle) { Handles.remove(handle); }

    @Implementation
    protected static int getStateNative(long handle) {
        Chain.Snapshot s = Handles.get(handle, Chain.Snapshot.class);
        return s == null ? 0 : s.state;
    }

    @Implementation
    protected static AccountState.VmObject[] runMethodNative(long handle, String name, AccountState.VmObject[] params) {
        Chain.Snapshot s = Handles.get(handle, Chain.Snapshot.class);
        if (s == null) return new AccountState.VmObject[0];
        String[] p = new String[params.length];
        for (int i = 0; i < p.length; i++)
            p[i] = params[i] instanceof AccountState.VmNumber ? ((AccountState.VmNumber) params[i]).value : null;
        Object[] r = s.run(name, p);
        // The Vm classes are inner classes; their outer object holds handle 0, which nothing destroys.
        AccountState outer = new AccountState(0, null);
        AccountState.VmObject[] out = new AccountState.VmObject[r.length];
        for (int i = 0; i < r.length; i++)
            out[i] = r[i] instanceof TCell ? outer.new VmSlice(Handles.put(((TCell) r[i]).slice())) : outer.new VmNumber((String) r[i]);
        return out;
    }

    @Implementation
    protected static long seqnoNative(long handle) {
        Chain.Snapshot s = Handles.get(handle, Chain.Snapshot.class);
        return s == null ? 0 : s.seqno;
    }

    @Implementation
    protected static long transactionNative(long handle) {
        Chain.Snapshot s = Handles.get(handle, Chain.Snapshot.class);
        return s == null ? 0 : s.lastLt;
    }
}
