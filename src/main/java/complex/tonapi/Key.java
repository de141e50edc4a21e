/*
 * Holds raw key bytes shared by PrivateKey and PublicKey, converts them to and from base64 text
 * through native calls, and saves them under "keyData".
 */
package complex.tonapi;

import complex.shared.IData;
import complex.shared.Serializable;
import complex.shared.Utils;

public class Key extends Serializable
{
	static { System.loadLibrary("tonapi"); }

	public final byte[] keyData;

	public Key(IData data) { keyData = (byte[]) data.get("keyData"); }

	public Key(byte[] keyData) { this.keyData = keyData; }

	protected static byte[] from(String base64) { return parseNative(base64); }

	private static native byte[] parseNative(String base64);
	private static native String toStringNative(byte[] keyData);

	/**
	 * Compares byte contents through Utils.arraysEqual, not array references.
	 */
	public boolean compareTo(Key key) { return Utils.arraysEqual(keyData, key.keyData); }

	@Override protected void save(IData data) { data.set("keyData", keyData); }

	@Override public String toString() { return toStringNative(keyData); }
}
