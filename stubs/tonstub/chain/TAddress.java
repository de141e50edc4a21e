// Stand-in for the native tonapi library: a TON account address (workchain + 32-byte hash) with its
// 48-character user-friendly text form (tag, workchain, hash, CRC16/XMODEM) and the raw "wc:hex" form.
package tonstub.chain;

import java.util.Arrays;
import java.util.Base64;

public final class TAddress {
    public final byte wc;
    public final byte[] hash;
    public final boolean bounceable, testOnly, valid;

    public TAddress(byte wc, byte[] hash, boolean bounceable, boolean testOnly) {
        this.valid = hash != null && hash.length == 32;
        this.wc = wc;
        this.hash = valid ? hash.clone() : new byte[0];
        this.bounceable = bounceable;
        this.testOnly = testOnly;
    }

    private static final TAddress INVALID = new TAddress((byte) 0, null, false, false);

    /** Never throws: anything unparseable gives an invalid address. */
    public static TAddress parse(String s) {
        if (s == null) return INVALID;
        try {
            int colon = s.indexOf(':');
            if (colon > 0 && s.length() - colon - 1 == 64) {
                byte[] h = new byte[32];
                for (int i = 0; i < 32; i++) h[i] = (byte) Integer.parseInt(s.substring(colon + 1 + 2 * i, colon + 3 + 2 * i), 16);
                return new TAddress((byte) Integer.parseInt(s.substring(0, colon)), h, false, true);
            }
            if (s.length() != 48) return INVALID;
            byte[] b = Base64.getDecoder().decode(s.replace('-', '+').replace('_', '/'));
            int tag = b[0] & 0xff;
            if (b.length != 36 || (tag & 0x7f) != 0x11 && (tag & 0x7f) != 0x51) return INVALID;
            if (crc16(b, 34) != ((b[34] & 0xff) << 8 | (b[35] & 0xff))) return INVALID;
            return new TAddress(b[1], Arrays.copyOfRange(b, 2, 34), (tag & 0x40) == 0, (tag & 0x80) != 0);
        } catch (RuntimeException e) {
            return INVALID;
        }
    }

    @Override public String toString() {
        if (!valid) return "";
        byte[] b = new byte[36];
        b[0] = (byte) ((bounceable ? 0x11 : 0x51) | (testOnly ? 0x80 : 0));
        b[1] = wc;
        System.arraycopy(hash, 0, b, 2, 32);
        int crc = crc16(b, 34);
        b[34] = (byte) (crc >> 8);
        b[35] = (byte) crc;
        return Base64.getUrlEncoder().encodeToString(b);
    }

    /** [wc][hash 32], or no bytes when invalid. */
    public byte[] data() {
        if (!valid) return new byte[0];
        byte[] d = new byte[33];
        d[0] = wc;
        System.arraycopy(hash, 0, d, 1, 32);
        return d;
    }

    /** Ledger key: workchain and hash, flags ignored. */
    public String key() { return key(wc, hash); }

    static String key(byte wc, byte[] hash) { return wc + ":" + new java.math.BigInteger(1, hash).toString(16); }

    static int crc16(byte[] b, int len) {
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc ^= (b[i] & 0xff) << 8;
            for (int j = 0; j < 8; j++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xffff;
    }
}
