/*
 * Read-only view of one server list row with address, ports, statuses and version; Jackson leaves
 * getProp out of serialized JSON.
 */
package cd.admincenter.server.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

public interface ServerListProjection {
    
	Long getServerId();
	String getServerName();
	String getOsName();
	String getArchitecture();
	String getServerAddress();
	Integer getApiPort();
	String getCdStatus();
	Integer getAgentPort();
	String getAgentStatus();
	String getCdVersion();
	@JsonIgnore
	String getProp();
	
}
