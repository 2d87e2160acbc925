package com.normetix.register.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the passwords sent to the passport service (login, register, find password).
 * Also used by com.obbetia.voip.utils.CipherUtil.
 *
 * Mode: AES-128/GCM/NoPadding with a fresh random 12-byte IV for each call, so equal passwords
 * give different cipher texts. Key: the first 16 bytes of SHA-256 over the UTF-8 bytes of the key
 * string. Plain text is taken as UTF-8; the result is the IV followed by the cipher text and its
 * 16-byte tag, in standard Base64 (RFC 4648, padded, no line breaks). The passport stand-in
 * decrypts the same way.
 */
public class CipherUtil {

	/** AES key shared with the passport service. */
	public static String client_secret = "normetix-passport-client-secret";

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encryptAES(String content, String key) {
		if (content == null || key == null) {
			return null;
		}
		try {
			byte[] raw = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF8));
			SecretKeySpec spec = new SecretKeySpec(raw, 0, 16, "AES");
			byte[] plain = content.getBytes(UTF8);
			byte[] out = new byte[12 + plain.length + 16];
			new SecureRandom().nextBytes(out);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, spec, new GCMParameterSpec(128, out, 0, 12));
			cipher.doFinal(plain, 0, plain.length, out, 12);
			return java.util.Base64.getEncoder().encodeToString(out);
		} catch (Exception e) {
			LogTrace.d("CipherUtil", "encryptAES", e.toString());
			return null;
		}
	}
}
