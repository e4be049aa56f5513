/*
 * String error codes for package failures; VersionInfoModel throws PackageException with the
 * platform and architecture codes, and the private constructor stops instances being made.
 */
package com.garvirel.constants;

public final class PackageExceptionConstants {
    public static final String DUPLICATE_PACKAGE_WITH_CHECKSUM_OR_VERSION = "PKD00001E";
    public static final String CONCURRENT_MODIFICATION = "PKD00002E";
    public static final String NOT_VALID_PLATFORM="ACBV024E";
    public static final String NOT_VALID_ARCHITECTURE="ACBV025E";

    private PackageExceptionConstants() {
    }

}
