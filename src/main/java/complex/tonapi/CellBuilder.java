/*
 * Appends bits, bytes, references and slices to a native builder and turns it into a Cell through
 * end. Each store method returns the builder so calls can chain, as in begin().store(1L,
 * 32).storeRef(cell).end(). The native boolean results are discarded. The builder's handle is
 * freed when the builder is disposed.
 */
package complex.tonapi;

import complex.shared.Disposable;
import complex.shared.Utils;

import java.math.BigInteger;

public class CellBuilder extends Disposable
{
	static { System.loadLibrary("tonapi"); }

	private long handle;

	private	CellBuilder()					{ handle = createNative(); }

	public static CellBuilder begin()		{ return new CellBuilder(); }

	private static native int	bitsNative(long handle);
	private static native long	createNative();
	private static native void	destroyNative(long handle);
	private static native long	finalizeNative(long handle);
	private static native int	refsNative(long handle);
	private static native boolean storeBytesNative(long handle, byte[] data, int offset, int length);
	private static native boolean storeLongNative(long handle, long value, byte len);
	private static native boolean storeRefNative(long handle, long cell);
	private static native boolean storeSliceNative(long handle, long slice);

	public int	bits()	{ return bitsNative(handle); }
	public Cell	end()	{ return new Cell(finalizeNative(handle)); }

	// pads with zero bits, at most 64 per native call
	public CellBuilder	offset(int bits)
	{
		// Example: 100 bits stores 64 zero bits, then 36, and the loop stops at -28. A value of
		// zero or less stores nothing.
		while (bits > 0)
		{
			storeLongNative(handle, 0, (byte) Math.min(64, bits));
			bits -= 64;
		}
		return this;
	}

	@Override protected void onDisposed() { destroyNative(handle); super.onDisposed(); }

	public int			refs() { return refsNative(handle); }

	/**
	 * length is cast to byte, so only widths up to 127 keep their value.
	 */
	public CellBuilder	store(long value, int length) { storeLongNative(handle, value, (byte) length); return this; }
	/**
	 * Writes only the bytes from Address.data(), with no tag or length before them.
	 */
	public CellBuilder	store(Address address) { return store(address.data()); }
	public CellBuilder	store(CellSlice slice) { storeSliceNative(handle, slice.handle); return this; }

	/**
	 * Writes a 4-bit byte count followed by the amount in that many bytes. Zero is written as a
	 * single 4-bit 0 with no value bytes after it.
	 */
	public CellBuilder	store(Gram value)
	{
		var val = value.toLong();

		if (val == 0)
			return store((long) 0, 4);
		else
		{
			// toByteArray gives the minimal two's-complement form and adds a leading zero byte
			// when the top bit is set. So 100 takes 1 byte (8 bits) and 200 takes 2 bytes (16
			// bits).
			var bytes = BigInteger.valueOf(val).toByteArray();

			return store(bytes.length, 4).store(val, bytes.length * 8);
		}
	}

	public CellBuilder store(PublicKey key)				{ return store(key.keyData); }
	public CellBuilder	store(String str)				{ return store(Utils.stringToBytes(str)); }
	public CellBuilder	store(boolean value)			{ return store(value ? 1L : 0L, 1); }
	public CellBuilder	store(byte[] data)				{ return store(data, 0, data.length); }
	public CellBuilder	store(byte[] data, int offset, int length) { storeBytesNative(handle, data, offset, length); return this; }
	public CellBuilder	storeDict()						{ return store((long) 0, 1); }

	public CellBuilder	storeRef(Cell cell)				{ storeRefNative(handle, cell.handle); return this; }
	/**
	 * Stores the dictionary's current root as a reference. Each call wraps a new Cell around
	 * getRootCellNative's handle.
	 */
	public CellBuilder	storeRef(Dictionary dict)		{ return storeRef(dict.getRootCell()); }

	@Override public String toString() { return "bits:(" + bits() + ") refs:(" + refs() + ")"; }
}
