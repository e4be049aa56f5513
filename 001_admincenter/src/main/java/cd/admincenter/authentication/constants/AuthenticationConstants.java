/*
 * Holds the authentication module's shared strings: error codes and messages, token claim names, a
 * password-strength pattern, URL and XML fragments, email subjects and bodies, and dotted
 * configuration key names. Only static final fields and a private constructor are declared, so
 * callers refer to the fields and never create an instance.
 */
package cd.admincenter.authentication.constants;

/**
 * This Constant file holds all the constants related to authentication module
 * 
 */

public class AuthenticationConstants {

    /**
     * Private so the class cannot be instantiated from outside; it holds no state.
     */
    private AuthenticationConstants() {
    }

//Authentication validation Messages
    public static final String USER_ID_NOT_FOUND = "AUTH001E";
    public static final String ENCRYPTION_FAILURE = "AUTH002E";
    public static final String INVALID_PASSPHRASE = "AUTH001E";
    public static final String INDIGESTABLE_PASSPHRASE = "AUTH001E";
    public static final String INDIGESTABLE_INVALID_PASSPHRASE = "AUTH012E";
    public static final String INVALID_DB_PASSPHRASE = "AUTH001E";
    public static final String REQUIRED_INPUT_MISSING = "AUTH006E";
    public static final String INVALID_CLIENT_IP_APPRESS = "AUTH001E";
    public static final String LOGIN_IP_LOCKED = "AUTH008E";
    public static final String EXTERNAL_AUTHENTICATION_FAILED = "AUTH009E";
    /**
     * Shares AUTH013E with USERID_INVALID, so the two conditions cannot be told apart by code
     * alone.
     */
    public static final String EXTERNAL_USER_PASSPHRASE_CHANGE_NOT_ALLOWED="AUTH013E";
    public static final String ACTION_NOT_ALLOWED = "AUTH010E";

    public static final String NO_VALID_LOGOUT = "AUTH011E";
    
	public static final String USERID_INVALID = "AUTH013E";
    
    public static final String ACTIVATION_CODE_INVALID = "AUTH014E";

    public static final String AUTH_ACCESS_DENIED = "AUTH015E";

    public static final String BAD_PASSPHRASE_STRENGTH = "AUTH016E";
    
    public static final String DECRYPTION_FAILURE = "Access Token Decryption failed";

    public static final String AUTH_HEADER_REQUIRED = "Authentication header is required";

    /**
     * Same text as AUTH_TOKEN_NOT_EXIST, so a missing token and an unknown token produce identical
     * wording.
     */
    public static final String AUTH_TOKEN_REQUIRED = "Access denied";

    public static final String AUTH_TOKEN_NOT_EXIST = "Access denied";

    public static final String AUTH_TOKEN_EXPIRED = "Access Token Expired";
    
    public static final String AUTH_PROCESS_GENERAL_EXCEPTION = "An internal issue has occured during Authentication";



    public static final String JWT_SIGNING_KEY = "<jwt-signing-key>";
    /**
     * Requires at least one uppercase letter, one lowercase letter, one digit and one of
     * #?!@$%^&*- anywhere, with a total length of eight or more; for example Abcdef1! matches,
     * while abcdef1! fails because it has no uppercase letter.
     */
    public static final String REGEX_USER_PASSPHRASE = "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@$%^&*-]).{8,}$";
    public static final String JWT_USER_ROLE = "rid";
    public static final String JWT_USER_ID = "id";
    public static final String JWT_IS_RESTRICTED = "res";
    public static final String NO_EXT_ID = "non";
    public static final String ACCOUNT_STATUS = "a";
    public static final String CHANGE_PASSPHRASE_URL = "/api/auth/password/changePassword";
    /**
     * These two fragments sit on either side of an entity name: the first closes a preceding
     * quoted attribute and opens entityName, and the second closes that value, adds a fixed
     * entityType attribute and ends the element with />.
     */
    public static final String XML_ENTITY_NAME = "\" entityName=\"";
    public static final String XML_ENTITY_TYPE = "\" entityType=\"ControlCenterUser\"/>";
    public static final String COLON = ":";
    public static final String PREFIX_WEB_URL = "https://";
  	public static final String POSTFIX_WEB_URL = "/ccd-ui/activationCode?token=";
	public static final String TEMPORARY_PASSPHRASE_PREFIX = "{TEMP}";
	public static final String PASSPHRASE_EMAIL_SUBJECT="New User for Control Center Director is Successfully Registered";
	public static final String FORGOT_EMAIL_SUBJECT="ALERT! Account forgot password request inititated";
	public static final String RESET_EMAIL_SUBJECT="ALERT! Account reset password request inititated";
	public static final String HI_USER="Dear %s, \r\n";
	public static final String THANKS_USER="Thanks,\r\nAcme Control Center Director";
	/**
	 * Has two %s slots, the user name and then the link, so
	 * String.format(NEW_USER_PASSPHRASE_EMAIL_BODY, name, link) fills them in that order; line
	 * breaks are \r\n.
	 */
	public static final String NEW_USER_PASSPHRASE_EMAIL_BODY = "Dear %s, \r\n\r\nWelcome to Control Center Director! Your user account has been created. \r\nPlease click on the link below to activate your access to the Control Center Director account: \r\n%s \r\n\r\nThanks,\r\nAcme Control Center Director";
	public static final String RESET_PASSPHRASE_EMAIL_BODY = "Dear %s, \r\n\r\nWe have received a request for reset password for your Control Center Director account. Please click on the link below to reset your password: \r\n%s\r\n\r\nIf you did not request this change, please contact your System Administrator to secure your account. \r\n\r\n\r\nThanks,\r\nAcme Control Center Director";
	public static final String FORGOT_PASSPHRASE_EMAIL_BODY = "Dear %s, \r\n\r\nWe have received a request for forgot password from your Control Center Director account. \r\nPlease login to your account using the activation link given below: \r\n%s\r\n\r\nThanks,\r\nAcme Control Center Director";
	public static final String ACTIVITY_INTIMATION_EMAIL_SUBJECT="ALERT! Account Activity Reported";
	/**
	 * Has only one %s, for the name. String.format ignores extra arguments, but throws
	 * MissingFormatArgumentException when given none.
	 */
	public static final String ACTIVITY_INTIMATION_EMAIL_BODY="Dear %s, \r\n\r\nYour password has been recently changed. If you did not request this change, please contact your System Administrator to secure your account. \r\n\r\n\r\nThanks,\r\nAcme Control Center Director";
	
    public static final String SEAS_SECURE_CONNECTION="seas.secureConnection";
    public static final String SEAS_PROFILE_NAME="seas.profileName";
    public static final String SEAS_PRIMARY_ADDRESS="seas.primaryAddress";
    public static final String SEAS_PRIMARY_PORT="seas.primaryPort";
    public static final String SEAS_ALTERNATE_ADDRESS="seas.alternateAddress";
    public static final String SEAS_ALTERNATE_PORT="seas.alternatePort";
    public static final String SEAS_PERSISTENT_CONNECTION="seas.persistent.connection";
    public static final String DEFAULT_SECURE_PROTOCOL="default.secure.protocol";
    public static final String KEY_STORE_KEY="key.store.key";
    public static final String KEY_STORE_TYPE="key.store.type";
    public static final String KEY_STORE_PASSPHRASE_KEY="key.store.passphrase.key";
    public static final String TRUST_STORE_KEY="trust.store.key";
    public static final String TRUST_STORE_PASSPHRASE_KEY="trust.store.passphrase.key";
    public static final String TRUST_STORE_TYPE="trust.store.type";
    public static final String SEAS_ALIAS_NAME="seas.alias";

    
}
