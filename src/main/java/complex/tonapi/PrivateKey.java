/*
 * Adds the operations that need the secret key bytes. These are generating a key, deriving its
 * PublicKey, signing a Cell by its handle, and decrypting data, which decryptText turns into text
 * through Utils.bytesToString. parse reads base64 text through Key.from.
 */
package complex.tonapi;

import complex.shared.Utils;

public class PrivateKey extends Key
{
	public PrivateKey(byte[] keyData) { super(keyData); }

	private static native byte[] decryptNative(byte[] keyData, byte[] data);
	public static PrivateKey	generate() { return new PrivateKey(generateNative()); }
	private static native byte[] generateNative();
	private static native byte[] getPublicKeyNative(byte[] keyData);
	public static PrivateKey	parse(String base64) { return new PrivateKey(Key.from(base64)); }
	private static native byte[] signNative(byte[] keyData, long cell);

	public byte[]		decrypt(byte[] data) { return decryptNative(keyData, data); }
	public String		decryptText(byte[] data) { return Utils.bytesToString(decrypt(data)); }

	public PublicKey	getPublicKey() { return new PublicKey(getPublicKeyNative(keyData)); }
	public byte[]		sign(Cell cell) { return signNative(keyData, cell.handle); }
}
