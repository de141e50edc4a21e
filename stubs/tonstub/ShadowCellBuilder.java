// Stand-in for the native tonapi library: Robolectric shadow of complex.tonapi.CellBuilder's natives.
package tonstub;

import complex.tonapi.CellBuilder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import tonstub.chain.TBuilder;
import tonstub.chain.TCell;
import tonstub.chain.TSlice;

@Implements(value = CellBuilder.class, isInAndroidSdk = false)
public class ShadowCellBuilder {
    @Implementation
    protected static int bitsNative(long handle) {
        TBuilder b = Handles.get(handle, TBuilder.class);
        return b == null ? 0 : b.bits();
    }

    @Implementation
    protected static long createNative() { return Handles.put(new TBuilder()); }

    @Implementation
    protected static void destroyNative(long handle) { Handles.remove(handle); }

    @Implementation
    protected static long finalizeNative(long handle) {
        TBuilder b = Handles.get(handle, TBuilder.class);
        return b == null ? 0 : Handles.put(b.end());
    }

    @Implementation
    protected static int refsNative(long handle) {
        TBuilder b = Handles.get(handle, TBuilder.class);
        return b == null ? 0 : b.refs();
    }

    @Implementation
    protected static boolean storeBytesNative(long handle, byte[] data, int offset, int length) {
        TBuilder b = Handles.get(handle, TBuilder.class);
        return b != null && b.store(data, offset, length);
    }

    @Implementation
    protected static boolean storeLongNative(long handle, long value, byte len) {
        TBuilder b = Handles.get(handle, TBuilder.class);
        return b != null && b.store(value, len);
    }

    @Implementation
    protected static boolean storeRefNative(long handle, long cell) {
        TBuilder b = Handles.get(handle, TBuilder.class);
        return b != null && b.storeRef(Handles.get(cell, TCell.class));
    }

    @Implementation
    protected static boolean storeSliceNative(long handle, long slice) {
        TBuilder b = Handles.get(handle, TBuilder.class);
        return b != null && b.store(Handles.get(slice, TSlice.class));
    }
}
