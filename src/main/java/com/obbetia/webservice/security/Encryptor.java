package com.obbetia.webservice.security;

import com.obbetia.webservice.base.Hex;

import java.io.UnsupportedEncodingException;

public abstract class Encryptor {
	
	public abstract byte[] encrypt(byte[] bt, String key);
	public abstract byte[] decrypt(byte[] bt, String key);
	
	public String encrypt(String str, String key) {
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

}
