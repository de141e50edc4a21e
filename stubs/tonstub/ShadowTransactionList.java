// Stand-in for the native tonapi library: Robolectric shadow of complex.tonapi.TransactionList's natives
// (the inbound message hashes of an account's transactions, newest first).
package tonstub;

import complex.tonapi.TransactionList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = TransactionList.class, isInAndroidSdk = false)
public class ShadowTransactionList {
    @Implementation
    protected static int countNative(long handle) {
        List<?> l = Handles.get(handle, List.class);
        return l == null ? 0 : l.size();
    }

    @Implementation
    protected static void destroyNative(long handle) { Handles.remove(handle); }

    @Implementation
    protected static byte[] getMsgHashNative(long handle, int index) {
        List<?> l = Handles.get(handle, List.class);
        return l == null || index < 0 || index >= l.size() ? new byte[0] : ((byte[]) l.get(index)).clone();
    }
}
