/*
 * Static factory whose one method returns null for every name given.
 */
package com.obbetia.framework;

public class SkyEncryptorFactory {

	public static SkyEncryptor createEntriptor(String name) {
		return null;
	}
	
}
