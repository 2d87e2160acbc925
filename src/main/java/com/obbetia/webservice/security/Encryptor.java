/*
 * Base for symmetric ciphers: subclasses supply byte-level encrypt and decrypt. The String
 * overloads wrap those methods, encoding the text as UTF-8 and hex-encoding the cipher bytes on
 * encrypt, and hex-decoding on decrypt. The shared crypt helper lets a subclass do a whole cipher
 * pass in one call.
 */
package com.obbetia.webservice.security;

import com.obbetia.framework.SkyEncryptor;
import com.obbetia.webservice.base.Hex;

import java.io.UnsupportedEncodingException;

public abstract class Encryptor implements SkyEncryptor {
	
	public abstract byte[] encrypt(byte[] bt, String key);
	public abstract byte[] decrypt(byte[] bt, String key);
	
	public String encrypt(String str, String key) {
		// If the UTF-8 encoding throws, the exception is printed and this empty string is returned
		// instead of being rethrown.
		String encrypted = "";
		try {
			encrypted = Hex.toHex(this.encrypt(str.getBytes("utf-8"), key));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encrypted;
	}
	
	public String decrypt(String str, String key) {
		
		return new String(this.decrypt(Hex.toByte(str), key));
	}

	/**
	 * One ECB/PKCS5 pass of the named cipher, with the key's UTF-8 bytes cut or zero-padded to
	 * keyLength.
	 */
	protected static byte[] crypt(int mode, String algorithm, int keyLength, byte[] bt, String key) {
		try {
			byte[] k = java.util.Arrays.copyOf(key.getBytes("utf-8"), keyLength);
			javax.crypto.Cipher c = javax.crypto.Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
			c.init(mode, new javax.crypto.spec.SecretKeySpec(k, algorithm));
			return c.doFinal(bt);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

}
