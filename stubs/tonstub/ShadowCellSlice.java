// Stand-in for the native tonapi library: Robolectric shadow of complex.tonapi.CellSlice's natives.
package tonstub;

import complex.tonapi.CellSlice;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import tonstub.chain.TCell;
import tonstub.chain.TSlice;

@Implements(value = CellSlice.class, isInAndroidSdk = false)
public class ShadowCellSlice {
    @Implementation
    protected static int bitsNative(long handle) {
        TSlice s = Handles.get(handle, TSlice.class);
        return s == null ? 0 : s.bits();
    }

    @Implementation
    protected static long createNative(long cell) {
        TCell c = Handles.get(cell, TCell.class);
        return Handles.put((c == null ? TCell.EMPTY : c).slice());
    }

    @Implementation
    protected static void destroyNative(long handle) { Handles.remove(handle); }

    @Implementation
    protected static byte[] loadBytesNative(long handle, int length) {
        TSlice s = Handles.get(handle, TSlice.class);
        return s == null ? new byte[Math.max(length, 0)] : s.loadBytes(length);
    }

    @Implementation
    protected static long loadLongNative(long handle, int length) {
        TSlice s = Handles.get(handle, TSlice.class);
        return s == null ? 0 : s.loadLong(length);
    }

    @Implementation
    protected static long loadRefNative(long handle) {
        TSlice s = Handles.get(handle, TSlice.class);
        TCell c = s == null ? null : s.loadRefCell();
        return Handles.put((c == null ? TCell.EMPTY : c).slice());
    }

    @Implementation
    protected static int refsNative(long handle) {
        TSlice s = Handles.get(handle, TSlice.class);
        return s == null ? 0 : s.refs();
    }
}
