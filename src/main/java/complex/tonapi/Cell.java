/*
 * Wraps a native cell handle that comes from fromBoc, CellBuilder.end or a method result, and
 * reports its bit count, reference count, hash and serialized bytes.
 */
package complex.tonapi;

public class Cell extends Native
{
	public Cell(long handle) { super(handle); }

	private static native int		bitsNative(long handle);
	private static native void		destroyNative(long handle);
	public static Cell fromBoc(byte[] boc) { return new Cell(fromBocNative(boc)); }
	private static native long		fromBocNative(byte[] boc);
	private static native byte[]	getDataNative(long handle);
	private static native byte[]	getHashNative(long handle);
	private static native int		refsNative(long handle);

	public int		bits() { return bitsNative(handle); }
	public byte[]	getHash() { return getHashNative(handle); }

	@Override protected void onDisposed() { destroyNative(handle); super.onDisposed(); }

	public int		refs() { return refsNative(handle); }
	public byte[]	toBoc() { return getDataNative(handle); }
	/**
	 * Each call creates a separate CellSlice handle, which is freed when that slice is disposed.
	 */
	public CellSlice toSlice() { return CellSlice.create(this); }

	/**
	 * Shows only the counts, for example "bits:(267) refs:(0)", and not the cell's contents.
	 */
	@Override public String toString() { return "bits:(" + bits() + ") refs:(" + refs() + ")"; }
}
