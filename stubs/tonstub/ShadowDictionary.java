// Stand-in for the native tonapi library: Robolectric shadow of complex.tonapi.Dictionary's natives
// (an empty dictionary; nothing in the app fills one).
package tonstub;

import complex.tonapi.Dictionary;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import tonstub.chain.TCell;

@Implements(value = Dictionary.class, isInAndroidSdk = false)
public class ShadowDictionary {
    @Implementation
    protected static long createNative(int bits) { return Handles.put(bits); }

    @Implementation
    protected static void destroyNative(long handle) { Handles.remove(handle); }

    @Implementation
    protected static long getRootCellNative(long handle) { return Handles.put(TCell.EMPTY); }
}
