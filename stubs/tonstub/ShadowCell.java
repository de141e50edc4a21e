// Stand-in for the native tonapi library: Robolectric shadow of complex.tonapi.Cell's natives.
package tonstub;

import complex.tonapi.Cell;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import tonstub.chain.TCell;

@Implements(value = Cell.class, isInAndroidSdk = false)
public class ShadowCell {
    @Implementation
    protected static int bitsNative(long handle) {
        TCell c = Handles.get(handle, TCell.class);
        return c == null ? 0 : c.bits();
    }

    @Implementation
    protected static void destroyNative(long handle) { Handles.remove(handle); }

    @Implementation
    protected static long fromBocNative(byte[] boc) {
        TCell c = TCell.fromBoc(boc);
        if (c == null) System.err.println("tonstub: not a bag of cells");
        return c == null ? 0 : Handles.put(c);
    }

    @Implementation
    protected static byte[] getDataNative(long handle) {
        TCell c = Handles.get(handle, TCell.class);
        return c == null ? new byte[0] : c.toBoc();
    }

    @Implementation
    protected static byte[] getHashNative(long handle) {
        TCell c = Handles.get(handle, TCell.class);
        return c == null ? new byte[0] : c.hash();
    }

    @Implementation
    protected static int refsNative(long handle) {
        TCell c = Handles.get(handle, TCell.class);
        return c == null ? 0 : c.refCount();
    }
}
