/*
 * Tests VersionInfoModel.fromString, which parses a package file name into version parts, OS,
 * platform, architecture and fix, and VersionCalculation, which packs those parts into one long.
 * Unsupported platforms and architectures throw PackageException with a code, and an unknown OS
 * throws IllegalArgumentException.
 */
package com.garvirel.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.garvirel.constants.PackageExceptionConstants;
import com.garvirel.exception.PackageException;
import com.garvirel.util.VersionCalculation;

import org.junit.jupiter.api.Test;

public class VersionInfoModelTest {

    /**
     * Feeds each parsed field to the six-argument VersionCalculation.getVersion.
     */
    private static long lngVersion(VersionInfoModel vi) {
        return VersionCalculation.getVersion(vi.getvVersion(), vi.getrVersion(), vi.getmVersion(), vi.getfVersion(),
                vi.getiFixVersion(), vi.getOs());
    }

    @Test
    public void validPackageNamesGiveTheirVersion() throws PackageException {
        VersionInfoModel unix = VersionInfoModel.fromString("6.1.0.2-TestProdforUnix-Linux-X86-iFix03.Z");
        assertEquals("Unix/Linux/X86/iFix3", unix.getOs() + "/" + unix.getPlatform() + "/" + unix.getArchitecture() + "/" + unix.getiFixVersion());
        // The expected number holds the parts in two-digit groups: 6, 01, 00, 02, fix 03, then 00.
        assertEquals(60100020300L, lngVersion(unix));

        VersionInfoModel windows = VersionInfoModel.fromString("6.1.0.4-TestProdforMicrosoftWindows-X64-Setup-if02.Z");
        // The Windows name gives the platform in lower case and keeps the short if prefix of the
        // fix.
        assertEquals("Windows/windows/X64/if2", windows.getOs() + "/" + windows.getPlatform() + "/" + windows.getArchitecture() + "/" + windows.getiFixVersion());
        assertEquals(60100040200L, lngVersion(windows));

        // No fix, and a product name holding "if" is not taken for one.
        VersionInfoModel noFix = VersionInfoModel.fromString("6.1.0.3-CertifyforUnix-AIX-pSeries.Z");
        assertNull(noFix.getiFixVersion());
        assertEquals(60100030000L, lngVersion(noFix));
    }

    @Test
    public void invalidPackageNamesAreRefused() throws PackageException {
        assertEquals(PackageExceptionConstants.NOT_VALID_PLATFORM, assertThrows(PackageException.class,
                () -> VersionInfoModel.fromString("6.1.0.2-TestProdforUnix-zOS-X86.Z")).getCode());
        assertEquals(PackageExceptionConstants.NOT_VALID_ARCHITECTURE, assertThrows(PackageException.class,
                () -> VersionInfoModel.fromString("6.1.0.2-TestProdforUnix-Linux-ARM64-iFix03.Z")).getCode());
        assertEquals(PackageExceptionConstants.NOT_VALID_ARCHITECTURE, assertThrows(PackageException.class,
                () -> VersionInfoModel.fromString("6.1.0.2-TestProdforMicrosoftWindows-ARM-Setup.Z")).getCode());
        assertThrows(IllegalArgumentException.class, () -> VersionInfoModel.fromString("6.1.0.2-TestProdforzOS-Z-X86.Z"));
        // A name that does not start with a version gives null, and so does the empty string.
        assertNull(VersionInfoModel.fromString("TestProd-Linux-X86.Z"));
        assertNull(VersionInfoModel.fromString(""));
    }
}
