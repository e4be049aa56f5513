/*
 * Turns a four-part version and an optional fix number into one comparable Long. The public
 * getVersion methods pick the unix or Windows parser, which splits the text into version parts and
 * fix number. The parser then hands both to versionEval for the numeric packing.
 */
package com.garvirel.util;

import org.apache.commons.lang3.StringUtils;

public final class VersionCalculation {
    private VersionCalculation() {
    }

    /**
     * Expects v.r.m.f or v.r.m.f_iFixN, and takes the text after iFix in the part following the
     * underscore as the fix number.
     */
    static Long getVersionUnix(String version) {
        String[] versionOnly;
        String iFixNumberStr;
        if (version.contains("iFix")) {
            String[] versionParts = (version.split("_"));
            versionOnly = versionParts[0].split("\\.");
            iFixNumberStr = versionParts[1].split("iFix")[1];
        } else {
            versionOnly = version.split("\\.");
            iFixNumberStr = "0";
        }

        Long versionLng = versionEval(versionOnly, iFixNumberStr);
        return versionLng;
    }

    static Long getVersionWindows(String version) {
        String[] versionOnly;
        String iFixNumberStr;
        // The if test comes first; iFix contains no lowercase if, so it falls through to the next
        // branch.
        if (version.contains("if")) {
            String[] versionParts = (version.split("_"));
            versionOnly = versionParts[0].split("\\.");
            iFixNumberStr = versionParts[1].split("if")[1];
        } else if (version.contains("iFix")) {
            String[] versionParts = (version.split("_"));
            versionOnly = versionParts[0].split("\\.");
            iFixNumberStr = versionParts[1].split("iFix")[1];
        } else {
            versionOnly = version.split("\\.");
            iFixNumberStr = "0";
        }

        Long versionLng = versionEval(versionOnly, iFixNumberStr);
        return versionLng;
    }


    // Packs the fix number and the four version parts into one number, two decimal digits per part
    private static Long versionEval(String[] versionOnly, String iFixNumberStr) {
        Long multiplyFactor = 100L;
        Long versionLng = Integer.parseInt(iFixNumberStr) * multiplyFactor;
        int i = 3;
        Long powi = 0L;

        if (versionOnly.length == 4) {
            while (i >= 0) {
                // Math.pow yields a double, so the product is computed in double and cast back to
                // long.
                versionLng = versionLng + (long) (Integer.parseInt(versionOnly[i]) * (Math.pow(multiplyFactor, powi + 2)));
                i--;
                powi++;
            }
        }

        return versionLng;
    }

    /**
     * iFix must keep its "iFix" or "if" prefix, as fromString produces it. Any os other than
     * "unix" (ignoring case), and any "if" prefix, is parsed as Windows.
     */
    public static Long getVersion(int v, int r, int m, int f, String iFix, String os) {
        String version;
        Long versionLng;
        if (!StringUtils.isEmpty(iFix)) {
            version = v + "." + r + "." + m + "." + f + "_" + iFix;
        } else {
            version = v + "." + r + "." + m + "." + f;
        }
        if (os.equalsIgnoreCase("unix") && !version.contains("if")) {
            versionLng = getVersionUnix(version);
        } else {
            versionLng = getVersionWindows(version);
        }
        return versionLng;

    }

    /**
     * version must already be in v.r.m.f form, optionally followed by _iFixN or _ifN, and os must
     * be non-null.
     */
    public static Long getVersion(String version, String os) {
        Long versionLng;
        if (os.equalsIgnoreCase("unix") && !version.contains("if")) {
            versionLng = getVersionUnix(version);
        } else {
            versionLng = getVersionWindows(version);
        }
        return versionLng;

    }
}
