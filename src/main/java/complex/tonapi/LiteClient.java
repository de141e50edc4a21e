/*
 * Connects to a Ton server through one shared instance; start creates its native handle once,
 * using the given config and a "ton1" folder under the app files directory. The blocking send
 * wraps each request in a Query and hands it to native code. It then waits on a ManualResetEvent
 * until the Query's handler sets it, and fires Error when the result is -1. getAccount and
 * getTransactions wrap positive results in objects that own the returned handles.
 */
package complex.tonapi;

import complex.App;
import complex.shared.Delegate;
import complex.shared.Disposable;
import complex.shared.IDelegate;
import complex.shared.IHandler;
import complex.shared.ManualResetEvent;

import java.io.File;

/** Класс представляет подключение к Ton-серверу. Позволяет получить содержимое кошелька. */
public class LiteClient extends Disposable
{
	static	{ System.loadLibrary("tonapi"); }

	/**
	 * Zero means not started or already disposed, and the blocking send then returns 0 without
	 * calling native code.
	 */
	private	long				handle = 0;

			public final IDelegate	Error	= new Delegate(this);
	/**
	 * sync lets only one blocking query use the shared event at a time.
	 */
	private Object					sync	= new Object();
	private ManualResetEvent		event	= new ManualResetEvent(false);

	public static final LiteClient instance	= new LiteClient();

	private static native long			createNative(String config, String path, String tempPath);
	private static native void			destroyNative(long handle);

	// blocks until the native side reports a result or an error for the query
	private long						send(QueryType type, Native param)
	{
		if (handle == 0) return 0;

		synchronized (sync)
		{
			// Reset comes before sending so that a signal left over from the previous query cannot
			// end this wait early.
			event.reset();

			var q = new Query(type, param, value -> event.set());

			sendNative(handle, q);

			event.await();

			var result = q.getResult();

			if (result == -1) ((Delegate) Error).invoke(q.getError());

			return result;
		}
	}

	/**
	 * Asynchronous form: it neither checks handle nor waits, and the handler receives the result.
	 */
	private void										send(QueryType type, Native param, IHandler handler) { sendNative(handle, new Query(type, param, handler)); }
	private static native void							sendNative(long handle, Query query);
	public AccountState									getAccount(Address address)
	{
		var result = send(QueryType.GetAccount, address);

		// Both 0 (not started) and -1 (error) give null.
		return result > 0 ? new AccountState(result, address) : null;
	}

	public TransactionList								getTransactions(AccountState state)
	{
		var result = send(QueryType.GetTransactions, state);

		return result > 0 ? new TransactionList(state, result) : null;
	}

	public boolean										isStarted() { return handle != 0; }
	/**
	 * Only -1 counts as failure, so a client that was never started returns true.
	 */
	public boolean										last() { return send(QueryType.Last, null) != -1; }
	@Override protected void							onDisposed()
	{
		// Clearing handle makes later sends return 0 and lets a second disposal skip
		// destroyNative.
		if (handle != 0) destroyNative(handle); handle = 0;

		super.onDisposed();
	}
	public boolean										send(Cell cell) { return send(QueryType.Send, cell) != -1; }

	/**
	 * Does nothing once a handle exists. mkdirs also succeeds in leaving the folder in place when
	 * it already exists.
	 */
	public void											start(String tempPath, String config)
	{
		if (handle == 0)
		{
			var dir = new File(App.getAppFilesDir(), "ton1");

			dir.mkdirs();

			handle = createNative(config, dir.getAbsolutePath(), tempPath);
		}
	}
}
