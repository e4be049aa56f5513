/*
 * Holds the server fields a client submits, with a validation constraint on most of them, and
 * turns them into a stored server entity. toServerEntity copies names, address, port and version
 * data onto an entity supplied by the caller and fills in fixed defaults. It then stores, as the
 * entity's properties, the XML of the service document built by createServiceXml. That document
 * holds the connection settings, contact details and an encrypted password. When no new password
 * is given, it reuses the password already held in the entity's properties. getServerHashCode
 * folds a subset of the fields into one int.
 */
package cd.admincenter.server.model;

import cd.admincenter.job.validation.IfNotNullSize;
import cd.admincenter.job.validation.ServerGroup;
import cd.admincenter.job.validation.ServerGroupUser;
import cd.admincenter.server.entity.ServerEntity;
import cd.admincenter.server.validation.ServerConnectionType;
import cd.admincenter.server.validation.ServerTimeZoneRequired;
import cd.admincenter.server.validation.TCPUserPassword;
import cd.admincenter.server.validation.UniqueServer;
import cd.admincenter.server.validation.UniqueServerName;
import cd.admincenter.user.model.UserDetails;
import cd.admincenter.user.validators.ValidateServerAddress;
import cd.admincenter.utils.XmlParserUtils;
import cd.security.CryptoException;
import cd.security.WebRootPassMgr;
import cd.security.provider.SCIProviderException;

import com.garvirel.util.VersionCalculation;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Set;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.util.StringUtils;

/**
 * These type-level constraints check the object as a whole, so they can compare several fields
 * together rather than a single value.
 */
@UniqueServer
@UniqueServerName
@TCPUserPassword
@ServerTimeZoneRequired
public abstract class AbstractServerModel {

    /**
     * Trimmed by its setter, so surrounding blanks never count toward the 40-character limit. A
     * name of blanks alone becomes empty and then fails the blank check.
     */
    @NotBlank(message = "ACBV016E")
    @Size(min = 1, max = 40, message = "SRBV002E")
    @ApiModelProperty(value = "Server Name", required = true)
    private String serverName;

    @ServerGroup
    @ServerGroupUser
    private Set<Long> serverGroups;

    @IfNotNullSize(max = 250, message = "SRBV003E")
    private String description;

    @NotBlank(message = "ACBV016E")
    @Size(min = 1, max = 255, message = "SRBV004E")
    @ValidateServerAddress(message = "SRBV006E")
    @ApiModelProperty(value = "Server Address. Should not contain #&*|\\\"'<>? special characters.", required = true)
    private String serverAddress;

    /**
     * Required and limited to the valid TCP port range 1 to 65535. createServiceXml calls toString
     * on it without a null check.
     */
    @NotNull(message = "ACBV016E")
    @Min(value = 1, message = "ACBV07E")
    @Max(value = 65535, message = "SRBV016E")
    @ApiModelProperty(value = "API Port", required = true)
    private Integer apiPort;

    /**
     * Has no constraint. It is copied into the service document only when it is non-null.
     */
    private Integer sourcePort;

    @ApiModelProperty("Status of connect direct server")
    private String cdStatus;

    @NotBlank(message = "ACBV016E")
    @ServerConnectionType
    @ApiModelProperty(value = "Type of secure connection configured at connect direct", allowableValues = "TCPIP, TLS, TLS1.1, TLS1.2, SSL", required = true)
    private String connectionType;

    /**
     * May be null, since it carries no NotNull constraint. In that case the service document gets
     * a timeout of "60". Otherwise the value must lie between 30 and 600.
     */
    @ApiModelProperty(value = "Connection Timeout", required = true)
    @Min(value = 30, message = "SRBV015E")
    @Max(value = 600, message = "SRBV014E")
    private Integer connectionTimeOut;

    /**
     * Read as seconds. toServerEntity multiplies it by 1000 to get the heartbeat interval, and
     * createServiceXml copies it unchanged as the polling rate. Both default to 60 seconds when it
     * is null.
     */
    @ApiModelProperty(value = "Status Monitor RestTime", required = true)
    @Min(value = 1, message = "ACBV07E")
    @Max(value = 86400, message = "SRBV013E")
    private Integer statusMonitorRestTime;

    @ApiModelProperty(hidden = true)
    private String serverTimeZoneId;

    /**
     * A Boolean with three states. createServiceXml treats null the same as false.
     */
    private Boolean ignoreServerProvidedTZ;

    @IfNotNullSize(max = 250, message = "SRBV004E")
    private String contactName;

    @IfNotNullSize(max = 250, message = "SRBV004E")
    private String contactPhone;

    @IfNotNullSize(max = 250, message = "SRBV004E")
    private String contactEmail;

    @IfNotNullSize(max = 250, message = "SRBV004E")
    private String contactNotes;

    @IfNotNullSize(max = 250, message = "SRBV004E")
    private String userId;

    @IfNotNullSize(max = 250, message = "SRBV004E")
    private String password;

    @ApiModelProperty(hidden = true)
    private Integer agentPort;

    @IfNotNullSize(max = 250, message = "SRBV004E")
    @ApiModelProperty(hidden = true)
    private String agentVersion;

    @IfNotNullSize(max = 250, message = "SRBV004E")
    @ApiModelProperty(hidden = true)
    private String location;

    @IfNotNullSize(max = 250, message = "SRBV004E")
    @ApiModelProperty(hidden = true)
    private String serverOsType;

    @IfNotNullSize(max = 250, message = "SRBV004E")
    @ApiModelProperty(hidden = true)
    private String serverVersion;

    @ApiModelProperty(hidden = true)
    private String osVersion;

    @ApiModelProperty(hidden = true)
    private String platform;

    @ApiModelProperty(hidden = true)
    private String architecture;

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

    public String getAgentVersion() {
        return agentVersion;
    }

    public void setAgentVersion(String agentVersion) {
        this.agentVersion = agentVersion;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getServerOsType() {
        return serverOsType;
    }

    public void setServerOsType(String serverOsType) {
        this.serverOsType = serverOsType;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * hasLength guards against both null and empty, so trim runs only on a non-empty value. For
     * example, "  srv1 " becomes "srv1", and null stays null.
     */
    public void setServerName(String serverName) {
        this.serverName = StringUtils.hasLength(serverName) ? serverName.trim() : serverName;
    }

    public Set<Long> getServerGroups() {
        return serverGroups;
    }

    public void setServerGroups(Set<Long> serverGroups) {
        this.serverGroups = serverGroups;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = StringUtils.hasLength(description) ? description.trim() : description;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = StringUtils.hasLength(serverAddress) ? serverAddress.trim() : serverAddress;
    }

    public Integer getApiPort() {
        return apiPort;
    }

    public void setApiPort(Integer apiPort) {
        this.apiPort = apiPort;
    }

    public Integer getSourcePort() {
        return sourcePort;
    }

    public void setSourcePort(Integer sourcePort) {
        this.sourcePort = sourcePort;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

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

    public String getCdStatus() {
        return cdStatus;
    }

    public void setCdStatus(String cdStatus) {
        this.cdStatus = cdStatus;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactNotes() {
        return contactNotes;
    }

    public void setContactNotes(String contactNotes) {
        this.contactNotes = contactNotes;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public Integer getAgentPort() {
        return agentPort;
    }

    public void setAgentPort(Integer agentPort) {
        this.agentPort = agentPort;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * Mutates and returns the entity that was passed in. For a new server the caller passes a
     * fresh entity. For an update it passes the stored one, whose properties still hold the old
     * service XML that createServiceXml may read the password from.
     */
    public ServerEntity toServerEntity(final UserDetails userDetail, final WebRootPassMgr webRootPassMgr, final ServerEntity serverEntity) throws CryptoException, IOException, SCIProviderException {
        AbstractServerModel serverModel = this;
        serverEntity.setClusterId(1L);
        serverEntity.setName(serverModel.getServerName());
        // The server name fills the name, the node id and the display name alike.
        serverEntity.setFqNodeId(serverModel.getServerName());
        serverEntity.setDisplayName(serverModel.getServerName());
        serverEntity.setLastCheckin(LocalDateTime.now(ZoneId.of("UTC")));
        // The creator and creation date are written only when empty, so an entity that already has
        // them keeps its original values on update.
        if (serverEntity.getCreatedBy() == null) {
            serverEntity.setCreatedBy(userDetail.getUserID());
        }

        if (serverEntity.getCreationDate() == null) {
            serverEntity.setCreationDate(LocalDateTime.now(ZoneId.of("UTC")));
        }

        // Status and description details
        if (StringUtils.hasLength(serverModel.getCdStatus())) {
            // A status present on the model, for example "online", is stored upper-cased as
            // "ONLINE". In that case the entity description is fixed to the discovery text. The
            // model's own description goes only into the service XML.
            serverEntity.setStatus(serverModel.getCdStatus().toUpperCase());
            serverEntity.setDescription("Added via dynamic discovery");
        } else {
            // With no status given, the server is stored as "SHUNNED", and the description marks
            // it as added via the web.
            serverEntity.setStatus("SHUNNED");
            serverEntity.setDescription("Added via web");
        }

        if (StringUtils.hasLength(serverModel.getLocation())) {
            serverEntity.setLocation(serverModel.getLocation());
        }

        serverEntity.setLogicallyDeleted(0);
        if (serverModel.getStatusMonitorRestTime() != null) {
               // The multiplication happens in long arithmetic because of 1000L. For example, 300
               // seconds gives 300000 ms, and the allowed maximum of 86400 gives 86400000 ms.
               serverEntity.setHeartbeatInterval(serverModel.getStatusMonitorRestTime().intValue() * 1000L);  // convert to millis
        } else {
               serverEntity.setHeartbeatInterval(60_000L); // 60 sec
        }

        serverEntity.setUsesSNMPTrap(0);
        serverEntity.setMonitoredSvrReassignPolicy("accepts");
        serverEntity.setReassignmentInPogress(0);

        // Each optional field below overwrites the entity only when the model has a non-empty
        // value, so values already on the entity survive an update that leaves them blank.
        if (StringUtils.hasLength(serverModel.getServerTimeZoneId())) {
            serverEntity.setTimezoneId(serverModel.getServerTimeZoneId());
        }

        // This must run before the properties are overwritten. createServiceXml reads the old
        // properties to recover the stored password when the model carries none.
        serverEntity.setProperties(XmlParserUtils.convertObjectToXml(createServiceXml(this, webRootPassMgr, serverEntity)));
        serverEntity.setHostName(serverModel.getServerAddress());

        if (StringUtils.hasLength(serverModel.getServerVersion())) {
            serverEntity.setServerVersion(serverModel.getServerVersion());
        }

        if (StringUtils.hasLength(serverModel.getServerOsType())) {
            serverEntity.setServerOs(serverModel.getServerOsType());
        }

        if (StringUtils.hasLength(serverModel.getOsVersion())) {
            serverEntity.setOsVersion(serverModel.getOsVersion());
        }
        // Only when both the server version and the OS type are present is a combined version
        // value derived from them.
        if (StringUtils.hasLength(serverModel.getServerVersion()) && StringUtils.hasLength(serverModel.getServerOsType())) {
            serverEntity.setLngVersion(VersionCalculation.getVersion(serverModel.getServerVersion(), serverModel.getServerOsType()));
        }
        serverEntity.setPort(serverModel.getApiPort());
        serverEntity.setNodeTypeId(1L);
        if (StringUtils.hasLength(serverModel.getArchitecture())) {
            serverEntity.setArchitecture(serverModel.getArchitecture());
        }
        if (StringUtils.hasLength(serverModel.getPlatform())) {
            serverEntity.setPlatform(serverModel.getPlatform());
        }
        return serverEntity;
    }

    /**
     * Builds the service document from the given model rather than from this object. serverEntity
     * may be null, in which case no earlier password can be recovered. The fields are written in
     * order, and a later step can overwrite an earlier one.
     */
    public ServiceXml createServiceXml(final AbstractServerModel serverModel, final WebRootPassMgr webRootPassMgr, final ServerEntity serverEntity) throws CryptoException, IOException, SCIProviderException {
        Service service = new Service();
        service.setApiPort(serverModel.getApiPort().toString());
        service.setHostName(serverModel.getServerAddress());
        service.setId(serverModel.getServerName());
        service.setServiceType("1");
        service.setServiceClass("com.obbenor.scc.agent.services.node.cd.CDNodeService");

        // Only an explicit true keeps a time zone id at this step. Null or false writes "false"
        // and a blank zone id.
        if (serverModel.getIgnoreServerProvidedTZ() != null && serverModel.getIgnoreServerProvidedTZ()) {
            service.setIgnoreServerProvidedTZ(serverModel.getIgnoreServerProvidedTZ().toString());
            if (StringUtils.hasLength(serverModel.getServerTimeZoneId())) {
                service.setServerTimeZoneId(serverModel.getServerTimeZoneId());
            }
        } else {
            // The blank id set here is replaced again further down when the model has a non-empty
            // zone id.
            service.setIgnoreServerProvidedTZ(Boolean.FALSE.toString());
            service.setServerTimeZoneId("");
        }

        if (StringUtils.hasLength(serverModel.getUserId())) {
            service.setUserId(serverModel.getUserId());
        }
        // A supplied password is encrypted before storage. Otherwise the password from the
        // existing properties XML is reused as it is, with no encryption step, so an update that
        // leaves the password blank keeps the old one.
        if (StringUtils.hasLength(serverModel.getPassword())) {
            service.setPassword(webRootPassMgr.encryptPassword(serverModel.getPassword()));
        } else {
            // With no entity, no properties, or properties that do not parse into a document with
            // a service, the password stays unset.
            if (serverEntity != null && serverEntity.getProperties() != null) {
                ServiceXml serviceXml = XmlParserUtils.convertXmlToObject(serverEntity.getProperties(), ServiceXml.class);
                if (serviceXml != null && serviceXml.getService() != null) {
                    service.setPassword(serviceXml.getService().getPassword());
                }
            }
        }
        if (serverModel.getConnectionTimeOut() != null) {
            service.setConnectionTimeout(serverModel.getConnectionTimeOut().toString());
        } else {
            service.setConnectionTimeout("60");
        }
        if (serverModel.getStatusMonitorRestTime() != null) {
            service.setPollingRate(serverModel.getStatusMonitorRestTime().toString());
        } else {
            service.setPollingRate("60");
        }
        // Dots are stripped from the connection type, so "TLS1.2" becomes "TLS12" and "TCPIP"
        // stays the same.
        if (StringUtils.hasLength(serverModel.getConnectionType())) {
            service.setProtocol(serverModel.getConnectionType().replace(".", ""));
        }
        if (StringUtils.hasLength(serverModel.getContactEmail())) {
            service.setContactEMail(serverModel.getContactEmail());
        }
        if (StringUtils.hasLength(serverModel.getContactName())) {
            service.setContactName(serverModel.getContactName());
        }
        if (StringUtils.hasLength(serverModel.getContactPhone())) {
            service.setContactPhone(serverModel.getContactPhone());
        }
        if (StringUtils.hasLength(serverModel.getDescription())) {
            service.setDesc(serverModel.getDescription());
        }
        if (StringUtils.hasLength(serverModel.getServerName())) {
            service.setServiceId(serverModel.getServerName());
        }
        // This step runs after the ignore-flag branch, so any non-empty zone id ends up in the
        // service even when the flag is false or null.
        if (StringUtils.hasLength(serverModel.getServerTimeZoneId())) {
            service.setServerTimeZoneId(serverModel.getServerTimeZoneId());
        }
        // The source port is written only when it is set, and it is written as a string.
        if (serverModel.getSourcePort() != null) {
            service.setSourcePort(serverModel.getSourcePort().toString());
        }
        if (StringUtils.hasLength(serverModel.getContactNotes())) {
            service.setContactNotes(serverModel.getContactNotes());
        }

        // The service is wrapped in a ServiceXml so that XmlParserUtils can convert it to and from
        // XML.
        return new ServiceXml(service);
    }

    /**
     * Combines eight fields using the usual multiply-by-31 scheme, with 0 for a null field.
     * Changes to the description, contacts, credentials, timeouts or time zone leave the result
     * unchanged.
     */
    @ApiModelProperty(hidden = true)
    public int getServerHashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((connectionType == null) ? 0 : connectionType.hashCode());
        result = prime * result + ((apiPort == null) ? 0 : apiPort.hashCode());
        result = prime * result + ((location == null) ? 0 : location.hashCode());
        result = prime * result + ((serverName == null) ? 0 : serverName.hashCode());
        result = prime * result + ((serverOsType == null) ? 0 : serverOsType.hashCode());
        result = prime * result + ((serverVersion == null) ? 0 : serverVersion.hashCode());
        result = prime * result + ((serverAddress == null) ? 0 : serverAddress.hashCode());
        result = prime * result + ((cdStatus == null) ? 0 : cdStatus.hashCode());
        return result;
    }
}
