/*
 * Defines algorithm name constants and an iteration count, and picks the cipher algorithm from the
 * ALGDEFAULT system property.
 */
package cd.security.provider;

public class SCIDefs {

    public static final String ALGDEFAULT = "DESede";

    public static final String ALG_AES = "AES";

    public static final String ALG_DES = "DES";

    public static final String ALG_DESEDE = "DESede";

    public static final String ALG_RC2 = "RC2";

    public static final String ALG_SHA1 = "SHA";

    public static final String ALG_SHA2 = "SHA-256";

    public static final String ALG_MD5 = "MD5";

    public static final String ALGDEFAULT_PROPERTY = "ALGDEFAULT";

    public static final int DEFAULT_ITERATION_COUNT = 2048;

    public static String getAlgorithm() throws Exception {
        String temp = System.getProperty(SCIDefs.ALGDEFAULT_PROPERTY);

        if ((temp != null) && (temp.trim().length() > 0)) {
            // Only DESede or AES are accepted, case-insensitively, and the property's own spelling
            // is returned: "aes" returns "aes", while "RC2", blank or unset falls back to DESede.
            if (temp.equalsIgnoreCase(SCIDefs.ALG_DESEDE) || temp.equalsIgnoreCase(SCIDefs.ALG_AES)) {
                return temp;
            }
        }

        return SCIDefs.ALG_DESEDE;
    }
}
