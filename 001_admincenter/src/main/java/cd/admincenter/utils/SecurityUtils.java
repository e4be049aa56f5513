/*
 * Encrypts and decrypts password text with the password-based cipher PBEWithSHA1AndDESede,
 * deriving the key from a passphrase. Each encryption draws a fresh 8-byte salt, appends it after
 * the ciphertext and Base64-encodes the result. Decryption splits the last 8 bytes off as the
 * salt. Both sides must use the same passphrase, salt length and iteration count, so changing
 * either constant makes stored values unreadable.
 */
package cd.admincenter.utils;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.xml.bind.DatatypeConverter;

public class SecurityUtils {

	/**
	 * Iteration count for key derivation. Decryption reads this same field rather than a value
	 * stored with the data.
	 */
	private static int COUNT = 2000;
	private static int SALT_LENGTH = 8;
	private static final String cipherSuite = "PBEWithSHA1AndDESede";

	private static byte[] getSalt(int length) {
		SecureRandom random = new SecureRandom();
		byte bytes[] = new byte[length];
		random.setSeed(System.currentTimeMillis() + Runtime.getRuntime().freeMemory());
		random.nextBytes(bytes);
		return bytes;
	}

	// Code for encrypting and decrypting
	public static String encryptData(String passphrase, char cleartextPwd[]) throws Exception {

		SecretKeyFactory keyFac = SecretKeyFactory.getInstance(cipherSuite);
		PBEKeySpec pbeKeySpec = new PBEKeySpec(passphrase.toCharArray());
		SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);

		Cipher pbeCipher = Cipher.getInstance(cipherSuite);
		byte[] salt = getSalt(SALT_LENGTH);
		PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, COUNT);
		pbeCipher.init(Cipher.ENCRYPT_MODE, pbeKey, pbeParamSpec);
		// Bytes use the platform default charset here and in decryptData, so non-ASCII text
		// round-trips only when both run with the same default.
		byte[] cleartext = (new String(cleartextPwd)).getBytes();
		byte[] cipherText = pbeCipher.doFinal(cleartext);
		// Example: 16 bytes of ciphertext plus 8 bytes of salt make 24 bytes, which Base64 turns
		// into 32 characters.
		byte[] cipherTextWithSalt = Arrays.copyOf(cipherText, cipherText.length + SALT_LENGTH);
		for (int i = 0; i < SALT_LENGTH; ++i) {
			cipherTextWithSalt[i + cipherText.length] = salt[i];
		}

		String ciphertextBase64 = DatatypeConverter.printBase64Binary(cipherTextWithSalt);
		return ciphertextBase64;
	}

	public static char[] decryptData(String passphrase, String ciphertextBase64Pwd) throws Exception {

		SecretKeyFactory keyFac = SecretKeyFactory.getInstance(cipherSuite);
		PBEKeySpec pbeKeySpec = new PBEKeySpec(passphrase.toCharArray());
		SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);

		byte[] cipherTextWithSalt = DatatypeConverter.parseBase64Binary(ciphertextBase64Pwd);
		// Input shorter than 8 decoded bytes gives a negative length, so this line throws.
		byte cipherText[] = Arrays.copyOf(cipherTextWithSalt, cipherTextWithSalt.length - SALT_LENGTH);

		byte[] salt = Arrays.copyOfRange(cipherTextWithSalt, cipherTextWithSalt.length - SALT_LENGTH,
				cipherTextWithSalt.length);

		Cipher pbeCipher = Cipher.getInstance(cipherSuite);
		PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, COUNT);
		pbeCipher.init(Cipher.DECRYPT_MODE, pbeKey, pbeParamSpec);
		byte[] cleartext = pbeCipher.doFinal(cipherText);
		return (new String(cleartext)).toCharArray();
	}

}
