/*
 * Read-only view of one server search result: id, name, OS, version, address, API port and
 * statuses.
 */
package cd.admincenter.server.model;

public interface ServerSearchProjection {

	Long getServerId();
	String getServerName();
	String getOsName();
	String getCdVersion();
	String getCdStatus();
	String getServerAddress();
	Integer getApiPort();
	String getAgentStatus();
}
