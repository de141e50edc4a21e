/*
 * Owns a native dictionary created with a key width in bits. It is not Disposable, so its handle
 * is freed only by calling destroy. getRootCell supplies the cell used by CellBuilder.storeRef.
 */
package complex.tonapi;

public class Dictionary
{
	private final long handle;

	static { System.loadLibrary("tonapi"); }

	public Dictionary(int bits) { handle = createNative(bits); }

	private static native long createNative(int bits);
	private static native void destroyNative(long handle);
	private static native long getRootCellNative(long handle);

	public void destroy() { destroyNative(handle); }

	public Cell getRootCell() { return new Cell(getRootCellNative(handle)); }
}
