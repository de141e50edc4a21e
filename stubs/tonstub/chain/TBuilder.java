// Stand-in for the native tonapi library: a cell builder (bits MSB first, up to 1023 bits and 4 refs).
package tonstub.chain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TBuilder {
    private final byte[] data = new byte[128];
    private int bits;
    private final List<TCell> refs = new ArrayList<>();

    public int bits() { return bits; }
    public int refs() { return refs.size(); }

    private void put(boolean b) {
        if (b) data[bits >> 3] |= (byte) (0x80 >> (bits & 7));
        bits++;
    }

    /** Appends the low len bits of value (len 0..64); false and nothing stored on bad len or overflow. */
    public boolean store(long value, int len) {
        if (len < 0 || len > 64 || bits + len > 1023) return false;
        for (int i = len - 1; i >= 0; i--) put(((value >>> i) & 1) != 0);
        return true;
    }

    public boolean store(byte[] d, int off, int len) {
        if (d == null || off < 0 || len < 0 || off + len > d.length || bits + len * 8 > 1023) return false;
        for (int i = 0; i < len; i++) store(d[off + i] & 0xff, 8);
        return true;
    }

    public boolean store(byte[] d) { return store(d, 0, d.length); }

    public boolean storeRef(TCell c) {
        if (c == null || refs.size() >= 4) return false;
        refs.add(c);
        return true;
    }

    /** Appends the slice's remaining bits and refs; the slice is not advanced. */
    public boolean store(TSlice s) {
        if (s == null || bits + s.bits() > 1023 || refs.size() + s.refs() > 4) return false;
        for (int i = 0; i < s.bits(); i++) put(s.cell.bit(s.bitPos + i));
        for (int i = 0; i < s.refs(); i++) refs.add(s.cell.refs[s.refPos + i]);
        return true;
    }

    public TBuilder with(long value, int len) { store(value, len); return this; }
    public TBuilder with(byte[] d) { store(d); return this; }
    public TBuilder withRef(TCell c) { storeRef(c); return this; }

    public TCell end() {
        return new TCell(Arrays.copyOf(data, (bits + 7) / 8), bits, refs.toArray(new TCell[0]));
    }
}
