/*
 * Checks VersionCalculation.getVersion. The string form takes a dotted version followed by a fix
 * after the underscore, and the iFix and short if prefixes give the same number for both Unix and
 * unix.
 */
package com.garvirel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class VersionCalculationTest {

    @Test
    public void versionTextPacksIntoOneNumber() {
        assertEquals(60100020300L, VersionCalculation.getVersion("6.1.0.2_iFix03", "unix"));
        // Anything but four dotted parts keeps only the fix number.
        assertEquals(0L, VersionCalculation.getVersion("6.1", "unix"));
    }

    @Test
    public void shortIfPrefixCountsOnUnixToo() {
        assertEquals(60100020300L, VersionCalculation.getVersion(6, 1, 0, 2, "if3", "Unix"));
        assertEquals(60100020300L, VersionCalculation.getVersion("6.1.0.2_if3", "unix"));
    }
}
