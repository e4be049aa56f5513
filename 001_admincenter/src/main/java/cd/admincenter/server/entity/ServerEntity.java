/*
 * JPA entity for one row of CC_SERVER. It turns that row into view models, builds an XML event
 * record, and computes audit change sets. Scalar columns map straight to fields. The PROPERTIES
 * column holds an XML document, which toServerDetailModel, getServerHashCode and
 * collectXmlParsingValues each parse again through XmlParserUtils into a ServiceXml. Audit support
 * works in two steps: getAuditChanges compares this entity with an earlier ServerEntity, and
 * getPropertyChanges turns the parsed XML values into AuditChangeEntity records. Which path
 * applies depends on the DESCRIPTION text. getAuditEntityName also uses that text to choose the
 * audit label.
 */
package cd.admincenter.server.entity;

import cd.admincenter.audit.AuditUtil;
import cd.admincenter.audit.auditprocessor.AuditPostProcessorImpl;
import cd.admincenter.audit.entity.AuditChangeEntity;
import cd.admincenter.audit.entity.OperationType;
import cd.admincenter.audit.listener.AuditListener;
import cd.admincenter.entity.AbstractEntity;
import cd.admincenter.server.model.AbstractServerModel;
import cd.admincenter.server.model.ServerDetailModel;
import cd.admincenter.server.model.ServerModel;
import cd.admincenter.server.model.Service;
import cd.admincenter.server.model.ServiceXml;
import cd.admincenter.utils.XmlParserUtils;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;
import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

/**
 * AuditListener is registered as the entity listener, so the audit overrides at the end of this
 * class work with it rather than being called from inside this class.
 */
@Entity
@Table(name = "CC_SERVER")
@EntityListeners(AuditListener.class)
public class ServerEntity extends AbstractEntity {

	/**
	 * The TABLE strategy takes ids from the CC_SEQUENCE row whose SEQUENCE_NAME is CC_SERVER_SEQ.
	 * With allocationSize 1, each inserted server takes exactly one NEXT_VALUE and no block of ids
	 * is kept in memory.
	 */
	@Id
	@TableGenerator(name = "server_gen", table = "CC_SEQUENCE", pkColumnName = "SEQUENCE_NAME", pkColumnValue = "CC_SERVER_SEQ", valueColumnName = "NEXT_VALUE", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "server_gen")
	@Column(name = "SERVER_ID")
	private Long serverId;

	@Column(name = "CLUSTER_ID")
	private Long clusterId;

	@Column(name = "CREATED_BY")
	private Long createdBy;

	@Column(name = "CREATION_DATE")
	private LocalDateTime creationDate;

	@Column(name = "DESCRIPTION")
	private String description;

	@Column(name = "LAST_CHECKIN")
	private LocalDateTime lastCheckin;

	@Column(name = "MODIFICATION_DATE")
	private LocalDateTime modificationDate;

	@Column(name = "MODIFIED_BY")
	private Long modifiedBy;

	@Column(name = "NAME")
	private String name;

	@Column(name = "NODE_TYPE_ID")
	private Long nodeTypeId;

	@Column(name = "ACTIVE_EVENT_PROCESSOR_ID")
	private Long activeEventProcessorId;

	@Column(name = "ASSIGNED_EVENT_PROCESSOR_ID")
	private Long assignedEventProcessorId;

	@Column(name = "DISPLAY_NAME")
	private String displayName;

	@Column(name = "STATUS")
	private String status;

	@Column(name = "HEARTBEAT_INTERVAL")
	private Long heartbeatInterval;

	@Column(name = "POLLING_INTERVAL")
	private Long pollingInterval;

	@Column(name = "LICENSE")
	private String license;

	@Column(name = "LOCATION")
	private String location;

	/**
	 * Stored as unbounded text because it holds the whole service XML. Connection, contact,
	 * timeout and port settings are read from here, not from separate columns.
	 */
	@Type(type = "text")
	@Column(name = "PROPERTIES")
	private String properties;

	@Column(name = "STATUS_MESSAGE")
	private String statusMessage;

	@Column(name = "STATUS_MESSAGE_ID")
	private String statusMessageId;

	@Column(name = "LAST_HEARTBEAT_EVENT")
	private String lastHeartbeatEvent;

	@Column(name = "HOST_NAME")
	private String hostName;

	@Column(name = "OS_VERSION")
	private String osVersion;

	@Column(name = "PORT")
	private Integer port;

	@Column(name = "SECURE_HOST_NAME")
	private String secureHostName;

	@Column(name = "SECURE_PORT")
	private Long securePort;

	@Column(name = "FQ_NODE_ID")
	private String fqNodeId;

	@Column(name = "SERVER_ASSIGNMENT_POLICY")
	private String serverAssignmentPolicy;

	@Column(name = "SERVER_FAILOVER_POLICY")
	private String serverFailoverPolicy;

	@Column(name = "SERVER_REASSIGNMENT_POLICY")
	private String serverReassignmentPolicy;

	@Column(name = "LOGICALLY_DELETED")
	private Integer logicallyDeleted;

	@Column(name = "FASP_SUPPORTED")
	private String faspSupported;

	@Column(name = "TIMEZONE_ID")
	private String timezoneId;

	@Column(name = "USES_SNMP_TRAP")
	private Integer usesSNMPTrap;

	@Column(name = "MONITORED_SVR_REASSIGN_POLICY")
	private String monitoredSvrReassignPolicy;

	@Column(name = "SERVER_OS")
	private String serverOs;

	@Column(name = "SERVER_VERSION")
	private String serverVersion;

	@Column(name = "SERVER_BUILD_VERSION")
	private String serverBuildVersion;

	@Column(name = "HW_ADDRESS")
	private String hwAddress;

	@Column(name = "REASSIGNMENT_IN_PROGRESS")
	private Integer reassignmentInPogress;

	@Column(name = "ARCHITECTURE")
	private String architecture;

	@Column(name = "PLATFORM")
	private String platform;

	@Column(name = "LNG_VERSION")
	private Long lngVersion;

	@Column(name = "DUAL_HOST_NAME")
	private String dualHostName;

	/**
	 * Transient, so it is never written to CC_SERVER. It starts false on each new instance, and
	 * this class only stores and returns it.
	 */
	@Transient
	private boolean isDirty = false;

	public boolean isDirty() {
		return isDirty;
	}

	public void setDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}

	public Long getLngVersion() {
		return lngVersion;
	}

	public void setLngVersion(Long lngVersion) {
		this.lngVersion = lngVersion;
	}

	public Long getServerId() {
		return serverId;
	}

	public void setServerId(Long serverId) {
		this.serverId = serverId;
	}

	public Long getClusterId() {
		return clusterId;
	}

	public void setClusterId(Long clusterId) {
		this.clusterId = clusterId;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public LocalDateTime getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(LocalDateTime creationDate) {
		this.creationDate = creationDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public LocalDateTime getLastCheckin() {
		return lastCheckin;
	}

	public void setLastCheckin(LocalDateTime lastCheckin) {
		this.lastCheckin = lastCheckin;
	}

	public LocalDateTime getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate(LocalDateTime modificationDate) {
		this.modificationDate = modificationDate;
	}

	public Long getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getNodeTypeId() {
		return nodeTypeId;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setNodeTypeId(Long nodeTypeId) {
		this.nodeTypeId = nodeTypeId;
	}

	public Long getActiveEventProcessorId() {
		return activeEventProcessorId;
	}

	public void setActiveEventProcessorId(Long activeEventProcessorId) {
		this.activeEventProcessorId = activeEventProcessorId;
	}

	public Long getAssignedEventProcessorId() {
		return assignedEventProcessorId;
	}

	public void setAssignedEventProcessorId(Long assignedEventProcessorId) {
		this.assignedEventProcessorId = assignedEventProcessorId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getHeartbeatInterval() {
		return heartbeatInterval;
	}

	public void setHeartbeatInterval(Long heartbeatInterval) {
		this.heartbeatInterval = heartbeatInterval;
	}

	public Long getPollingInterval() {
		return pollingInterval;
	}

	public void setPollingInterval(Long pollingInterval) {
		this.pollingInterval = pollingInterval;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public String getStatusMessageId() {
		return statusMessageId;
	}

	public void setStatusMessageId(String statusMessageId) {
		this.statusMessageId = statusMessageId;
	}

	public String getLastHeartbeatEvent() {
		return lastHeartbeatEvent;
	}

	public void setLastHeartbeatEvent(String lastHeartbeatEvent) {
		this.lastHeartbeatEvent = lastHeartbeatEvent;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public String getSecureHostName() {
		return secureHostName;
	}

	public void setSecureHostName(String secureHostName) {
		this.secureHostName = secureHostName;
	}

	public Long getSecurePort() {
		return securePort;
	}

	public void setSecurePort(Long securePort) {
		this.securePort = securePort;
	}

	public String getFqNodeId() {
		return fqNodeId;
	}

	public void setFqNodeId(String fqNodeId) {
		this.fqNodeId = fqNodeId;
	}

	public String getServerAssignmentPolicy() {
		return serverAssignmentPolicy;
	}

	public void setServerAssignmentPolicy(String serverAssignmentPolicy) {
		this.serverAssignmentPolicy = serverAssignmentPolicy;
	}

	public String getServerFailoverPolicy() {
		return serverFailoverPolicy;
	}

	public void setServerFailoverPolicy(String serverFailoverPolicy) {
		this.serverFailoverPolicy = serverFailoverPolicy;
	}

	public String getServerReassignmentPolicy() {
		return serverReassignmentPolicy;
	}

	public void setServerReassignmentPolicy(String serverReassignmentPolicy) {
		this.serverReassignmentPolicy = serverReassignmentPolicy;
	}

	public Integer getLogicallyDeleted() {
		return logicallyDeleted;
	}

	public void setLogicallyDeleted(Integer logicallyDeleted) {
		this.logicallyDeleted = logicallyDeleted;
	}

	public String getFaspSupported() {
		return faspSupported;
	}

	public void setFaspSupported(String faspSupported) {
		this.faspSupported = faspSupported;
	}

	public String getTimezoneId() {
		return timezoneId;
	}

	public void setTimezoneId(String timezoneId) {
		this.timezoneId = timezoneId;
	}

	public Integer getUsesSNMPTrap() {
		return usesSNMPTrap;
	}

	public void setUsesSNMPTrap(Integer usesSNMPTrap) {
		this.usesSNMPTrap = usesSNMPTrap;
	}

	public String getMonitoredSvrReassignPolicy() {
		return monitoredSvrReassignPolicy;
	}

	public void setMonitoredSvrReassignPolicy(String monitoredSvrReassignPolicy) {
		this.monitoredSvrReassignPolicy = monitoredSvrReassignPolicy;
	}

	public String getServerOs() {
		return serverOs;
	}

	public void setServerOs(String serverOs) {
		this.serverOs = serverOs;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	public String getServerBuildVersion() {
		return serverBuildVersion;
	}

	public void setServerBuildVersion(String serverBuildVersion) {
		this.serverBuildVersion = serverBuildVersion;
	}

	public String getHwAddress() {
		return hwAddress;
	}

	public void setHwAddress(String hwAddress) {
		this.hwAddress = hwAddress;
	}

	public Integer getReassignmentInPogress() {
		return reassignmentInPogress;
	}

	public void setReassignmentInPogress(Integer reassignmentInPogress) {
		this.reassignmentInPogress = reassignmentInPogress;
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

	public String getDualHostName() {
		return dualHostName;
	}

	public void setDualHostName(String dualHostName) {
		this.dualHostName = dualHostName;
	}

	/**
	 * BeanUtils.copyProperties copies each property whose name and type match on ServerModel.
	 * Properties with no counterpart stay at their ServerModel defaults.
	 */
	public AbstractServerModel toServerModel() {
		ServerModel serverModel = new ServerModel();
		BeanUtils.copyProperties(this, serverModel);
		return serverModel;
	}

	/**
	 * Produces one self-closing data element after the XML declaration. Only the name is escaped;
	 * the id is concatenated as is, so a null serverId appears as the text null. For example, id
	 * 7, name A&B and isUpdate true give entityId="7" entityName="A&amp;B" with action="updated";
	 * false gives action="inserted".
	 */
	public String toEventDataXml(boolean isUpdate) {
		StringBuilder eventData = new StringBuilder();
		eventData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		if (isUpdate) {
			eventData.append("<data action=\"updated\" entityId=\"" + this.getServerId() + "\" entityName=\""
					+ escapeXml(this.getName()) + "\" entityType=\"Server\"/>");
		} else {
			eventData.append("<data action=\"inserted\" entityId=\"" + this.getServerId() + "\" entityName=\""
					+ escapeXml(this.getName()) + "\" entityType=\"Server\"/>");
		}
		return eventData.toString();
	}

	// Escapes a value for use inside an XML attribute.
	private static String escapeXml(Object value) {
		// The ampersand must be replaced first. Otherwise the entities added by the later
		// replacements would be escaped again. For example, a<b gives a&lt;b, but with & last it
		// would become a&amp;lt;b. A null value becomes "null".
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Starts from deploymentSupport N and adds agent data only when a component is given. It then
	 * copies the entity columns and finally overlays values parsed from PROPERTIES. When the XML
	 * contains a service, its connectionTimeout and pollingRate must be numeric strings, or
	 * Integer.valueOf throws NumberFormatException.
	 */
	public ServerDetailModel toServerDetailModel(ServerComponentEntity serverComponent) {

		ServerDetailModel serverModel = new ServerDetailModel();
		ServerEntity serverEntity = this;
		ServiceXml serviceXml = XmlParserUtils.convertXmlToObject(serverEntity.getProperties(), ServiceXml.class);
		serverModel.setDeploymentSupport("N");
		if (serverComponent != null) {
			serverModel.setAgentPort(serverComponent.getPort());
			serverModel.setAgentStatus(serverComponent.getStatus());
			// Deployment support is "Y" only for a component with an agent port.
			if (serverComponent.getPort() != null) {
				serverModel.setDeploymentSupport("Y");
			}
		}

		// Only the nano-of-second part is used, so seconds and larger units do not affect it. For
		// example, a modificationDate ending in 30.000000250 gives modifierId "250". If modifiedBy
		// is null, creationDate must be set, otherwise getNano is called on null.
		if (serverEntity.getModifiedBy() == null) {
			// creationDate nano sec will be taken as update number , when the server is
			// getting created with out update.
			serverModel.setModifierId(String.valueOf(serverEntity.getCreationDate().getNano()));
		} else {
			// ModifierId will be taken as modificationDate nano seconds.
			// It is based on assumption that server name will not modify for more than once
			// in a nano seconds.
			serverModel.setModifierId(String.valueOf(serverEntity.getModificationDate().getNano()));
		}

		// Columns are renamed on the way into the model: port becomes apiPort, hostName becomes
		// serverAddress, location becomes cdInstallLocation, status becomes cdStatus, serverOs
		// becomes osName and lastCheckin becomes lastContactAt.
		serverModel.setApiPort(serverEntity.getPort());
		serverModel.setServerAddress(serverEntity.getHostName());
		serverModel.setArchitecture(serverEntity.getArchitecture());
		serverModel.setPlatform(serverEntity.getPlatform());
		serverModel.setOsVersion(serverEntity.getOsVersion());
		serverModel.setCdInstallLocation(serverEntity.getLocation());
		serverModel.setServerVersion(serverEntity.getServerVersion());
		serverModel.setCdStatus(serverEntity.getStatus());
		serverModel.setOsName(serverEntity.getServerOs());
		serverModel.setServerName(serverEntity.getName());
		serverModel.setLastContactAt(serverEntity.getLastCheckin());
		// If PROPERTIES is absent or has no service element, none of the XML-derived fields are
		// set and the model keeps its defaults for them.
		if (serviceXml != null && serviceXml.getService() != null) {
			Service service = serviceXml.getService();
			serverModel.setContactNotes(service.getContactNotes());
			serverModel.setConnectionTimeOut(Integer.valueOf(service.getConnectionTimeout()));
			serverModel.setConnectionType(service.getProtocol());
			serverModel.setDescription(service.getDesc());
			serverModel.setContactName(service.getContactName());
			serverModel.setContactEmail(service.getContactEMail());
			// Boolean.valueOf gives true only for the text true in any letter case; null or any
			// other text gives false.
			serverModel.setIgnoreServerProvidedTZ(Boolean.valueOf(service.getIgnoreServerProvidedTZ()));
			serverModel.setContactPhone(service.getContactPhone());
			serverModel.setServerTimeZoneId(service.getServerTimeZoneId());
			serverModel.setStatusMonitorRestTime(Integer.valueOf(service.getPollingRate()));
			serverModel.setUserId(service.getUserId());
			// sourcePort is optional. An empty or missing value leaves the model field unset
			// instead of failing in Integer.valueOf.
			if (StringUtils.hasLength(service.getSourcePort())) {
				serverModel.setSourcePort(Integer.valueOf(service.getSourcePort()));
			}
			// The stored password is never placed in the model; a non-empty one is shown only as
			// "*". An empty one leaves the field unset.
			if (StringUtils.hasLength(service.getPassword())) {
				serverModel.setPassword("*");
			}
		}
		return serverModel;
	}

	/**
	 * Combines selected fields with the usual 31-multiplier fold; null fields add 0, and int
	 * overflow wraps silently. The protocol step runs only when the XML parses to a service. So
	 * when there is no service, all seven remaining fields are null and the start value is 1, the
	 * result is 31^7 = 27512614111, which wraps to 1742810335. A parsed service with a null
	 * protocol adds one more multiplication and gives a different value.
	 */
	public int getServerHashCode() {
		final int prime = 31;
		int result = 1;
		ServiceXml serviceXml = XmlParserUtils.convertXmlToObject(this.getProperties(), ServiceXml.class);
		if (serviceXml != null && serviceXml.getService() != null) {
			result = prime * result
					+ ((serviceXml.getService().getProtocol() == null) ? 0 : serviceXml.getService().getProtocol().hashCode());
		}
		result = prime * result + ((port == null) ? 0 : port.hashCode());
		result = prime * result + ((location == null) ? 0 : location.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((this.serverOs == null) ? 0 : this.serverOs.hashCode());
		result = prime * result + ((this.serverVersion == null) ? 0 : this.serverVersion.hashCode());
		result = prime * result + ((this.hostName == null) ? 0 : this.hostName.hashCode());
		result = prime * result + ((this.status == null) ? 0 : this.status.hashCode());
		return result;
	}

	/**
	 * Field name and display label pairs. These are passed to AuditUtil.addAuditChangeToAndFor for
	 * servers whose description is "Added via web".
	 */
	@Transient
	final static String[][] keysDisplayNamemap = { { "name", "Name" }, { "hostName", "HostName" } };

	/**
	 * Empty key list passed for dynamically discovered servers, so any change records for them
	 * come only from what AuditUtil does with no keys.
	 */
	@Transient
	final static String[][] keysDisplayNamemapAuto = {};

	@Transient
	final static String SERVER = "Server";

	/**
	 * Label returned by getAuditEntityName for servers whose description marks them as dynamically
	 * discovered.
	 */
	final static String AUTODISCOVEREDSERVER = "Auto Discovered Server";

	/**
	 * oldValue must be a ServerEntity, otherwise the casts throw ClassCastException. The
	 * description match is exact and case-sensitive, while getAuditEntityName ignores case. Any
	 * other description, including null, returns an empty set. For web-added servers, the XML is
	 * parsed and compared field by field only when AuditUtil reports an operation type for the old
	 * and new PROPERTIES strings.
	 */
	@Override
	public Set<AuditChangeEntity> getAuditChanges(AbstractEntity oldValue) {
		Set<AuditChangeEntity> listOfChanges = new HashSet<>();
		if (getDescription() != null && getDescription().equals("Added via web")) {
			AuditUtil.addAuditChangeToAndFor(listOfChanges, keysDisplayNamemap, oldValue, this);
			OperationType serverProperties = AuditUtil.getOperationTypeFor(((ServerEntity) oldValue).getProperties(),
					(this.getProperties()));
			if (serverProperties != null) {
				ServerModel oldValues = collectXmlParsingValues(((ServerEntity) oldValue).getProperties());
				ServerModel changedValues = collectXmlParsingValues(this.getProperties());
				listOfChanges.addAll(getPropertyChanges(oldValues, changedValues));
			}
		} else if (getDescription() != null && getDescription().equals("Added via dynamic discovery")) {
			AuditUtil.addAuditChangeToAndFor(listOfChanges, keysDisplayNamemapAuto, oldValue, this);
		}
		return listOfChanges;
	}

	/**
	 * Checks eight XML-derived fields in a fixed order and adds one AuditChangeEntity for each
	 * field that validateValues reports as changed. Each record uses AuditPostProcessorImpl and
	 * the operation type from getOperation. Because a HashSet is returned, the order is not kept.
	 */
	private Set<AuditChangeEntity> getPropertyChanges(ServerModel oldValues, ServerModel changedValues) {
		Set<AuditChangeEntity> listofChanges = new HashSet<>();

		// The Integer ports are compared as strings, so a null port becomes the text null, not an
		// empty value. For example, 1364 changing to 1365 compares "1364" with "1365" and adds a
		// record when AuditUtil returns an operation type.
		if (validateValues(String.valueOf(oldValues.getApiPort()), String.valueOf(changedValues.getApiPort()))) {
			listofChanges.add(new AuditChangeEntity("apiPort", oldValues.getApiPort(),
					String.valueOf(changedValues.getApiPort()), AuditPostProcessorImpl.class,
					getOperation(String.valueOf(oldValues.getApiPort()), String.valueOf(changedValues.getApiPort()))));
		}
		if (validateValues(oldValues.getConnectionType(), changedValues.getConnectionType())) {
			listofChanges.add(new AuditChangeEntity("connectionType", oldValues.getConnectionType(),
					changedValues.getConnectionType(), AuditPostProcessorImpl.class,
					getOperation(oldValues.getConnectionType(), changedValues.getConnectionType())));
		}
		// The timeout is compared through String.valueOf like apiPort, but both the old and new
		// values are passed to AuditChangeEntity as Integers.
		if (validateValues(String.valueOf(oldValues.getConnectionTimeOut()),
				String.valueOf(changedValues.getConnectionTimeOut()))) {
			listofChanges.add(new AuditChangeEntity("connectionTimeOut", oldValues.getConnectionTimeOut(),
					changedValues.getConnectionTimeOut(), AuditPostProcessorImpl.class,
					getOperation(String.valueOf(oldValues.getConnectionTimeOut()),
							String.valueOf(changedValues.getConnectionTimeOut()))));
		}
		if (validateValues(oldValues.getServerTimeZoneId(), changedValues.getServerTimeZoneId())) {
			listofChanges.add(new AuditChangeEntity("serverTimeZoneId", oldValues.getServerTimeZoneId(),
					changedValues.getServerTimeZoneId(), AuditPostProcessorImpl.class,
					getOperation(oldValues.getServerTimeZoneId(), changedValues.getServerTimeZoneId())));
		}
		if (validateValues(oldValues.getUserId(), changedValues.getUserId())) {
			listofChanges.add(new AuditChangeEntity("userId", oldValues.getUserId(), changedValues.getUserId(),
					AuditPostProcessorImpl.class,
					getOperation(oldValues.getUserId(), changedValues.getUserId())));
		}
		if (validateValues(oldValues.getContactName(), changedValues.getContactName())) {
			listofChanges.add(new AuditChangeEntity("contactName", oldValues.getContactName(),
					changedValues.getContactName(), AuditPostProcessorImpl.class,
					getOperation(oldValues.getContactName(), changedValues.getContactName())));
		}
		if (validateValues(oldValues.getContactPhone(), changedValues.getContactPhone())) {
			listofChanges.add(new AuditChangeEntity("contactPhone", oldValues.getContactPhone(),
					changedValues.getContactPhone(), AuditPostProcessorImpl.class,
					getOperation(oldValues.getContactPhone(), changedValues.getContactPhone())));
		}
		if (validateValues(oldValues.getContactEmail(), changedValues.getContactEmail())) {
			listofChanges.add(new AuditChangeEntity("contactEmail", oldValues.getContactEmail(),
					changedValues.getContactEmail(), AuditPostProcessorImpl.class,
					getOperation(oldValues.getContactEmail(), changedValues.getContactEmail())));
		}
		if (validateValues(oldValues.getContactNotes(), changedValues.getContactNotes())) {
			listofChanges.add(new AuditChangeEntity("contactNotes", oldValues.getContactNotes(),
					changedValues.getContactNotes(), AuditPostProcessorImpl.class,
					getOperation(oldValues.getContactNotes(), changedValues.getContactNotes())));
		}

		return listofChanges;
	}

	/**
	 * Default audit label, used for every server not marked as dynamically discovered.
	 */
	public static String getEntityName() {
		return SERVER;
	}

	public static String getEntityNameAuto() {
		return AUTODISCOVEREDSERVER;
	}

	@Override
	public String getAuditEntityName() {
		// hasLength guards against both null and empty descriptions before the case-insensitive
		// comparison is made.
		if (StringUtils.hasLength(this.getDescription())
				&& this.getDescription().equalsIgnoreCase("Added via dynamic discovery")) {
			return getEntityNameAuto();
		} else {
			return getEntityName();
		}
	}

	/**
	 * Casts the object from the superclass to ServerEntity and copies each readable and writable
	 * bean property of this entity onto it. This includes the transient dirty flag, because
	 * isDirty and setDirty form a bean property.
	 */
	@Override
	public AbstractEntity processPostLoad() throws InstantiationException, IllegalAccessException {
		ServerEntity copyEntity = (ServerEntity) super.processPostLoad();
		BeanUtils.copyProperties(this, copyEntity);
		return copyEntity;
	}

	/**
	 * The generic audit id is the generated serverId. It is null until the entity has been
	 * persisted.
	 */
	@Override
	public Object getId() {
		return getServerId();
	}

	/**
	 * The same processor class is attached to every change record built in getPropertyChanges.
	 */
	@Override
	public Class getAuditLogProcessor() {
		return AuditPostProcessorImpl.class;
	}

	/**
	 * Works like the XML part of toServerDetailModel, but apiPort comes from the XML's own
	 * apiPort, not the PORT column, and no password is read. apiPort, connectionTimeout and
	 * pollingRate must be numeric when a service is present. If parsing gives no service, an empty
	 * ServerModel is returned.
	 */
	private ServerModel collectXmlParsingValues(String properties) {
		ServiceXml serviceXml = XmlParserUtils.convertXmlToObject(properties, ServiceXml.class);
		ServerModel changedValues = new ServerModel();
		if (serviceXml != null && serviceXml.getService() != null) {
			Service service = serviceXml.getService();
			changedValues.setApiPort(Integer.valueOf(service.getApiPort()));
			changedValues.setContactNotes(service.getContactNotes());
			changedValues.setConnectionTimeOut(Integer.valueOf(service.getConnectionTimeout()));
			changedValues.setConnectionType(service.getProtocol());
			changedValues.setDescription(service.getDesc());
			changedValues.setContactName(service.getContactName());
			changedValues.setContactEmail(service.getContactEMail());
			changedValues.setIgnoreServerProvidedTZ(Boolean.valueOf(service.getIgnoreServerProvidedTZ()));
			changedValues.setContactPhone(service.getContactPhone());
			changedValues.setServerTimeZoneId(service.getServerTimeZoneId());
			changedValues.setStatusMonitorRestTime(Integer.valueOf(service.getPollingRate()));
			changedValues.setUserId(service.getUserId());
			if (StringUtils.hasLength(service.getSourcePort())) {
				changedValues.setSourcePort(Integer.valueOf(service.getSourcePort()));
			}
		}
		return changedValues;
	}

	/**
	 * Treats empty strings and null the same way, so a change from "" to null is not counted. A
	 * change is reported only when AuditUtil gives an operation type for the normalized pair and
	 * the two values differ. For example, "a" to "b" can return true, while null to "" always
	 * returns false.
	 */
	private boolean validateValues(String oldValue, String changeValue) {
		if (changeValue == null || String.valueOf(changeValue).equals("")) {
			changeValue = null;
		}
		if (oldValue == null || String.valueOf(oldValue).equals("")) {
			oldValue = null;
		}
		boolean result = false;
		if (getOperation(oldValue, changeValue) != null) {
			if (oldValue == null && changeValue == null) {
				result = false;
			} else {
				result = !String.valueOf(oldValue).equals(String.valueOf(changeValue));
			}
		}
		return result;
	}

	/**
	 * Passes the pair to AuditUtil, which decides the operation type. A null result means no
	 * change is recorded.
	 */
	private OperationType getOperation(String oldValue, String newValue) {
		return AuditUtil.getOperationTypeFor(oldValue, newValue);
	}

}
