// Stand-in for the native tonapi library: Robolectric shadow of complex.tonapi.Key's natives (the key
// text is the key read as an unsigned decimal number).
package tonstub;

import complex.tonapi.Key;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import tonstub.chain.Crypto;

@Implements(value = Key.class, isInAndroidSdk = false)
public class ShadowKey {
    @Implementation
    protected static byte[] parseNative(String base64) { return Crypto.parseKey(base64); }

    @Implementation
    protected static String toStringNative(byte[] keyData) { return Crypto.keyToString(keyData); }
}
