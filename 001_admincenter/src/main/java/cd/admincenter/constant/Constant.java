/*
 * Shared string constants for the admin center: configuration property keys, URL paths, header and
 * attribute names, message codes and small separator tokens. Every member is public static final,
 * and the class cannot be instantiated.
 */
package cd.admincenter.constant;

public final class Constant {

	/**
	 * Private so that no instance is ever created. Callers read the static fields directly.
	 */
	private Constant() {

	}

	public static final String LINE_SEPARATOR = System.lineSeparator();

	public static final String AUDIT_AUTHENTICATION = "Authentication";

	public static final String NOT_FOUND_URL = "/notFound";
	/**
	 * The forward: prefix makes Spring MVC dispatch to the UI index page on the server side, so
	 * the URL in the browser does not change.
	 */
	public static final String REDIRECT_URL = "forward:/ccd-ui/index.html";
	public static final String LOGOUT_URL = "/api/auth/logout";
	public static final String X_CORRELATION_ID = "X-CORRELATION-ID";

	// Messages
	public static final String INPUT_NOT_VALID = "ACBV029E";
	/**
	 * These are message codes that name a message, not the message text.
	 */
	public static final String NUMBER_FORMAT_INCORRECT = "ACBV030E";
	// OTHER CONST
	public static final String CSRF_HEADER_VALUE = "X-XSRF-TOKEN";
	public static final String HTTP_PROTOCOL = "http/1.1";
	public static final String TRUE = "TRUE";
	public static final String FALSE = "FALSE";
	public static final String ADMIN = "ADMIN";
	public static final String DASH = "-";

	// For SSL response
	public static final String SERVER_SSL_ENABLED = "server.ssl.enabled";
	public static final String CERT_ALIAS = "server.ssl.key-alias";
	public static final String KEYSTORE_PASSPHRASE = "changeit";

	public static final String EMAIL_HOST = "spring.mail.host";
	public static final String EMAIL_PORT = "spring.mail.port";
	public static final String EMAIL_USERNAME = "spring.mail.username";
	public static final String EMAIL_PASSPHRASE = "spring.mail.password";
	public static final String EMAIL_FROM_ID = "email.from.id";

	// ADMIN_CENTER
	public static final String EXT = "ext";
	public static final String NON = "non";
	
	// For SSL
	public static final String X509CERTIFICATE_SERVLET_REQUEST = "javax.servlet.request.X509Certificate";
	// For SSL response
	public static final String VALID_CERT_REQUIRED = "Unauthorized request encountered";

	public static final String COMMA = ",";
	public static final String DOT = ".";
	public static final String EQUAL_OPERATOR = "=";
	public static final String CN = "CN";
	/**
	 * The dot is escaped because String.split takes a regex, where a bare dot matches any
	 * character.
	 */
	public static final String DOT_REGEX = "\\.";
	public static final String SEMI_COLON = ";";
	public static final String OSA_URL = "/osa/events/post";
	public static final String PACKAGE_DOWNLOAD_URL = "/package/download/zip/";
	public static final String DATE_UTC = "UTC";
	public static final String XML_DEC = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	public static final String SUCCESS_CODE="200";
}
