package com.obbenor.component.common.security;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Password-based encryption. The cipher text carries its random 8-byte salt
 * at its end; the key is derived with 2000 iterations.
 */
public class PBE {

	public static final String DEFAULT_ALGORITHM = "PBEWithSHAAnd3KeyTripleDES";

	/** The name the JDK's SunJCE provider gives the same PKCS#12 scheme. */
	private static final String SUNJCE_3DES_ALGORITHM = "PBEWithSHA1AndDESede";

	private static final int SALT_LENGTH = 8;

	private static final int COUNT = 2000;

	private String algorithm;

	public PBE() {
		this(DEFAULT_ALGORITHM);
	}

	/**
	 * @param alg the PBE cipher name; null is the default
	 */
	public PBE(String alg) {
		this.algorithm = alg == null ? DEFAULT_ALGORITHM : alg;
		if (DEFAULT_ALGORITHM.equalsIgnoreCase(algorithm) && Security.getAlgorithms("Cipher").stream().noneMatch(algorithm::equalsIgnoreCase)) {
			this.algorithm = SUNJCE_3DES_ALGORITHM;
		}
	}

	public byte[] encrypt(byte[] plain, char[] pass)
			throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeySpecException,
			InvalidAlgorithmParameterException, IllegalStateException, IllegalBlockSizeException, BadPaddingException {
		byte[] salt = new byte[SALT_LENGTH];
		new SecureRandom().nextBytes(salt);
		byte[] cipherText = getCipher(Cipher.ENCRYPT_MODE, pass, salt).doFinal(plain);
		byte[] result = Arrays.copyOf(cipherText, cipherText.length + SALT_LENGTH);
		System.arraycopy(salt, 0, result, cipherText.length, SALT_LENGTH);
		return result;
	}

	public byte[] decrypt(byte[] cipher, char[] pass)
			throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeySpecException,
			InvalidAlgorithmParameterException, IllegalStateException, IllegalBlockSizeException, BadPaddingException {
		if (cipher.length < SALT_LENGTH) {
			throw new IllegalBlockSizeException("cipher text too short");
		}
		byte[] salt = Arrays.copyOfRange(cipher, cipher.length - SALT_LENGTH, cipher.length);
		return getCipher(Cipher.DECRYPT_MODE, pass, salt).doFinal(cipher, 0, cipher.length - SALT_LENGTH);
	}

	private Cipher getCipher(int mode, char[] pass, byte[] salt)
			throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeySpecException,
			InvalidAlgorithmParameterException {
		SecretKey key = SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(pass));
		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(mode, key, new PBEParameterSpec(salt, COUNT));
		return cipher;
	}
}
