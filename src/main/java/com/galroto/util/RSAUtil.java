package com.galroto.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	/**
	 * Encrypts strText (UTF-8) with the server's public key. strKey is the Base64 of the key's
	 * X.509 (SubjectPublicKeyInfo) encoding, without PEM header. Returns the cipher text as Base64
	 * (no line breaks), or "" when the key is unusable.
	 */
	public static String encryptByCertificate(String strText, String strKey)
	{
		try {
			byte[] keyBytes = Base64.decode(strKey, Base64.DEFAULT);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] encrypted = cipher.doFinal(strText.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
