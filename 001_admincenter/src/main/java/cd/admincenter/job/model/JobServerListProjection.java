package cd.admincenter.job.model;

/**
 * Class Field Description
 * 
 * @Id is the identifier for the server
 * 
 * @serverName will show the name of the specific server
 * 
 * @apiPort is the port value at which API will run
 * 
 * @osName Specifies the operating system info
 * 
 * @serverVersion is the version of the server
 * 
 * @cdStatus cd command run status for the server i.e successful or failed
 * 
 */

public interface JobServerListProjection {
	public Long getId();

	public String getServerName();

	/**
	 * Boxed, so a missing port comes back as null.
	 */
	public Integer getApiPort();

	public String getOsName();

	public String getServerVersion();

	public String getCdStatus();
	
	/**
	 * These getters are not covered by the description above; each returns a reference type and
	 * may be null.
	 */
	public String getServerAddress();
	
	public String getFailedStep();
	 
	public String getServerStatus();
	 
	public String getAgentStatus();
	
	public String getEventStatusDesc();
}
