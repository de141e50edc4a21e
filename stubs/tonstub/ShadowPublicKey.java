// Stand-in for the native tonapi library: Robolectric shadow of complex.tonapi.PublicKey's native
// (encryption to the holder of the matching private key).
package tonstub;

import complex.tonapi.PublicKey;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import tonstub.chain.Crypto;

@Implements(value = PublicKey.class, isInAndroidSdk = false)
public class ShadowPublicKey {
    @Implementation
    protected static byte[] encryptNative(byte[] keyData, byte[] data) { return Crypto.encrypt(keyData, data); }
}
