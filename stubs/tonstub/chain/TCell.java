// Stand-in for the native tonapi library: an immutable TON cell (up to 1023 bits, 4 refs) with its
// representation hash and bag-of-cells (BOC) form, as the TON chain defines them.
package tonstub.chain;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.zip.CRC32C;

public final class TCell {
    public static final TCell EMPTY = new TCell(new byte[0], 0, new TCell[0]);

    final byte[] data;   // ceil(bits/8) bytes, unused low bits zero
    final int bits;
    final TCell[] refs;
    private byte[] hash;
    private int depth = -1;

    TCell(byte[] data, int bits, TCell[] refs) {
        this.data = data;
        this.bits = bits;
        this.refs = refs;
    }

    public int bits() { return bits; }
    public int refCount() { return refs.length; }
    public TCell ref(int i) { return refs[i]; }
    public TSlice slice() { return new TSlice(this); }

    boolean bit(int i) { return (data[i >> 3] & (0x80 >> (i & 7))) != 0; }

    int depth() {
        if (depth < 0) {
            int d = 0;
            for (TCell r : refs) d = Math.max(d, r.depth() + 1);
            depth = d;
        }
        return depth;
    }

    /** Data bytes with the completion tag when bits % 8 != 0. */
    private byte[] paddedData() {
        byte[] p = Arrays.copyOf(data, (bits + 7) / 8);
        if (bits % 8 != 0) p[bits / 8] |= (byte) (0x80 >> (bits % 8));
        return p;
    }

    private int d2() { return bits / 8 + (bits + 7) / 8; }

    public synchronized byte[] hash() {
        if (hash == null) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.update((byte) refs.length);
                md.update((byte) d2());
                md.update(paddedData());
                for (TCell r : refs) md.update(new byte[] { (byte) (r.depth() >> 8), (byte) r.depth() });
                for (TCell r : refs) md.update(r.hash());
                hash = md.digest();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return hash.clone();
    }

    /** Serializes the tree: one root, no index, with CRC32C, equal cells stored once. */
    public byte[] toBoc() {
        List<TCell> order = new ArrayList<>();
        java.util.Map<String, Integer> byHash = new java.util.HashMap<>();
        collect(this, order, new IdentityHashMap<>());
        java.util.Collections.reverse(order);   // parents before children
        List<TCell> unique = new ArrayList<>();
        for (TCell c : order) {
            String h = Arrays.toString(c.hash());
            if (!byHash.containsKey(h)) { byHash.put(h, unique.size()); unique.add(c); }
        }
        int n = unique.size();
        int size = n < 256 ? 1 : n < 65536 ? 2 : 3;
        ByteArrayOutputStream cells = new ByteArrayOutputStream();
        for (TCell c : unique) {
            cells.write(c.refs.length);
            cells.write(c.d2());
            cells.writeBytes(c.paddedData());
            for (TCell r : c.refs) writeInt(cells, byHash.get(Arrays.toString(r.hash())), size);
        }
        int total = cells.size();
        int offBytes = total < 256 ? 1 : total < 65536 ? 2 : 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] { (byte) 0xb5, (byte) 0xee, (byte) 0x9c, 0x72 });
        out.write(0x40 | size);                  // has_crc32c, ref size
        out.write(offBytes);
        writeInt(out, n, size);
        writeInt(out, 1, size);                  // roots
        writeInt(out, 0, size);                  // absent
        writeInt(out, total, offBytes);
        writeInt(out, byHash.get(Arrays.toString(hash())), size);
        out.writeBytes(cells.toByteArray());
        CRC32C crc = new CRC32C();
        crc.update(out.toByteArray());
        long v = crc.getValue();
        for (int i = 0; i < 4; i++) out.write((int) (v >> (8 * i)));
        return out.toByteArray();
    }

    private static void collect(TCell c, List<TCell> post, IdentityHashMap<TCell, Boolean> seen) {
        if (seen.put(c, Boolean.TRUE) != null) return;
        for (TCell r : c.refs) collect(r, post, seen);
        post.add(c);
    }

    private static void writeInt(ByteArrayOutputStream out, long v, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) out.write((int) (v >> (8 * i)));
    }

    /** Parses a one-root BOC (with or without index and CRC32C); null when malformed. */
    public static TCell fromBoc(byte[] boc) {
        try {
            if (boc == null || boc.length < 6 || (boc[0] & 0xff) != 0xb5 || (boc[1] & 0xff) != 0xee
                    || (boc[2] & 0xff) != 0x9c || (boc[3] & 0xff) != 0x72) return null;
            int flags = boc[4] & 0xff, size = flags & 7, offBytes = boc[5] & 0xff;
            boolean hasIdx = (flags & 0x80) != 0, hasCrc = (flags & 0x40) != 0;
            if (hasCrc) {
                CRC32C crc = new CRC32C();
                crc.update(boc, 0, boc.length - 4);
                long v = 0;
                for (int i = 0; i < 4; i++) v |= (long) (boc[boc.length - 4 + i] & 0xff) << (8 * i);
                if (v != crc.getValue()) return null;
            }
            int[] pos = { 6 };
            int n = (int) readInt(boc, pos, size), roots = (int) readInt(boc, pos, size);
            readInt(boc, pos, size);
            readInt(boc, pos, offBytes);
            if (roots < 1) return null;
            int root = (int) readInt(boc, pos, size);
            // Only the first root is kept: any further root indices are skipped over. A TON BOC
            // may list several roots, but only one can be returned here.
            pos[0] += (roots - 1) * size + (hasIdx ? n * offBytes : 0);
            byte[][] datas = new byte[n][];
            int[] bitLens = new int[n];
            int[][] refIdx = new int[n][];
            for (int i = 0; i < n; i++) {
                int d1 = boc[pos[0]++] & 0xff, d2 = boc[pos[0]++] & 0xff, len = (d2 + 1) / 2;
                // Any cell whose first descriptor byte is above 4 makes the whole parse return
                // null. In the TON BOC format that byte also carries the exotic flag and the level
                // bits, so exotic cells and cells with a nonzero level are refused here even
                // though the format allows them; pruned branches, Merkle proofs and library cells
                // are among those.
                if (d1 > 4) return null;
                byte[] d = Arrays.copyOfRange(boc, pos[0], pos[0] + len);
                pos[0] += len;
                int b = len * 8;
                if (d2 % 2 == 1) {                // strip the completion tag
                    int last = d[len - 1] & 0xff;
                    if (last == 0) return null;
                    int tz = Integer.numberOfTrailingZeros(last);
                    b -= tz + 1;
                    d[len - 1] &= (byte) (0xff << (tz + 1));
                }
                datas[i] = d;
                bitLens[i] = b;
                refIdx[i] = new int[d1];
                for (int j = 0; j < d1; j++) refIdx[i][j] = (int) readInt(boc, pos, size);
            }
            TCell[] cells = new TCell[n];
            for (int i = n - 1; i >= 0; i--) {
                TCell[] refs = new TCell[refIdx[i].length];
                for (int j = 0; j < refs.length; j++) {
                    if (refIdx[i][j] <= i || refIdx[i][j] >= n) return null;
                    refs[j] = cells[refIdx[i][j]];
                }
                cells[i] = new TCell(datas[i], bitLens[i], refs);
            }
            return root < n ? cells[root] : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static long readInt(byte[] b, int[] pos, int bytes) {
        long v = 0;
        for (int i = 0; i < bytes; i++) v = (v << 8) | (b[pos[0]++] & 0xff);
        return v;
    }
}
