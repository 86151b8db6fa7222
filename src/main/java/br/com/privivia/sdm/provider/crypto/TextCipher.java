/*
 * Encrypts strings to bytes and back with AES in CFB8 mode without padding. Both directions use
 * one cached 16-byte key and the same IV, so data written in one run can be read in a later one.
 * Each cipher is built on its first request and then reused. Failures are logged and turned into a
 * null result instead of an exception.
 */
package br.com.privivia.sdm.provider.crypto;

import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TextCipher {

	private static Cipher encryptCipher = null;
	private static Cipher decryptCipher = null;
	private static byte[] keyBytes = null;
	
	/**
	 * A Random with a fixed seed yields the same 16 bytes in every process, giving a stable
	 * 128-bit key; the array is kept so later calls skip the generation.
	 */
	private static byte[] deriveKey() {
		if (keyBytes == null) {
			keyBytes = new byte[16];
			// semente fixa: a chave gerada é sempre a mesma
			new Random(19851128L).nextBytes(keyBytes);
		}
		
		return keyBytes;
	}
	
	/**
	 * Builds and initialises the cipher once; doFinal returns it to its initialised state, so
	 * every later encrypt call starts again from the same IV.
	 */
	public static Cipher getEncryptCipher() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		if (encryptCipher == null) {
			SecretKeySpec key = new SecretKeySpec(deriveKey(), "AES");
	        encryptCipher = Cipher.getInstance("AES/CFB8/NoPadding");
	        encryptCipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(new byte[16]));
		}
		
		return encryptCipher;
	}
	
	public static Cipher getDecryptCipher() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		if (decryptCipher == null) {
			SecretKeySpec key = new SecretKeySpec(deriveKey(), "AES");
	        decryptCipher = Cipher.getInstance("AES/CFB8/NoPadding");
	        decryptCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(new byte[16]));
		}
		
		return decryptCipher;
	}
	
	/**
	 * CFB8 with NoPadding makes the output exactly as long as the UTF-8 input: "olá" is 4 bytes,
	 * so 4 bytes come back. Any exception, including a null text, yields null.
	 */
	public static byte[] encrypt(String text) {
		byte[] result = null;
		
		try {
			result = getEncryptCipher().doFinal(text.getBytes("UTF-8"));
		}
		catch (Exception e) {
			Log.e("CryptoEngine", "Error encrypting text: " + e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * Returns null when decryption or UTF-8 decoding throws, for example on a null array.
	 */
	public static String decrypt(byte[] encryptedText) {
		String result = null;
		
		try {
			byte[] output = getDecryptCipher().doFinal(encryptedText);
			result = new String(output, "UTF-8");
		}
		catch (Exception e) {
			Log.e("CryptoEngine", "Error decrypting text: " + e.getMessage());
		}
		
		return result;
	}
}
