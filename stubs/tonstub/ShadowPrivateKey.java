// Stand-in for the native tonapi library: Robolectric shadow of complex.tonapi.PrivateKey's natives
// (Ed25519 seed, signatures over a cell's hash, decryption).
package tonstub;

import complex.tonapi.PrivateKey;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import tonstub.chain.Crypto;
import tonstub.chain.TCell;

@Implements(value = PrivateKey.class, isInAndroidSdk = false)
public class ShadowPrivateKey {
    @Implementation
    protected static byte[] decryptNative(byte[] keyData, byte[] data) { return Crypto.decrypt(keyData, data); }

    @Implementation
    protected static byte[] generateNative() { return Crypto.generate(); }

    @Implementation
    protected static byte[] getPublicKeyNative(byte[] keyData) { return Crypto.publicKey(keyData); }

    @Implementation
    protected static byte[] signNative(byte[] keyData, long cell) {
        TCell c = Handles.get(cell, TCell.class);
        return c == null ? new byte[64] : Crypto.sign(keyData, c.hash());
    }
}
