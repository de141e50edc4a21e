package complex.tonapi;

/**
 * Класс представляет адрес в кошельке. Поддержает создание нового адреса и парсинг существующего.
 */
public class Address extends Native
{
	/**
	 * bounceable is always passed as false here; the flag goes in as test_only, the testnet form.
	 */
	public Address(byte workchain, byte[] hash, boolean testOnly) { super(createNative(workchain, hash, false, testOnly)); }

	private Address(long handle) { super(handle); }

	private static native long		createNative(byte workchain, byte[] hash, boolean bounceable, boolean test_only);
	private static native byte[]	dataNative(long handle);
	private static native void		destroyNative(long handle);
	public static Address			parse(String address) { return new Address(parseNative(address)); }
	private static native long		parseNative(String address);
	private static native String	toStringNative(long handle);

	/**
	 * Compares the string forms. It returns a boolean, not an ordering.
	 */
	public boolean	compareTo(Address address) { return toString().compareTo(address.toString()) == 0; }
	public byte[]	data() { return dataNative(handle); }
	/**
	 * An address counts as valid only when its string form is exactly 48 characters.
	 */
	public boolean	isValid() { return toString().length() == 48; }

	@Override protected void onDisposed() { destroyNative(handle); super.onDisposed(); }

	@Override public String toString() { return toStringNative(handle); }
}
