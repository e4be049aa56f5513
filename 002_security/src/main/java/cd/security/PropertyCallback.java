package cd.security;

import java.io.IOException;

/**
 * The Interface PropertyCallback. Has method to get String value from file
 */
public interface PropertyCallback {
	
	/**
	 * Gets the string value.
	 *
	 * @param userPassEncryptedFile the user pass encrypted file
	 * @return the string value
	 * @throws IOException
	 */
	String getStringValue(String userPassEncryptedFile) throws IOException;

}
