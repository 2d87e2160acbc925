/*
 * Encrypts and decrypts byte arrays with AES by passing the cipher mode, the algorithm name and a
 * 16-byte key length to the inherited crypt method.
 */
package com.obbetia.webservice.security;

/**
 * AES (ECB, PKCS5 padding) with the key's UTF-8 bytes cut or zero-padded to 16 bytes. The code
 * does not tell the key derivation; this is this build's choice.
 */
public class AESEncryptor extends Encryptor
{
	public AESEncryptor()
	{
	}

	public byte[] encrypt(byte[] bt, String key)
	{
		return crypt(javax.crypto.Cipher.ENCRYPT_MODE, "AES", 16, bt, key);
	}

	public byte[] decrypt(byte[] bt, String key)
	{
		return crypt(javax.crypto.Cipher.DECRYPT_MODE, "AES", 16, bt, key);
	}
}
