/*
 * Names license editions and converts between edition text and the short type strings stored in
 * the database. fromString needs a whole, case-insensitive match on a type string, while
 * checkLicenseEditionForDB looks for longer edition phrases inside free text. getTypeForDB folds
 * the z/OS edition into PREMIUM.
 */
package cd.admincenter.license.types;

import org.springframework.util.StringUtils;

public enum LicenseType {
    SOLO("SOLO"), STANDARD("STANDARD"), PREMIUM("PREMIUM"), PREMIUM_EDITION_ZOS("PREMIUM EDITION Z/OS");

    String type;
    private static final String SOLO_EDITION = "Solo Edition";
    private static final String STANDARD_EDITION = "Standard Edition";
    private static final String PREMIUM_EDITION = "Premium Edition Distributed";
    private static final String UNSPECIFIED = "Unspecified";
    private static final String PREM_EDITION_ZOS = "Premium Edition Z/OS";

    LicenseType(String type) {
        this.type = type;
    }

    /**
     * Only whole type strings match: "premium" gives PREMIUM, but "Premium Edition Distributed"
     * gives null, as do null and empty input.
     */
    public static LicenseType fromString(final String licenseEdition) {
        if (StringUtils.isEmpty(licenseEdition)) {
            return null;
        }

        for (LicenseType value : LicenseType.values()) {
            if (value.getType().equalsIgnoreCase(licenseEdition)) {
                return value;
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public String getTypeForDB() {
        if (this == PREMIUM_EDITION_ZOS) {
            return PREMIUM.getType();
        }
        return getType();
    }

    /**
     * Case-sensitive substring checks run in the order below and the first phrase found wins, so
     * "Standard Edition (trial)" becomes "STANDARD". "Unspecified" becomes an empty string, and
     * null, empty or unmatched text comes back unchanged.
     */
    public static String checkLicenseEditionForDB(String getLicenseEdition) {
        if (!StringUtils.isEmpty(getLicenseEdition)) {
            if (getLicenseEdition.contains(SOLO_EDITION)) {
                getLicenseEdition = SOLO.getType();
            } else if (getLicenseEdition.contains(STANDARD_EDITION)) {
                getLicenseEdition = STANDARD.getType();
            } else if (getLicenseEdition.contains(PREMIUM_EDITION)) {
                getLicenseEdition = PREMIUM.getType();
            } else if (getLicenseEdition.contains(PREM_EDITION_ZOS)) {
                getLicenseEdition = PREMIUM_EDITION_ZOS.getType();
            } else if (getLicenseEdition.contains(UNSPECIFIED)) {
                getLicenseEdition = "";
            }
        }
        return getLicenseEdition;
    }
}
