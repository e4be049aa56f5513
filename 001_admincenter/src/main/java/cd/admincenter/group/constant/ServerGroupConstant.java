/*
 * Gathers shared string constants for server-group code in a class that cannot be instantiated,
 * because its only constructor is private. The constants are coded strings plus one list of
 * default group names.
 */
package cd.admincenter.group.constant;

public class ServerGroupConstant {

	private ServerGroupConstant() {

	}


	public static final String SERVER_ID_NOT_EXIST ="SRBV001E";
	
	//Validation Code
	public static final String SERVER_GROUP_NAME_LENGTH="SGBV011E";
	public static final String SERVER_GROUP_DESC_MAX_LENGTH="SGBV010E";
	public static final String MAX_LENGTH="SGBV004E";
	
	public static final String SERVER_GROUP_PUT_VALIDATION="SGBV012E";
	public static final String SERVER_GROUP_DUPLICATE_NAME="SGBV013E";
	
	public static final String SERVER_GROUP_ID_NOT_EXISTS="SGBV014E";
	public static final String SERVER_GROUP_MAPPED_WITH_ROLE="SGBV015E";
	/**
	 * One comma-separated string; split it on commas only, because the names themselves contain
	 * spaces.
	 */
	public static final String DEFAULT_SERVER_GROUP_NAMES="CD UNIX,All CD Servers,CD Windows,CD zOS";
	public static final String SYSTEM_DEFINED_GROUPS="SGBV016E";
	public static final String ID_CANNOT_BE_NULL_OR_ZERO="SGBV017E";
	
}
