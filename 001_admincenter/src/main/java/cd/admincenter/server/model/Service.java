/*
 * JAXB-bound record for one service, read from or written to XML under a root element named
 * service. Every value, including ports, timeouts, flags and expiry data, is a String with no
 * parsing or checks, so conversion to numbers, booleans or dates is left to callers. Each field
 * starts as the empty string, so a fresh instance, or one unmarshalled from XML that lacks an
 * element, reads back "" rather than null. Binding goes through the getter and setter pairs, which
 * makes property names, not field names, the XML element names.
 */
package cd.admincenter.server.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * PROPERTY access binds each public getter and setter pair rather than the fields, so renaming an
 * accessor renames its XML element; JAXB creates instances through the implicit no-argument
 * constructor, so adding only a constructor with parameters would stop unmarshalling.
 */
@XmlRootElement(name = "service")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Service {

	/**
	 * With "" as the default, marshalling an untouched field writes an empty element, while a
	 * field explicitly set to null is left out of the output.
	 */
	private String serviceType = "";
	private String hostName = "";
	private String securePlusEnabledStatus = "";
	/**
	 * Ports here (sourcePort, apiPort, agentPort), the connection timeout and the polling rate are
	 * text, unlike the Integer fields of ServerDetailModel, so a value such as "abc" is stored and
	 * marshalled as is.
	 */
	private String sourcePort = "";
	private String serverTimeZoneId = "";
	private String notManaged = "";
	private String notMonitorFileAgents = "";
	private String notMonitored = "";
	private String synchObjectTime = "";
	private String password = "";
	private String protocol = "";
	/**
	 * Ten metadata slots, each its own property, declared out of numeric order; since toString
	 * follows declaration order, it prints them as 1, 6, 7, 8, 9, 2, 3, 4, 5, 10.
	 */
	private String serverMetaData1 = "";
	/**
	 * contact and contactName are separate properties; nothing in this class links or copies one
	 * to the other.
	 */
	private String contact = "";
	private String contactEMail = "";
	private String licenseExpiryWarning = "";
	private String applyMetadataRules = "";
	/**
	 * id and serviceId are two independent strings; nothing here keeps them in step.
	 */
	private String id = "";
	private String serviceId = "";
	private String connectionTimeout = "";
	private String tracingEnabled = "";
	private String skipProcessStepInfo = "";
	private String serviceClass = "";
	private String contactName = "";
	private String serverMetaData6 = "";
	private String serverMetaData7 = "";
	private String serverMetaData8 = "";
	private String serverMetaData9 = "";
	private String serverMetaData2 = "";
	private String serverMetaData3 = "";
	private String userId = "";
	private String serverMetaData4 = "";
	private String certificateExpiry = "";
	private String serverMetaData5 = "";
	private String serverMetaData10 = "";
	private String apiPort = "";
	/**
	 * A String here, while ServerDetailModel holds the same-named setting as Boolean, so "true",
	 * "false", "" or any other text passes through unchanged.
	 */
	private String ignoreServerProvidedTZ = "";
	private String pollingRate = "";
	private String contactPhone = "";
	private String desc = "";
	private String agentPort = "";
	/**
	 * Reached only through getContactNotes and setContactNotes, so its XML element and bean
	 * property are contactNotes, not comments.
	 */
	private String comments = "";
	private String maxCompletedProcs = "";

	private String licenseEnabled = "";

	public String getLicenseEnabled() {
		return licenseEnabled;
	}

	public void setLicenseEnabled(String licenseEnabled) {
		this.licenseEnabled = licenseEnabled;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getSecurePlusEnabledStatus() {
		return securePlusEnabledStatus;
	}

	public void setSecurePlusEnabledStatus(String securePlusEnabledStatus) {
		this.securePlusEnabledStatus = securePlusEnabledStatus;
	}

	public String getSourcePort() {
		return sourcePort;
	}

	public void setSourcePort(String sourcePort) {
		this.sourcePort = sourcePort;
	}

	public String getServerTimeZoneId() {
		return serverTimeZoneId;
	}

	public void setServerTimeZoneId(String serverTimeZoneId) {
		this.serverTimeZoneId = serverTimeZoneId;
	}

	public String getNotManaged() {
		return notManaged;
	}

	public void setNotManaged(String notManaged) {
		this.notManaged = notManaged;
	}

	public String getNotMonitorFileAgents() {
		return notMonitorFileAgents;
	}

	public void setNotMonitorFileAgents(String notMonitorFileAgents) {
		this.notMonitorFileAgents = notMonitorFileAgents;
	}

	public String getNotMonitored() {
		return notMonitored;
	}

	public void setNotMonitored(String notMonitored) {
		this.notMonitored = notMonitored;
	}

	public String getSynchObjectTime() {
		return synchObjectTime;
	}

	public void setSynchObjectTime(String synchObjectTime) {
		this.synchObjectTime = synchObjectTime;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getServerMetaData1() {
		return serverMetaData1;
	}

	public void setServerMetaData1(String serverMetaData1) {
		this.serverMetaData1 = serverMetaData1;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	/**
	 * These accessors give the property contactEMail with a capital M, distinct from
	 * ServerDetailModel's contactEmail, so matching the two classes by property name does not pair
	 * them.
	 */
	public String getContactEMail() {
		return contactEMail;
	}

	public void setContactEMail(String contactEMail) {
		this.contactEMail = contactEMail;
	}

	public String getLicenseExpiryWarning() {
		return licenseExpiryWarning;
	}

	public void setLicenseExpiryWarning(String licenseExpiryWarning) {
		this.licenseExpiryWarning = licenseExpiryWarning;
	}

	public String getApplyMetadataRules() {
		return applyMetadataRules;
	}

	public void setApplyMetadataRules(String applyMetadataRules) {
		this.applyMetadataRules = applyMetadataRules;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * Property connectionTimeout with a lower-case o, whereas ServerDetailModel uses
	 * connectionTimeOut.
	 */
	public String getConnectionTimeout() {
		return connectionTimeout;
	}

	public void setConnectionTimeout(String connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public String getTracingEnabled() {
		return tracingEnabled;
	}

	public void setTracingEnabled(String tracingEnabled) {
		this.tracingEnabled = tracingEnabled;
	}

	public String getSkipProcessStepInfo() {
		return skipProcessStepInfo;
	}

	public void setSkipProcessStepInfo(String skipProcessStepInfo) {
		this.skipProcessStepInfo = skipProcessStepInfo;
	}

	public String getServiceClass() {
		return serviceClass;
	}

	public void setServiceClass(String serviceClass) {
		this.serviceClass = serviceClass;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getServerMetaData6() {
		return serverMetaData6;
	}

	public void setServerMetaData6(String serverMetaData6) {
		this.serverMetaData6 = serverMetaData6;
	}

	public String getServerMetaData7() {
		return serverMetaData7;
	}

	public void setServerMetaData7(String serverMetaData7) {
		this.serverMetaData7 = serverMetaData7;
	}

	public String getServerMetaData8() {
		return serverMetaData8;
	}

	public void setServerMetaData8(String serverMetaData8) {
		this.serverMetaData8 = serverMetaData8;
	}

	public String getServerMetaData9() {
		return serverMetaData9;
	}

	public void setServerMetaData9(String serverMetaData9) {
		this.serverMetaData9 = serverMetaData9;
	}

	public String getServerMetaData2() {
		return serverMetaData2;
	}

	public void setServerMetaData2(String serverMetaData2) {
		this.serverMetaData2 = serverMetaData2;
	}

	public String getServerMetaData3() {
		return serverMetaData3;
	}

	public void setServerMetaData3(String serverMetaData3) {
		this.serverMetaData3 = serverMetaData3;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getServerMetaData4() {
		return serverMetaData4;
	}

	public void setServerMetaData4(String serverMetaData4) {
		this.serverMetaData4 = serverMetaData4;
	}

	public String getCertificateExpiry() {
		return certificateExpiry;
	}

	public void setCertificateExpiry(String certificateExpiry) {
		this.certificateExpiry = certificateExpiry;
	}

	public String getServerMetaData5() {
		return serverMetaData5;
	}

	public void setServerMetaData5(String serverMetaData5) {
		this.serverMetaData5 = serverMetaData5;
	}

	public String getServerMetaData10() {
		return serverMetaData10;
	}

	public void setServerMetaData10(String serverMetaData10) {
		this.serverMetaData10 = serverMetaData10;
	}

	public String getApiPort() {
		return apiPort;
	}

	public void setApiPort(String apiPort) {
		this.apiPort = apiPort;
	}

	public String getIgnoreServerProvidedTZ() {
		return ignoreServerProvidedTZ;
	}

	public void setIgnoreServerProvidedTZ(String ignoreServerProvidedTZ) {
		this.ignoreServerProvidedTZ = ignoreServerProvidedTZ;
	}

	public String getPollingRate() {
		return pollingRate;
	}

	public void setPollingRate(String pollingRate) {
		this.pollingRate = pollingRate;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	/**
	 * The property and XML element are both named desc; ServerDetailModel has no property by that
	 * name.
	 */
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAgentPort() {
		return agentPort;
	}

	public void setAgentPort(String agentPort) {
		this.agentPort = agentPort;
	}

	public String getContactNotes() {
		return comments;
	}

	public void setContactNotes(String comments) {
		this.comments = comments;
	}

	public String getMaxCompletedProcs() {
		return maxCompletedProcs;
	}

	public void setMaxCompletedProcs(String maxCompletedProcs) {
		this.maxCompletedProcs = maxCompletedProcs;
	}

	/**
	 * Builds name = value pairs under the prefix ClassPojo, in field declaration order from
	 * serviceType through desc. Since fields default to "", an unset value prints as nothing
	 * rather than null: a new Service after setHostName("h1") gives "ClassPojo [serviceType = ,
	 * hostName = h1, securePlusEnabledStatus = , ...".
	 */
	@Override
	public String toString() {
		return "ClassPojo [serviceType = " + serviceType + ", hostName = " + hostName
				+ ", securePlusEnabledStatus = " + securePlusEnabledStatus + ", sourcePort = " + sourcePort
				+ ", serverTimeZoneId = " + serverTimeZoneId + ", notManaged = " + notManaged
				+ ", notMonitorFileAgents = " + notMonitorFileAgents + ", notMonitored = " + notMonitored
				+ ", synchObjectTime = " + synchObjectTime + ", password = " + password + ", protocol = " + protocol
				+ ", serverMetaData1 = " + serverMetaData1 + ", contact = " + contact + ", contactEMail = "
				+ contactEMail + ", licenseExpiryWarning = " + licenseExpiryWarning + ", applyMetadataRules = "
				+ applyMetadataRules + ", id = " + id + ", serviceId = " + serviceId + ", connectionTimeout = "
				+ connectionTimeout + ", tracingEnabled = " + tracingEnabled + ", skipProcessStepInfo = "
				+ skipProcessStepInfo + ", serviceClass = " + serviceClass + ", contactName = " + contactName
				+ ", serverMetaData6 = " + serverMetaData6 + ", serverMetaData7 = " + serverMetaData7
				+ ", serverMetaData8 = " + serverMetaData8 + ", serverMetaData9 = " + serverMetaData9
				+ ", serverMetaData2 = " + serverMetaData2 + ", serverMetaData3 = " + serverMetaData3 + ", userId = "
				+ userId + ", serverMetaData4 = " + serverMetaData4 + ", certificateExpiry = " + certificateExpiry
				+ ", serverMetaData5 = " + serverMetaData5 + ", serverMetaData10 = " + serverMetaData10 + ", apiPort = "
				+ apiPort + ", ignoreServerProvidedTZ = " + ignoreServerProvidedTZ + ", pollingRate = " + pollingRate
				+ ", contactPhone = " + contactPhone + ", desc = " + desc + "]";
	}
}
