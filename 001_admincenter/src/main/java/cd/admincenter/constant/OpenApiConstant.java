/*
 * Strings for the Swagger API documentation: parameter names, data types, parameter locations,
 * descriptions, lists of accepted values, and the tag texts that group each controller's
 * operations. They are compile-time constants, so annotation attributes can use them.
 */
package cd.admincenter.constant;

public final class OpenApiConstant {

	private OpenApiConstant() {

	}

	/**
	 * Data types are given as type-name text, as parameter metadata expects, rather than as Java
	 * classes.
	 */
	public static final String STRING = "string";
	public static final String INTEGER = "int";
	public static final String LONG = "long";
	/**
	 * Marks a parameter as read from the URL query string.
	 */
	public static final String PARAM_QUERY = "query";
	/**
	 * Names of the paging, sorting, filtering and field-selection query parameters. Renaming one
	 * changes the name that appears in the docs.
	 */
	public static final String START_INDEX = "startIndex";
	public static final String LIMIT = "limit";
	public static final String SORT_COLUMN = "sortColumn";
	public static final String FILTER_COLUMNS = "filterColumns";
	public static final String SORT_ORDER = "sortOrder";
	public static final String INCLUDE_FIELDS = "includeFields";
	public static final String EXCLUDE_FIELDS = "excludeFields";
	
	public static final String JOB_STATUS= "jobStatus";	
	public static final String JOB_ID= "jobId";
	
	public static final String RELEASE_NOTES_URL = "releaseNotesUrl";
	public static final String DESCRIPTION = "description";

	/**
	 * The documented name of the package identifier is plain id, not packageId.
	 */
	public static final String PACKAGE_ID = "id";

	// Content Type
	public static final String PRODUCT_TYPE_JSON = "application/json";

	// Description
	public static final String START_INDEX_DESCIPTION = "Starting index of list of Pacakages to be returned (Default Value 1)";
	/**
	 * The default values stated in these texts are documentation only. Nothing here enforces them.
	 */
	public static final String LIMIT_DESCIPTION = "Items to return at a time. (Default Value 10)";
	public static final String FILTER_COLUMN_DESCIPTION = "Filter columns of Table,values are comma separated";
	public static final String SORT_COLUMN_DESCIPTION = "Sort columns name";

	public static final String SORT_ORDER_DESC = "Sort order (ASC or DESC)";
	/**
	 * A single comma-separated string that holds both accepted sort orders.
	 */
	public static final String SORT_ORDER_TYPE = "ASC,DESC";
	
	public static final String JOB_STATUS_DESC = "Select the job status";
	public static final String JOB_ID_DESC = "Select the job id";
	
	/**
	 * A tag text like this one groups a controller's operations under one heading.
	 * DashboardRestController uses DASHBOARD_DESCRIPTION this way.
	 */
	public static final String JOB_DESCRIPTION="REST APIs for Job";
	
	//Server
	public static final String SERVER_DESCRIPTION="REST APIs for Server";
	public static final String SERVER_STATUS="Server Status";
	public static final String SERVER_ID="ServerId";
	public static final String SERVER_ID_DESC="Select the Server id";
	public static final String SERVER_ACTION="serverAction";
	public static final String SERVER_ACTION_DESC="Select Server Action";

	//Server Group
	public static final String SERVER_GROUP_DESCRIPTION="REST APIs for Server Group";

	//timezone
	public static final String TIMEZONE_DESCRIPTION="REST APIs for timezone";

	//envType
	public static final String ENVTYPE="Production,Non-Production,Unconfigured";
	/**
	 * A single comma-separated string of the accepted values. The spaces and the slash are part of
	 * the values.
	 */
	public static final String LICENSE_EDITION="Unspecified,Premium Edition Z/OS,Premium Edition Distributed,Standard Edition,Solo Edition";

	//dashboard
	public static final String DASHBOARD_DESCRIPTION="REST APIs for Dashboard";

	//package
	public static final String PACKAGE_DESCRIPTION="REST APIs for Package";
	
	//license
	public static final String LICENSE_DESCRIPTION="REST APIs for License";
	
	//authentication
	public static final String AUTHENTICATION_DESCRIPTION="REST APIs for Authentication";

	//role
	public static final String ROLE_DESCRIPTION="REST APIs for Role";
	
	//user
	public static final String USER_DESCRIPTION="REST APIs for User";

	//auditlog
	public static final String AUDIT_LOG_DESCRIPTION = "REST APIs for Audit Log";
}
