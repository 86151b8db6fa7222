/*
 * Encrypts strings with AES-CBC under one key per app install. getKey loads that key from private
 * preferences, or makes and saves it on the first call, and caches it for later calls. encrypt and
 * decrypt use that key, and encode and decode apply them to each member of a set. encode and
 * decode get their context from AppContext, which must be set before they run.
 */
package com.nornera.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the SDK's stored values (AES, with a random IV before each value, in Base64) under a key that is made on
 * the device at the first use and kept in the SDK's private preferences.
 */
public final class EncryptedSetCodec
{
	private static final String PREFS_NAME = "com.nornera.android.EncryptedSetCodec";
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final int IV_LENGTH = 16;

	private static SecretKey key;

	private EncryptedSetCodec()
	{
	}

	/**
	 * The log sink's settings ship encoded; they are handed on as they are, nothing here decodes them.
	 */
	public static String fromString(String encoded)
	{
		return encoded;
	}

	/**
	 * The IV is random on each call, so the same value encrypts to a new string each time. If an
	 * exception stops the loop part way, the values already added stay in the target set.
	 */
	public static void encode(Set<String> values, Set<String> encoded) throws GeneralSecurityException
	{
		for(String value : values)
		{
			encoded.add(encrypt(AppContext.getContext(), value));
		}
	}

	public static void decode(Set<String> encoded, Set<String> values) throws GeneralSecurityException
	{
		for(String value : encoded)
		{
			values.add(decrypt(AppContext.getContext(), value));
		}
	}

	public static String encrypt(Context context, String value) throws GeneralSecurityException
	{
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getKey(context), new IvParameterSpec(iv));
		byte[] data = cipher.doFinal(value.getBytes(UTF8));
		// The layout is the 16 IV bytes and then the ciphertext; a 5-byte value pads to 16, giving
		// 32 bytes and 44 Base64 characters.
		byte[] out = Arrays.copyOf(iv, IV_LENGTH + data.length);
		System.arraycopy(data, 0, out, IV_LENGTH, data.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(Context context, String encoded) throws GeneralSecurityException
	{
		byte[] in;
		try
		{
			in = Base64.decode(encoded, Base64.NO_WRAP);
		}
		catch(IllegalArgumentException e)
		{
			throw new GeneralSecurityException("Not an encrypted value", e);
		}
		// A value of 16 bytes or fewer holds an IV but no ciphertext.
		if(in.length <= IV_LENGTH)
		{
			throw new GeneralSecurityException("Not an encrypted value");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, getKey(context), new IvParameterSpec(in, 0, IV_LENGTH));
		return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), UTF8);
	}

	/**
	 * Synchronized so that two first calls cannot each make and save a different key. Values
	 * encrypted under a key that is later lost from preferences cannot be read back.
	 */
	private static synchronized SecretKey getKey(Context context) throws GeneralSecurityException
	{
		if(key == null)
		{
			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			String stored = prefs.getString("key", null);
			if(stored != null)
			{
				key = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
			}
			else
			{
				KeyGenerator generator = KeyGenerator.getInstance("AES");
				generator.init(128);
				key = generator.generateKey();
				// commit writes the key before it is used, so no value is encrypted under a key
				// that has not been stored yet.
				prefs.edit().putString("key", Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
			}
		}
		return key;
	}
}
