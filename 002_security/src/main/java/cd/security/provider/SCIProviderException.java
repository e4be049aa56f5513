/*
 * Declares the checked exception of the provider package, so callers must catch or declare it. The
 * two-argument form keeps the lower-level exception as the cause, as SCIUtil.decode does for
 * Base64 errors.
 */
package cd.security.provider;

/**
 * SCIProviderException is thrown when encoding, decoding, encryption or decryption in this
 * provider fails.
 */
public class SCIProviderException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new provider exception.
     * 
     * @param message the message
     */
    public SCIProviderException(String message) {
        super(message);
    }

    /**
     * Instantiates a new provider exception.
     * 
     * @param message the message
     * @param cause the nested throwable
     */
    public SCIProviderException(String message, Throwable cause) {
        super(message, cause);
    }
}
