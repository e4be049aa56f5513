/*
 * Holds the error code strings for package failures: duplicate checksum or version, concurrent
 * modification, and invalid platform or architecture.
 */
package cd.admincenter.pckg.constant;

public final class PackageExceptionConstants {

	private PackageExceptionConstants() {

	}

	public static final String DUPLICATE_PACKAGE_WITH_CHECKSUM_OR_VERSION = "PKD00001E";
	public static final String CONCURRENT_MODIFICATION = "PKD00002E";
	public static final String NOT_VALID_PLATFORM = "ACBV024E";
	public static final String NOT_VALID_ARCHITECTURE = "ACBV025E";
}
