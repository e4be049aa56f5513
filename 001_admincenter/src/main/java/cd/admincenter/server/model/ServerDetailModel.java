/*
 * Mutable holder for one server's full detail: identity and version, OS and platform, CD and agent
 * status with last contact time, address, ports and connection settings, login credentials, time
 * zone handling, contact details, a modifier id and group ids. Each private field has a plain
 * getter and setter with no validation, defaults or derived values, so every field starts as null
 * and reads back exactly what was last stored. Numbers and the flag use wrapper types, so an unset
 * value is null rather than 0 or false. Four contact fields are reached through accessor names
 * that differ from their field names.
 */
package cd.admincenter.server.model;

import java.time.LocalDateTime;
import java.util.Set;

public class ServerDetailModel {

	private String serverName;
	private String description;
	private String serverVersion;
	private String osName;
	private String osVersion;
	private String platform;
	private String architecture;
	private String cdStatus;
	private String agentStatus;
	/**
	 * Holds a date and time with no zone or offset; nothing in this class relates it to
	 * serverTimeZoneId, so any conversion is up to the code that fills or reads it.
	 */
	private LocalDateTime lastContactAt;
	private String deploymentSupport;
	private String cdInstallLocation;
	private String serverAddress;
	/**
	 * Ports, timeouts and the rest interval are Integer, so they may be null; unboxing, as in int
	 * p = getApiPort(), throws NullPointerException when the value was never set.
	 */
	private Integer apiPort;
	private Integer agentPort;
	private String connectionType;
	private String userId;
	private String password;
	private Integer connectionTimeOut;
	private Integer statusMonitorRestTime;
	/**
	 * Kept as a raw string and never parsed here, so an id that no zone lookup would accept is
	 * stored without complaint.
	 */
	private String serverTimeZoneId;
	private Boolean ignoreServerProvidedTZ;
	/**
	 * These four fields are read and written only through getContactName, getContactPhone,
	 * getContactEmail and getContactNotes, so under JavaBeans naming their properties are
	 * contactName, contactPhone, contactEmail and contactNotes, not name, phone, email or
	 * comments.
	 */
	private String name;
	private String phone;
	private String email;
	private String comments;
	private Integer sourcePort;
	private String modifierId;

	/**
	 * Being a Set, repeated group ids collapse to one entry; the field stays null until
	 * setServerGroups is called.
	 */
	private Set<Long> serverGroups;

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getArchitecture() {
		return architecture;
	}

	public void setArchitecture(String architecture) {
		this.architecture = architecture;
	}

	public String getCdStatus() {
		return cdStatus;
	}

	public void setCdStatus(String cdStatus) {
		this.cdStatus = cdStatus;
	}

	public String getAgentStatus() {
		return agentStatus;
	}

	public void setAgentStatus(String agentStatus) {
		this.agentStatus = agentStatus;
	}

	public LocalDateTime getLastContactAt() {
		return lastContactAt;
	}

	public void setLastContactAt(LocalDateTime lastContactAt) {
		this.lastContactAt = lastContactAt;
	}

	public String getDeploymentSupport() {
		return deploymentSupport;
	}

	public void setDeploymentSupport(String deploymentSupport) {
		this.deploymentSupport = deploymentSupport;
	}

	public String getCdInstallLocation() {
		return cdInstallLocation;
	}

	public void setCdInstallLocation(String cdInstallLocation) {
		this.cdInstallLocation = cdInstallLocation;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public Integer getApiPort() {
		return apiPort;
	}

	public void setApiPort(Integer apiPort) {
		this.apiPort = apiPort;
	}

	public Integer getAgentPort() {
		return agentPort;
	}

	public void setAgentPort(Integer agentPort) {
		this.agentPort = agentPort;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * This pair forms the property connectionTimeOut with a capital O, unlike Service's
	 * connectionTimeout, and holds an Integer where Service holds a String.
	 */
	public Integer getConnectionTimeOut() {
		return connectionTimeOut;
	}

	public void setConnectionTimeOut(Integer connectionTimeOut) {
		this.connectionTimeOut = connectionTimeOut;
	}

	public Integer getStatusMonitorRestTime() {
		return statusMonitorRestTime;
	}

	public void setStatusMonitorRestTime(Integer statusMonitorRestTime) {
		this.statusMonitorRestTime = statusMonitorRestTime;
	}

	public String getServerTimeZoneId() {
		return serverTimeZoneId;
	}

	public void setServerTimeZoneId(String serverTimeZoneId) {
		this.serverTimeZoneId = serverTimeZoneId;
	}

	public Boolean getIgnoreServerProvidedTZ() {
		return ignoreServerProvidedTZ;
	}

	public void setIgnoreServerProvidedTZ(Boolean ignoreServerProvidedTZ) {
		this.ignoreServerProvidedTZ = ignoreServerProvidedTZ;
	}

	public String getContactName() {
		return name;
	}

	public void setContactName(String name) {
		this.name = name;
	}

	public String getContactPhone() {
		return phone;
	}

	public void setContactPhone(String phone) {
		this.phone = phone;
	}

	public String getContactEmail() {
		return email;
	}

	public void setContactEmail(String email) {
		this.email = email;
	}

	public String getContactNotes() {
		return comments;
	}

	public void setContactNotes(String comments) {
		this.comments = comments;
	}

	public String getModifierId() {
		return modifierId;
	}

	public void setModifierId(String modifierId) {
		this.modifierId = modifierId;
	}

	public Set<Long> getServerGroups() {
		return serverGroups;
	}

	/**
	 * Stores the caller's set itself, not a copy, so later changes to that set show through
	 * getServerGroups, and changes made through the returned set reach the caller's.
	 */
	public void setServerGroups(Set<Long> serverGroups) {
		this.serverGroups = serverGroups;
	}

	public Integer getSourcePort() {
		return sourcePort;
	}

	public void setSourcePort(Integer sourcePort) {
		this.sourcePort = sourcePort;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Stores the value unchanged; the parameter is named pswd but the property is password.
	 */
	public void setPassword(String pswd) {
		this.password = pswd;
	}
}
