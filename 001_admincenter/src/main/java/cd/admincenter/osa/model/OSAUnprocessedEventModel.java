/*
 * Receives one OSA event posted by an agent, checked by bean constraints whose messages are error
 * codes, and turns it into JSON for the unprocessed-event table. syncPostModelToEntity fills an
 * entity through getEvent, which first rewrites the occurred timestamp in place. getEvent then
 * serializes the model with the one static ObjectMapper that getServer also uses. The two hash
 * methods give integer fingerprints of the server and of its agent component from selected fields.
 * Jackson treats public getX methods as properties, so those two hashes also appear in the JSON
 * this class writes.
 */
package cd.admincenter.osa.model;

import cd.admincenter.osa.entity.OSAUnprocessedEventEntity;
import cd.admincenter.server.validation.RegexExpression;
import cd.admincenter.user.validators.ValidateServerAddress;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.annotations.ApiModelProperty;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OSAUnprocessedEventModel {

    private static final Logger LOGGER = LogManager.getLogger(OSAUnprocessedEventModel.class);

    /**
     * Shared by getServer and getEvent, and each sets NON_NULL inclusion before writing. Null
     * fields are therefore omitted from the JSON, while the int hash getters always appear.
     */
    static ObjectMapper mapper = new ObjectMapper();

    @NotBlank(message = "ACBV016E")
    @ApiModelProperty(required = true, value = "Architecture subdivison value")
    private String architecturePseudo;

    /**
     * Required and limited to 1..65535, so 0 fails with ACBV07E and 70000 fails with ACBV005E.
     */
    @NotNull(message = "ACBV016E")
    @Min(value = 1, message = "ACBV07E")
    @Max(value = 65535, message = "ACBV005E")
    @ApiModelProperty(required = true, value = "Port on which Agent is running")
    private Integer agentPort;

    /**
     * Besides being non-blank and at most 255 characters, the text must pass the
     * ValidateServerAddress check, reported as SRBV006E.
     */
    @NotBlank(message = "ACBV016E")
    @Size(min = 1, max = 255, message = "SRBV004E")
    @ApiModelProperty(required = true, value = "IP Address/Hostname of the ConnectDirect server on which Agent is running")
    @ValidateServerAddress(message = "SRBV006E")
    private String agentServerIpAddress;

    @ApiModelProperty(value = "Version of the agent")
    private String agentVersion;

    /**
     * allowableValues is documentation only; any non-blank text passes validation.
     */
    @NotBlank(message = "ACBV016E")
    @ApiModelProperty(required = true, value = "Type of secure connection configured at connect direct", allowableValues = "TLS, TLS1.1, TLS1.2, SSL")
    private String connectionType;

    @ApiModelProperty(value = "ID value to sync up between agent and admincenter request/response transactions")
    private String correlationId;

    @ApiModelProperty(value = "Status of the cdserver received via agent OSA")
    private String cdStatus;

    @NotBlank(message = "ACBV016E")
    @ApiModelProperty(required = true, value = "Sub categories for event triggered")
    private String event;

    @ApiModelProperty(value = "Type of event triggered")
    private String eventType;

    /**
     * Must be 10 to 256 characters. This size constraint has no message code, so a failure reports
     * the validator's default message.
     */
    @ApiModelProperty(required = true, value = "Detailed information regarding the messageID")
    @Size(min = 10, max = 256)
    @NotBlank(message = "ACBV016E")
    private String messageDetails; // Event Message Contents

    /**
     * Must be 8 to 256 characters, again with the default size message when it fails.
     */
    @NotBlank(message = "ACBV016E")
    @ApiModelProperty(required = true, value = "ID value of specific message by agent")
    @Size(min = 8, max = 256)
    private String messageId;

    /**
     * Any non-blank text passes validation here. getEvent later expects the form
     * "2021-03-04T10:20:30.400Z" and replaces anything else with the current time.
     */
    @NotBlank(message = "ACBV016E")
    @ApiModelProperty(value = "Time and Date of the event triggered")
    private String occurred;

    @NotBlank(message = "ACBV016E")
    @ApiModelProperty(required = true, value = "Server platform main category")
    private String platformCategory;

    @NotBlank(message = "ACBV016E")
    @ApiModelProperty(required = true, value = "Server platform subdivison type")
    private String platformPseudo;

    @NotBlank(message = "ACBV016E")
    @ApiModelProperty(required = true, value = "Raw platform subdivison type")
    private String platformRaw;

    /**
     * Optional: null passes, but a supplied port must lie in 1..65535.
     */
    @Min(value = 1, message = "ACBV07E")
    @Max(value = 65535, message = "ACBV005E")
    @ApiModelProperty(value = "API Port use to establish client sessions with the Connect:Direct server is running. Default value is 1363")
    private Integer serverApiPort;

    @NotBlank(message = "ACBV016E")
    @Size(min = 1, max = 40, message = "SRBV002E")
    @RegexExpression(regex = "#&*|\"'<>?", isMatch = false)
    @ApiModelProperty(required = true, value = "Server Name")
    private String serverName;

    @NotBlank(message = "ACBV016E")
    @ApiModelProperty(required = true, value = "Location of the connect direct server")
    private String serverLocation;

    @NotBlank(message = "ACBV016E")
    @ApiModelProperty(required = true, value = "Version of the connect direct server")
    @Pattern(regexp = "^(([0-9]|[0-9][0-9]|[0-9][0-9][0-9])\\.){3}([0-9]|[0-9][0-9]|[0-9][0-9][0-9])(_iFix([0-9]|[0-9][0-9]|[0-9][0-9][0-9])|_if([0-9]|[0-9][0-9]|[0-9][0-9][0-9])|)$|", message = "ACBV028E")
    private String serverVersion;

    @ApiModelProperty(value = "Time zone of agent server")
    private String timezone;

    @ApiModelProperty(value = "Status of the current running event")
    private String status;

    /**
     * Sets the creation time to the current UTC clock time, the event to getEvent's JSON and
     * serialNum to 1. eventId is left to the table generator, and serverId, a non-null column, is
     * left to the caller. As a side effect the model's occurred value changes, and any
     * JsonProcessingException from serialization reaches the caller.
     */
    public static OSAUnprocessedEventEntity syncPostModelToEntity(OSAUnprocessedEventModel osaModel, OSAUnprocessedEventEntity osaEventEntity) throws JsonProcessingException {
        LOGGER.info("Inside class OSAUnprocessedEventModel processing OSAUnprocessedEventEntity method");
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Inside class OSAUnprocessedEventModel processing OSAUnprocessedEventEntity method with given request event model " + osaModel);
        }
        // LocalDateTime keeps no zone, so the stored value is the UTC clock reading, e.g. 09:20
        // when a UTC+1 host shows 10:20.
        osaEventEntity.setCreationDate(LocalDateTime.now(ZoneId.of("UTC")));
        osaEventEntity.setEvent(getEvent(osaModel));
        osaEventEntity.setSerialNum(1L);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Inside class OSAUnprocessedEventModel processing OSAUnprocessedEventEntity method with given output event entity " + osaEventEntity.toString());
        }
        return osaEventEntity;
    }

    /**
     * Uses the same serialization as getEvent but leaves occurred as it was received, so the two
     * strings differ in that field when a timestamp was sent.
     */
    public static String getServer(OSAUnprocessedEventModel osaModel) throws JsonProcessingException {

        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        String returnObject = mapper.writeValueAsString(osaModel);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Mapped to JSON - " + returnObject);
        }
        return returnObject;
    }

    /**
     * The timestamp is normalised before writing, so the JSON carries the reformatted occurred
     * value, not the agent's original text.
     */
    public static String getEvent(OSAUnprocessedEventModel osaModel) throws JsonProcessingException {
        setOSAOccur(osaModel);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        String returnObject = mapper.writeValueAsString(osaModel);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Mapped to JSON - " + returnObject);
        }
        return returnObject;
    }

    /**
     * Does nothing when occurred is null. Otherwise it overwrites the value on the model itself,
     * so every holder of the model sees the new text.
     */
    private static void setOSAOccur(OSAUnprocessedEventModel osaModel) {
        if (osaModel.getOccurred() != null) {
            Date dtToFormat = null;
            try {
                // Z here is a literal, so the parser zone is set to UTC to read the text as UTC.
                // With a UTC+1 default, "2021-03-04T10:20:30.400Z" becomes
                // "2021-03-04T11:20:30.400+0100": the instant is kept and shown with the local
                // offset.
                String formatToUse = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                SimpleDateFormat formatter = new SimpleDateFormat(formatToUse);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                dtToFormat = formatter.parse(osaModel.getOccurred());
            } catch (Exception ex) {
                LOGGER.warn("In case of UTC time send by agent osa, storing engine compatible time format in unprocessed event table");
                dtToFormat = Calendar.getInstance().getTime();
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            osaModel.setOccurred(formatter.format(dtToFormat));
        }
    }

    /**
     * Combines six server fields with the 31-multiplier scheme, counting null as 0, so the field
     * order is part of the result. With all six null the result is 31^6 = 887503681; for real
     * strings the int arithmetic wraps on overflow.
     */
    public int getServerHashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((connectionType == null) ? 0 : connectionType.hashCode());
        result = prime * result + ((serverApiPort == null) ? 0 : serverApiPort.hashCode());
        result = prime * result + ((serverLocation == null) ? 0 : serverLocation.hashCode());
        result = prime * result + ((serverName == null) ? 0 : serverName.hashCode());
        result = prime * result + ((serverVersion == null) ? 0 : serverVersion.hashCode());
        result = prime * result + ((agentServerIpAddress == null) ? 0 : agentServerIpAddress.hashCode());
        return result;
    }

    /**
     * Hashes agent port, address, server name and connection type, then a constant. With those
     * four null the running value is 31^4 = 923521, and the result is 31 × 923521 + 2715
     * ("UP".hashCode()) = 28631866.
     */
    public int getServerComponentHashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((agentPort == null) ? 0 : agentPort.hashCode());
        result = prime * result + ((agentServerIpAddress == null) ? 0 : agentServerIpAddress.hashCode());
        result = prime * result + ((serverName == null) ? 0 : serverName.hashCode());
        result = prime * result + ((connectionType == null) ? 0 : connectionType.hashCode());
        result = prime * result + "UP".hashCode();
        // The status is always hashed as a fixed "UP" value, not the status field
        return result;
    }

    public Integer getAgentPort() {
        return agentPort;
    }

    public String getArchitecturePseudo() {
        return architecturePseudo;
    }

    public void setArchitecturePseudo(String architecturePseudo) {
        this.architecturePseudo = architecturePseudo;
    }

    public String getCdStatus() {
        return cdStatus;
    }

    public void setCdStatus(String cdStatus) {
        this.cdStatus = cdStatus;
    }

    public String getPlatformCategory() {
        return platformCategory;
    }

    public void setPlatformCategory(String platformCategory) {
        this.platformCategory = platformCategory;
    }

    public String getPlatformPseudo() {
        return platformPseudo;
    }

    public void setPlatformPseudo(String platformPseudo) {
        this.platformPseudo = platformPseudo;
    }

    public String getPlatformRaw() {
        return platformRaw;
    }

    public void setPlatformRaw(String platformRaw) {
        this.platformRaw = platformRaw;
    }

    public void setAgentPort(Integer agentPort) {
        this.agentPort = agentPort;
    }

    public String getAgentServerIpAddress() {
        return agentServerIpAddress;
    }

    public void setAgentServerIpAddress(String agentServerIpAddress) {
        this.agentServerIpAddress = agentServerIpAddress;
    }

    public String getAgentVersion() {
        return agentVersion;
    }

    public void setAgentVersion(String agentVersion) {
        this.agentVersion = agentVersion;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getMessageDetails() {
        return messageDetails;
    }

    public void setMessageDetails(String messageDetails) {
        this.messageDetails = messageDetails;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getOccurred() {
        return occurred;
    }

    public void setOccurred(String occurred) {
        this.occurred = occurred;
    }

    public Integer getServerApiPort() {
        return serverApiPort;
    }

    public void setServerApiPort(Integer serverApiPort) {
        this.serverApiPort = serverApiPort;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerLocation() {
        return serverLocation;
    }

    public void setServerLocation(String serverLocation) {
        this.serverLocation = serverLocation;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Lists every field except status. correlationId, eventType and cdStatus appear only when
     * non-null, and the other fields print null when unset.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("agentPort:" + agentPort).append(",");
        sb.append("agentServerIpAddress:" + agentServerIpAddress).append(",");
        sb.append("agentVersion:" + agentVersion).append(",");
        sb.append("connectionType:" + connectionType).append(",");
        sb.append("event:" + event).append(",");
        sb.append("messageDetails:" + messageDetails).append(",");
        sb.append("messageId:" + messageId).append(",");
        sb.append("occurred:" + occurred).append(",");
        sb.append("serverApiPort:" + serverApiPort).append(",");
        sb.append("serverName:" + serverName).append(",");
        sb.append("serverLocation:" + serverLocation).append(",");
        sb.append("serverVersion:" + serverVersion).append(",");
        if (correlationId != null) {
            sb.append("correlationId").append(":").append(correlationId).append(",");
        }
        if (eventType != null) {
            sb.append("eventType").append(":").append(eventType).append(",");
        }
        if (cdStatus != null) {
            sb.append("cdStatus").append(":").append(cdStatus).append(",");
        }
        sb.append("timezone:" + timezone).append(",");
        sb.append("platformPseudo:" + platformPseudo).append(",");
        sb.append("platformRaw:" + platformRaw).append(",");
        sb.append("architecturePseudo:" + architecturePseudo).append(",");
        sb.append("platformCategory:" + platformCategory);
        sb.append("}");

        return sb.toString();
    }


}
