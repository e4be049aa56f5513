package cd.security;

/**
 * The Class CryptoException.
 *
 * The constants CACL002E to CACL026E are the message keys used as exception reasons.
 */
public class CryptoException extends Exception {
	/**
	 * Each CACL*E constant's value equals its name, and it is passed as the exception message
	 * itself. Callers therefore see only the key. No keys exist for 016 to 019.
	 */
	public static final String CACL002E = "CACL002E";

    public static final String CACL003E = "CACL003E";
    
    public static final String CACL004E = "CACL004E";

    public static final String CACL005E = "CACL005E";

    public static final String CACL006E = "CACL006E";
    
    public static final String CACL007E = "CACL007E";
    
    public static final String CACL008E = "CACL008E";

    public static final String CACL009E = "CACL009E";
    
    public static final String CACL010E = "CACL010E";

    public static final String CACL011E = "CACL011E";

    public static final String CACL012E = "CACL012E";

    public static final String CACL013E = "CACL013E";

    public static final String CACL014E = "CACL014E";

    public static final String CACL015E = "CACL015E";

    public static final String CACL020E = "CACL020E";

    public static final String CACL021E = "CACL021E";

    public static final String CACL022E = "CACL022E";

    public static final String CACL023E = "CACL023E";

    public static final String CACL024E = "CACL024E";

    public static final String CACL025E = "CACL025E";

    public static final String CACL026E = "CACL026E";

    private static final long serialVersionUID = 6435651533252782385L;
    
	/**
	 * Instantiates a new crypto exception.
	 *
	 * @param message the message
	 */
	public CryptoException(String message) {
		super(message);
	}
	/**
	 * Instantiates a new crypto exception.
	 *
	 * @param nestedThrowable the nested throwable
	 */
	public CryptoException(Throwable nestedThrowable) {
		// Throwable sets the message to the cause's toString(), so the key text of a nested
		// CryptoException stays readable.
		super(nestedThrowable);
	}

}
