/*
 * Holds the string codes reported for user validation failures, one constant per case. Each code
 * is ACUS, then a five-digit sequence number, then E.
 */
package cd.admincenter.user.validation;

/**
 * Contains only constants, and the private constructor below prevents instances, so the codes are
 * always used as static references.
 */
public class UserBeanValidationErrorCode {

	/**
	 * The values are distinct and numbered without gaps from 00001 to 00020, so a new code would
	 * take ACUS00021E to keep them unique.
	 */
	public static final String USER_CANNOT_UPDATE_ITS_OWN = "ACUS00001E";
	public static final String USER_DOES_NOT_EXISTS = "ACUS00002E";
	public static final String USER_SOME_TECHNICAL_ERROR_ROLE = "ACUS00003E";
	public static final String USER_DETAILS_NOT_FOUND = "ACUS00004E";
	public static final String USER_MENTIONED_USER_ID_ALREADY_EXISTS = "ACUS00005E";
	public static final String USER_ID_SHOULD_NOT_PRESET_IN_POST_REQUEST = "ACUS00006E";
	public static final String USER_ID_DOES_NOT_EXISTS = "ACUS00007E";
	public static final String USER_ID_CANNOT_NULL = "ACUS00008E";
	public static final String ID_CANNOT_BE_NULL_OR_ZERO = "ACUS00009E";
	public static final String EMAIL_ID_NOT_WELL_FORMED = "ACUS00010E";
	public static final String EMAIL_IS_MANDITORY = "ACUS00011E";
	public static final String LENGTH_SHOULD_BE_BETWEEN_1_64 = "ACUS00012E";
	public static final String MAX_LENGTH_IS_255 = "ACUS00013E";
	public static final String USER_ID_CANNOT_BLANK = "ACUS00014E";
	public static final String NO_DATA_TO_SHOW = "ACUS00015E";
	public static final String IP_NOT_VALID = "ACUS00016E";
	public static final String CANNOT_USE_SPECIAL_CHARACTER = "ACUS00017E";
	public static final String EMAIL_IS_CANNOT_BE_BLANK = "ACUS00018E";
	public static final String CANNOT_DELETE_SELF = "ACUS00019E";
	public static final String CANNOT_EDIT_SELF = "ACUS00020E";
	
	

	private UserBeanValidationErrorCode() {
	}

}
