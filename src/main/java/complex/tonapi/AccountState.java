/*
 * Wraps a native account-state handle together with its Address and reads balance, seqno,
 * transaction id and contract state from it. runMethod calls a contract method by name. It turns
 * each Java argument into a VmObject that holds a type ordinal and a value, runs the native call,
 * and turns each returned object back into a String, Cell or CellSlice. Disposing the object frees
 * the native handle.
 */
package complex.tonapi;

public class AccountState extends Native
{
	public enum VmObjectType
	{
		Unknown,
		Number,
		Cell,
		Slice,
	}

	/**
	 * type stores the VmObjectType ordinal as an int and getType indexes values() with it, so
	 * reordering the enum changes what every stored number means.
	 */
	public class VmObject
	{
		public int type;

		public VmObject(VmObjectType type)
		{
			this.type	= type.ordinal();
		}

		public VmObjectType getType() { return VmObjectType.values()[type]; }
	}

	public class VmCell extends VmObject
	{
		public long value;

		public VmCell(long value)
		{
			super(VmObjectType.Cell);

			this.value	= value;
		}
	}

	public class VmNumber extends VmObject
	{
		public String value;

		public VmNumber(String value)
		{
			super(VmObjectType.Number);

			this.value	= value;
		}
	}

	public class VmSlice extends VmObject
	{
		public long value;

		public VmSlice(long value)
		{
			super(VmObjectType.Slice);

			this.value	= value;
		}
	}

	public final Address address;

	public AccountState(long handle, Address address)
	{
		super(handle);

		this.address = address;
	}

	private static native long balanceNative(long handle);

	private static native void			destroyNative(long handle);
	private static native int			getStateNative(long handle);
	private static native VmObject[]	runMethodNative(long handle, String name, VmObject[] params);
	private static native long			seqnoNative(long handle);
	private static native long			transactionNative(long handle);

	public long			balance() { return balanceNative(handle); }
	/**
	 * The native int is used as an index into ContractState.values(), so the result depends on the
	 * enum's declaration order.
	 */
	public ContractState getState() { return ContractState.values()[getStateNative(handle)]; }

	@Override protected void onDisposed() { destroyNative(handle); super.onDisposed(); }

	/**
	 * Returns an empty array without calling native code unless the state is Active. Cell and
	 * CellSlice arguments are passed by handle. Any other argument is passed as its toString text,
	 * so an Integer 5 becomes VmNumber "5", and a null argument throws on toString.
	 */
	public Object[] runMethod(String name, Object... params)
	{
		if (getState() != ContractState.Active) return new Object[0];

		var p = new VmObject[params.length];

		for (var i = 0; i < params.length; i++)
		{
			var param = params[i];

					  if (param instanceof Cell)		p[i]	= new VmCell	(((Cell)		param).handle);
			else	  if (param instanceof CellSlice)	p[i]	= new VmSlice	(((CellSlice)	param).handle);
			else									p[i]	= new VmNumber	(param.toString());
		}

		var r = runMethodNative(handle, name, p);
		var result = new Object[r.length];

		for (var i = 0; i < r.length; i++)
		{
			var obj = r[i];

			// A returned object of type Unknown matches no case and leaves null in that slot.
			switch (obj.getType())
			{
				case Number:	result[i] = ((VmNumber)	obj).value;				break;
				case Cell:		result[i] = new Cell(((	VmCell)	obj).value);	break;
				case Slice:		result[i] = new CellSlice(((VmSlice)obj).value);break;
			}
		}

		return result;
	}

	public long			seqno()			{ return seqnoNative(handle); }
	public long			transaction()	{ return transactionNative(handle); }
}
