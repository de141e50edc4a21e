// Stand-in for the native tonapi library: a read cursor over a cell. Underflow never throws: it
// reads zeros, logs, and (for bytes) consumes what is left.
package tonstub.chain;

public final class TSlice {
    final TCell cell;
    int bitPos, refPos;

    public TSlice(TCell cell) { this.cell = cell; }

    public int bits() { return cell.bits - bitPos; }
    public int refs() { return cell.refs.length - refPos; }

    public long loadLong(int len) {
        if (len < 0 || len > 64 || len > bits()) {
            System.err.println("tonstub: slice underflow, " + len + " bits of " + bits());
            return 0;
        }
        long v = 0;
        for (int i = 0; i < len; i++) v = (v << 1) | (cell.bit(bitPos++) ? 1 : 0);
        return v;
    }

    public boolean loadBit() { return loadLong(1) != 0; }

    public byte[] loadBytes(int len) {
        byte[] out = new byte[Math.max(len, 0)];
        if (len * 8 > bits()) {
            System.err.println("tonstub: slice underflow, " + len + " bytes of " + bits() + " bits");
            bitPos = cell.bits;
            return out;
        }
        for (int i = 0; i < len; i++) out[i] = (byte) loadLong(8);
        return out;
    }

    /** The next ref cell, or null when none is left. */
    public TCell loadRefCell() {
        if (refs() <= 0) {
            System.err.println("tonstub: slice has no ref left");
            return null;
        }
        return cell.refs[refPos++];
    }

    /** The bits and refs read since the given cursor positions, as a cell of their own. */
    public TCell since(int fromBit, int fromRef) {
        TBuilder b = new TBuilder();
        for (int i = fromBit; i < bitPos; i++) b.store(cell.bit(i) ? 1 : 0, 1);
        for (int i = fromRef; i < refPos; i++) b.storeRef(cell.refs[i]);
        return b.end();
    }

    /** Grams: 4-bit byte count, then that many bytes. */
    public long loadGrams() { return loadLong(8 * (int) loadLong(4)); }
}
