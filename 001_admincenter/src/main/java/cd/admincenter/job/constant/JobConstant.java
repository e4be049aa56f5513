/*
 * Holds the job module's status strings, and the codes named after job conditions, as static
 * constants.
 */
package cd.admincenter.job.constant;

/**
 * Class used to specify the constant fields local to the job module.
 */
public class JobConstant {
	/**
	 * The private constructor keeps the class from being instantiated, so it is used only for its
	 * static fields.
	 */
	private JobConstant() {
		super();
	}

	/**
	 * These are the status strings. The Swagger descriptions in JobRestController offer only HELD,
	 * SCHEDULED, COMPLETED and INPROGRESS as jobStatus values.
	 */
	public static final String JOB_HELD = "HELD";

	public static final String JOB_SCHEDULED = "SCHEDULED";

	public static final String JOB_COMPLETED = "COMPLETED";

	public static final String JOB_INPROGRESS = "INPROGRESS";

	public static final String JOB_CANCELLED = "CANCELLED";

	public static final String JOB_PARTIAL = "PARTIAL";

	public static final String JOB_SUCCESS = "SUCCESS";

	public static final String JOB_FAILED = "FAILED";

	/**
	 * Each code is a fixed string, so any code or client that matches on it depends on the exact
	 * value, not on the constant name.
	 */
	public static final String JOB_DESC_MAX_LENGTH = "JBBV001E";

	public static final String JOB_SERVER_OR_SG_REQUIRED = "JBBV002E";

	public static final String JOB_SERVER_NOT_ELIGIBLE = "JBBV003E";

	public static final String JOB_SG_NOT_ELIGIBLE = "JBBV004E";

	public static final String JOB_NAME_UNIQUE = "JBBV005E";

	public static final String JOB_ID_EXIST = "JBBV006E";

	public static final String JOB_MODIFIED_BY = "JBBV007E";

	public static final String JOB_ID_NOT_EXIST = "JBBV008E";

	public static final String ONLY_HELD_STATE_JOB_DELETED = "JBBV009E";

	public static final String JOB_SCHEDULED_DATE_TIME = "JBBV010E";

	public static final String JOB_NAME_LENGTH = "JBBV011E";

	public static final String JOB_SERVER_VERSION = "JBBV012E";

	public static final String JOB_SERVER_GROUP_VERSION = "JBBV013E";

	public static final String JOB_SG_MANDATORY = "JBBV015E";
	
	public static final String JOB_ID_NOT_EXIST_OR_INVALID_OPERATION = "JBBV026E";

}
