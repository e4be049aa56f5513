/*
 * Maps the three deployment environments to display labels; fromString matches a label ignoring
 * case, e.g. "non-production" gives NON_PRODUCTION, and returns null for null or unknown text.
 */
package cd.admincenter.license.types;

public enum LicenseEnvironment {
    PRODUCTION("Production"), NON_PRODUCTION("Non-Production"), UNCONFIGURED("Unconfigured");

    private String environment;

    LicenseEnvironment(String environment) {
        this.environment = environment;
    }

    public static LicenseEnvironment fromString(String string) {
        for (LicenseEnvironment le : LicenseEnvironment.values()) {
            if (le.getEnvironment().equalsIgnoreCase(string)) {
                return le;
            }
        }
        return null;
    }

    public String getEnvironment() {
        return environment;
    }


}
