/*
 * Encrypts and decrypts byte arrays with DES by passing the cipher mode, the algorithm name and an
 * 8-byte key length to Encryptor's shared crypt method.
 */
package com.obbetia.webservice.security;

/**
 * DES (ECB, PKCS5 padding) with the key's UTF-8 bytes cut or zero-padded to 8 bytes. The code
 * does not tell the key derivation; this is this build's choice.
 */
public class DESEncryptor extends Encryptor
{
	public DESEncryptor()
	{
	}

	public byte[] encrypt(byte[] bt, String key)
	{
		return crypt(javax.crypto.Cipher.ENCRYPT_MODE, "DES", 8, bt, key);
	}

	public byte[] decrypt(byte[] bt, String key)
	{
		return crypt(javax.crypto.Cipher.DECRYPT_MODE, "DES", 8, bt, key);
	}
}
