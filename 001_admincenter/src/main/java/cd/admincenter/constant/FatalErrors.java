/*
 * Holds message codes for fatal errors. The class cannot be instantiated.
 */
package cd.admincenter.constant;

public final class FatalErrors {

	private FatalErrors() {

	}

	public static final String PACKAGE_UPLOAD_DIR_NOT_CONFIGURED = "ACPCK001F";
}
