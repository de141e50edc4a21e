// Stand-in for the native tonapi library: Ed25519 keys and signatures (BouncyCastle), encryption to an
// Ed25519 key holder (X25519 + SHA-256 + AES-256-GCM), and the decimal key text form.
package tonstub.chain;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;
import org.bouncycastle.crypto.params.X25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.X25519PublicKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;

public final class Crypto {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final BigInteger P = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));

    public static byte[] generate() {
        byte[] seed = new byte[32];
        RANDOM.nextBytes(seed);
        return seed;
    }

    public static byte[] publicKey(byte[] seed) {
        return new Ed25519PrivateKeyParameters(seed, 0).generatePublicKey().getEncoded();
    }

    public static byte[] sign(byte[] seed, byte[] message) {
        Ed25519Signer s = new Ed25519Signer();
        s.init(true, new Ed25519PrivateKeyParameters(seed, 0));
        s.update(message, 0, message.length);
        return s.generateSignature();
    }

    public static boolean verify(byte[] pub, byte[] message, byte[] signature) {
        try {
            Ed25519Signer s = new Ed25519Signer();
            s.init(false, new Ed25519PublicKeyParameters(pub, 0));
            s.update(message, 0, message.length);
            return s.verifySignature(signature);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Output: ephemeral X25519 key (32) | nonce (12) | AES-GCM ciphertext with tag. */
    public static byte[] encrypt(byte[] pub, byte[] data) {
        try {
            X25519PrivateKeyParameters e = new X25519PrivateKeyParameters(RANDOM);
            byte[] E = e.generatePublicKey().getEncoded(), s = new byte[32], nonce = new byte[12];
            e.generateSecret(new X25519PublicKeyParameters(montgomery(pub), 0), s, 0);
            RANDOM.nextBytes(nonce);
            Cipher c = cipher(Cipher.ENCRYPT_MODE, s, E, pub, nonce);
            byte[] ct = c.doFinal(data);
            byte[] out = new byte[44 + ct.length];
            System.arraycopy(E, 0, out, 0, 32);
            System.arraycopy(nonce, 0, out, 32, 12);
            System.arraycopy(ct, 0, out, 44, ct.length);
            return out;
        } catch (Exception ex) {
            System.err.println("tonstub: encrypt failed: " + ex);
            return new byte[0];
        }
    }

    /** Null on any failure (wrong key, tampered, short). */
    public static byte[] decrypt(byte[] seed, byte[] data) {
        try {
            if (data == null || data.length < 60) return null;
            byte[] scalar = Arrays.copyOf(MessageDigest.getInstance("SHA-512").digest(seed), 32), s = new byte[32];
            byte[] E = Arrays.copyOf(data, 32);
            new X25519PrivateKeyParameters(scalar, 0).generateSecret(new X25519PublicKeyParameters(E, 0), s, 0);
            Cipher c = cipher(Cipher.DECRYPT_MODE, s, E, publicKey(seed), Arrays.copyOfRange(data, 32, 44));
            return c.doFinal(data, 44, data.length - 44);
        } catch (Exception ex) {
            return null;
        }
    }

    private static Cipher cipher(int mode, byte[] s, byte[] E, byte[] pub, byte[] nonce) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(s);
        md.update(E);
        byte[] k = md.digest(pub);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(mode, new SecretKeySpec(k, "AES"), new GCMParameterSpec(128, nonce));
        return c;
    }

    /** X25519 u = (1+y)/(1-y) mod p of an Ed25519 public key, little-endian. */
    private static byte[] montgomery(byte[] pub) {
        byte[] le = pub.clone();
        le[31] &= 0x7f;
        BigInteger y = new BigInteger(1, reverse(le));
        BigInteger u = BigInteger.ONE.add(y).multiply(BigInteger.ONE.subtract(y).mod(P).modInverse(P)).mod(P);
        byte[] be = u.toByteArray(), out = new byte[32];
        for (int i = 0; i < 32 && i < be.length; i++) out[i] = be[be.length - 1 - i];
        return out;
    }

    private static byte[] reverse(byte[] b) {
        byte[] r = new byte[b.length];
        for (int i = 0; i < b.length; i++) r[i] = b[b.length - 1 - i];
        return r;
    }

    /** Key bytes as an unsigned big-endian integer in decimal. */
    public static String keyToString(byte[] key) { return key == null ? "" : new BigInteger(1, key).toString(); }

    /** Decimal, 0x-hex / 64-hex, or base64(url) of 32 (or 64, seed first) bytes. */
    public static byte[] parseKey(String text) {
        String t = text == null ? "" : text.trim();
        if (t.matches("[0-9]+")) return fixed(new BigInteger(t), text);
        if (t.matches("0[xX][0-9a-fA-F]+|[0-9a-fA-F]{64}")) return fixed(new BigInteger(t.replaceFirst("^0[xX]", ""), 16), text);
        try {
            byte[] b = Base64.getDecoder().decode(t.replace('-', '+').replace('_', '/'));
            if (b.length == 32 || b.length == 64) return Arrays.copyOf(b, 32);
        } catch (RuntimeException e) {
            // falls through to the rejection below
        }
        throw new IllegalArgumentException("not a key: " + text);
    }

    private static byte[] fixed(BigInteger v, String text) {
        byte[] b = v.toByteArray();
        int skip = b.length > 32 && b[0] == 0 ? 1 : 0;
        if (b.length - skip > 32) throw new IllegalArgumentException("not a key: " + text);
        byte[] out = new byte[32];
        System.arraycopy(b, skip, out, 32 - (b.length - skip), b.length - skip);
        return out;
    }
}
