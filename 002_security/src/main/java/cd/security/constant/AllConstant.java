package cd.security.constant;

/**
 * Constatnt definitions.
 *
 */
public class AllConstant {
	/** Constant for CONFIG_DIR. */
	public static final String CONFIG_DIR = "CONFIG_DIR";
	
	/** Constant for DES Padding. */
	public static final String DPADDING = "DESede/CBC/PKCS5Padding";
	
	/** Constant for RC2 padding. */
	public static final String RPADDING = "RC2/CBC/PKCS5Padding";
	
	/** Constant for default algorithm. */
	public static final String ALGDEFAULT = "DESede";
	
	/** Constant for AES algorithm. */
	public static final String ALG_AES = "AES";
	
	/** Constant for DES algorithm. */
	public static final String ALG_DES = "DES";
	
	/** Constant for DESede algorithm. */
	public static final String ALG_DESEDE = "DESede";
	
	/** Constant for RC2 algorithm. */
	public static final String ALG_RC2 = "RC2";
	
	/** Constant for SHA1 algorithm. */
	public static final String ALG_SHA1 = "SHA";
	
	/** Constant for SHA2 algorithm. */
	public static final String ALG_SHA2 = "SHA-256";
	
	/** Constant for MD5 algorithm. */
	public static final String ALG_MD5 = "MD5";
	
	/** Constant for algorithm property. */
	public static final String ALGDEFAULT_PROPERTY = "ALGDEFAULT";
	
	/** Constant for default interation count for Password Based Encryption. */
	public static final int DEFAULT_ITERATION_COUNT = 2048;
	
	/** Constant value 1 for tests. */
	public static final String CONSTANT_1 = "Testing 123";
	
	/** Constant value 2 for tests. */
	public static final String CONSTANT_2 = "WRONG_ENCRYPTION";
	
	/** Constant value 3 for tests. */
	public static final String CONSTANT_3 = "DESede/CBC/PKCS5Padding";

	/**
	 * Instantiates a new all constant.
	 */
	private AllConstant() {
		
	}

}
