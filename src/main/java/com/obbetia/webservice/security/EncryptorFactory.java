/*
 * Maps a cipher name to an Encryptor subclass. Names are matched exactly and case-sensitively, and
 * any other name, including null, yields null.
 */
package com.obbetia.webservice.security;

public class EncryptorFactory {

	public static Encryptor getInstance(String type) {
		Encryptor enc = null;
		if ("AES".equals(type)) {
			enc = new AESEncryptor();
		} else if ("DES".equals(type)) {
			enc = new DESEncryptor();
		}
		
		return enc;
	}
	
	public static void main(String[] args) {
		Encryptor enc = EncryptorFactory.getInstance("DES");
		String encrypt = enc.encrypt("fdfd", "YOUR_DES_KEY_HERE");
		System.out.println(encrypt);
	}
}
