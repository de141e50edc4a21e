/*
 * Reads values from a native slice that was opened over a Cell or reached through loadRef. The
 * slice can give back raw bytes, longs, ints, 32-byte keys, text and addresses.
 */
package complex.tonapi;

import complex.shared.Utils;

public class CellSlice extends Native
{
	public	CellSlice(long handle)						{ super(handle); }
	public	static CellSlice create(Cell cell)			{ return new CellSlice(createNative(cell.handle)); }

	private static native int	bitsNative(long handle);
	private static native long	createNative(long cell);
	private static native void	destroyNative(long handle);
	private static native byte[] loadBytesNative(long handle, int length);
	private static native long	loadLongNative(long handle, int length);
	private static native long	loadRefNative(long handle);
	private static native int	refsNative(long handle);

	public int	bits()								{ return bitsNative(handle); }

	/**
	 * Java evaluates arguments left to right, so the 1-byte workchain is read before the 32-byte
	 * hash.
	 */
	public Address loadAddress(boolean testOnly)	{ return new Address(loadBytes(1)[0], loadBytes(32), testOnly); }
	/**
	 * Uses bits()/8, so with 100 bits left it asks for 12 bytes and never asks for the bits beyond
	 * the last whole byte.
	 */
	public byte[] loadBytes()							{ return loadBytes(bits() / 8); }
	public byte[] loadBytes(int length)					{ return loadBytesNative(handle, length); }
	/**
	 * The cast drops the high 32 bits, so lengths above 32 can lose data.
	 */
	public int loadInt(int length)						{ return (int) loadLong(length); }
	public PublicKey loadKey()							{ return new PublicKey(loadBytes(32)); }
	public long loadLong(int length)					{ return loadLongNative(handle, length); }
	public CellSlice loadRef()							{ return new CellSlice(loadRefNative(handle)); }
	public String loadString()							{ return loadString(bits() / 8); }

	public String loadString(int length)
	{
		// Decodes with Utils.bytesToString, the reverse of the Utils.stringToBytes call in
		// CellBuilder.store(String).
		return Utils.bytesToString(loadBytes(length));
	}

	@Override protected void onDisposed() { destroyNative(handle); super.onDisposed(); }

	public int refs()									{ return refsNative(handle); }

	@Override public String toString()					{ return "bits:(" + bits() + ") refs:(" + refs() + ")"; }
}
