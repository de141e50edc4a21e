/*
 * Sends one request to native code as a type ordinal and a parameter handle, and receives the
 * outcome through onResult or onError. Each of these stores the value and calls the handler.
 * onError also sets result to -1 so that callers check a single value.
 */
package complex.tonapi;

import complex.shared.IHandler;

public class Query
{
	public final int type;

	public final long paramHandle;

	private String error;
	private Native param;
	private long result;

	private IHandler	handler;

	public Query(QueryType type, Native param, IHandler handler)
	{
		this.type	= type.ordinal();
		this.param	= param;
		// A null param, as sent by LiteClient.last, gives a handle of 0.
		paramHandle	= param != null ? param.handle : 0;
		this.handler= handler;
	}

	public String getError() { return error; }
	public long getResult() { return result; }

	public void onError(String error)
	{
		this.error	= error;
		result		= -1;
		handler.invoke(result);
	}

	public void onResult(long result)
	{
		this.result = result;
		handler.invoke(result);
	}
}
