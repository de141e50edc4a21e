/*
 * Encrypts bytes or text with the public key bytes through a native call. Text is first converted
 * with Utils.stringToBytes, which matches PrivateKey.decryptText.
 */
package complex.tonapi;

import complex.shared.Utils;

/**
 * Класс представляет открытый ключ кошелька. Позволяет шифровать данные.
 */
public class PublicKey extends Key
{
	public PublicKey(byte[] keyData) { super(keyData); }

	private static native byte[] encryptNative(byte[] keyData, byte[] data);
	public static PublicKey parse(String base64)			{ return new PublicKey(Key.from(base64)); }

	public byte[] encrypt(String str)						{ return encrypt(Utils.stringToBytes(str)); }
	public byte[] encrypt(byte[] data)						{ return encryptNative(keyData, data); }
}
