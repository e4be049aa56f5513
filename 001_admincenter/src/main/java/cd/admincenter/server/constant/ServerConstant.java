/*
 * String constants for server handling, held on a class that cannot be instantiated. They fall
 * into error codes with the prefix SRBV, result and status words, request attribute names, and
 * values used to locate installation settings.
 */
package cd.admincenter.server.constant;

public class ServerConstant {

    /**
     * Private so the class only serves as a constant holder.
     */
    private ServerConstant() {
    }

    public static final String SERVER_ID_NOT_EXIST = "SRBV001E";

    public static final String SERVER_NAME_LENGTH = "SRBV002E";

    public static final String SERVER_DESC_MAX_LENGTH = "SRBV003E";

    public static final String MAX_LENGTH = "SRBV004E";

    public static final String USER_ID_PASS_REQUIRED = "SRBV005E";

    public static final String REGEX_ERROR = "SRBV006E";

    public static final String UNIQUE_SERVER = "SRBV007E";

    /**
     * Declared out of numeric order: its code SRBV010E follows SRBV007E here, while SRBV008E and
     * SRBV009E come next, so check all codes before picking a new number.
     */
    public static final String UNIQUE_SERVER_NAME = "SRBV010E";

    public static final String SERVER_MODIFIED_BY = "SRBV008E";

    public static final String SERVER_TIME_ZONE_REQUIRED = "SRBV009E";

    public static final String AGENT_MUST_BE_DOWN = "SRBV011E";

    public static final String CONNECTION_TYPE = "SRBV012E";

    public static final String STATUS_MONITOR_REST_TIME_SIZE_EXCEEDS = "SRBV013E";

    public static final String CONNECTION_TIME_OUT_SIZE_EXCEEDS = "SRBV014E";

    public static final String CONNECTION_TIME_OUT_SIZE_SHORT = "SRBV015E";

    public static final String API_PORT_SIZE_EXCEEDS = "SRBV016E";

    /**
     * Result words, distinct from the SRBV error codes above.
     */
    public static final String DONE = "DONE";

    public static final String FAIL = "FAIL";

    public static final String BLANK = "";

    /**
     * Status words; there are three of them, UP, DOWN and SHUNNED.
     */
    public static final String STATUS_UP = "UP";

    public static final String STATUS_DOWN = "DOWN";

    public static final String STATUS_SHUNNED = "SHUNNED";

    public static final String HOSTNAME = "hostname";

    public static final String IP_ADDRESS = "ipAddress";

    /**
     * Key of the standard Java system property holding the process working directory.
     */
    public static final String USER_DIRECTORY = "user.dir";

    /**
     * A single backslash character; the literal needs two because Java escapes it.
     */
    public static final String BACKSLASH = "\\";

    /**
     * Relative path, so the file it reaches depends on the directory it is resolved against.
     */
    public static final String CC_INSTALL_VARIABLES_PATH = "../conf/InstallationInfo.properties";

    public static final String CC_HOSTNAME_ATTRIBUTE = "CCENTER_WEB_START_HOSTNAME";
}
