/*
 * Error codes that role validation reports, kept as string constants on a class that cannot be
 * instantiated. Each value follows one pattern, the prefix ACSV, a five-digit sequence number and
 * a trailing E, numbered 00001 to 00018 in declaration order, so a new code should take the next
 * free number to stay distinct.
 */
package cd.admincenter.role.validation;

/**
 * This class contains all validation error codes.
 *
 */
public class RoleBeanValidationErrorCode {

    /**
     * Private so the class is only a holder of static constants and is never instantiated.
     */
    private RoleBeanValidationErrorCode() {
    }

    public static final String USER_ROLE_NOT_EXISTS = "ACSV00001E";

    public static final String LOGGEDIN_USER_CANNOT_FETCH_GIVEN_ROLEDETAILS = "ACSV00002E";

    public static final String USER_CANNOT_UPDATE_ITS_OWN_ROLE = "ACSV00003E";

    public static final String USER_NOT_HAVING_PERMISSION = "ACSV00004E";

    public static final String ROLE_ALREADY_EXISTS = "ACSV00005E";

    public static final String SOME_TECHNICAL_ERROR = "ACSV00006E";

    public static final String ROLE_DOES_NOT_EXISTS = "ACSV00007E";

    public static final String SERVER_GROUP_NOT_VALID_FOR_LOGGED_IN_USER = "ACSV00008E";

    public static final String CANNOT_DELETE_OWN_ROLE = "ACSV00009E";

    public static final String ROLE_MUST_HAVE_ATLEAST_ONE_SERVERGROUP = "ACSV00010E";

    public static final String CURRENT_LOGGED_IN_USER_ROLE_NOT_HAVING_PERMISSION = "ACSV00011E";

    public static final String MUST_ADD_SERVER_GROUP_IF_SIGNED_IN_ROLE_HAS_SERVER_GROUP = "ACSV00012E";

    public static final String LOGGED_IN_ROLE_DOES_NOT_EXISTS = "ACSV00013E";

    public static final String MUST_NOT_EMPTY = "ACSV00014E";

    public static final String MUST_NOT_BLANK = "ACSV00015E";

    public static final String MUST_NOT_NULL = "ACSV00016E";

    public static final String NO_DATA_TO_SHOW = "ACSV00017E";

    public static final String ROLE_ATTACHED_TO_USER = "ACSV00018E";

}
