// Stand-in for the native tonapi library: Robolectric shadow of complex.tonapi.Address's natives.
package tonstub;

import complex.tonapi.Address;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import tonstub.chain.TAddress;

@Implements(value = Address.class, isInAndroidSdk = false)
public class ShadowAddress {
    @Implementation
    protected static long createNative(byte workchain, byte[] hash, boolean bounceable, boolean test_only) {
        return Handles.put(new TAddress(workchain, hash, bounceable, test_only));
    }

    @Implementation
    protected static byte[] dataNative(long handle) {
        TAddress a = Handles.get(handle, TAddress.class);
        return a == null ? new byte[0] : a.data();
    }

    @Implementation
    protected static void destroyNative(long handle) { Handles.remove(handle); }

    @Implementation
    protected static long parseNative(String address) { return Handles.put(TAddress.parse(address)); }

    @Implementation
    protected static String toStringNative(long handle) {
        TAddress a = Handles.get(handle, TAddress.class);
        return a == null ? "" : a.toString();
    }
}
