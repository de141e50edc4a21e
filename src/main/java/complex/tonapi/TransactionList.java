/*
 * Wraps a native list of transactions for an AccountState and keeps a reference to that state. It
 * gives the number of entries and each entry's message hash by index, and frees the list's handle
 * when disposed.
 */
package complex.tonapi;

public class TransactionList extends Native
{
	public final AccountState accountState;

	public TransactionList(AccountState accountState, long handle)
	{
		super(handle);

		this.accountState = accountState;
	}

	private static native int		countNative(long handle);
	private static native void		destroyNative(long handle);
	private static native byte[]	getMsgHashNative(long handle, int index);

	public int		count() { return countNative(handle); }
	public byte[]	getMsgHash(int index) { return getMsgHashNative(handle, index); }

	@Override protected void onDisposed() { destroyNative(handle); super.onDisposed(); }
}
