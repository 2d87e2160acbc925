/*
 * Interface for byte-array encryption and decryption, with each call keyed by a string id.
 */
package com.obbetia.framework;

public interface SkyEncryptor {
	
	public byte[] encrypt(byte[] src, String Id);
	
	public byte[] decrypt(byte[] src, String Id);

	
}
