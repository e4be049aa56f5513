/*
 * Holds the connection details for a server and renders them as an XML event payload.
 * toEventDataXml puts the host, the protocol without dots, the port and the credentials under a
 * "service" element, using the key names defined as constants here.
 */
package cd.admincenter.server.model;

import io.swagger.annotations.ApiModelProperty;

import org.json.JSONObject;
import org.json.XML;
import org.springframework.util.StringUtils;

public class ServerConnModel {

    /**
     * These constants are the key names written into the payload built by toEventDataXml.
     */
    public static final String CREDENTIAL = "password";

    public static final String USER_ID = "userId";

    public static final String PROTOCOL = "protocol";

    public static final String API_PORT = "apiPort";

    public static final String HOST_NAME = "hostName";

    public static final String SERVICE = "service";

    public static final String ENTITY_ID = "entityId";

    public static final String SERVER_ID = "serverId";

    @ApiModelProperty(required = true, value = "Host Name")
    private String hostName;

    @ApiModelProperty(required = true, value = "Protocol")
    private String protocol;

    @ApiModelProperty(required = true, value = "API Port")
    private Integer apiPort;

    private String userId;

    private String password;

    private Long serverId;

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public Integer getApiPort() {
        return apiPort;
    }

    public void setApiPort(Integer apiPort) {
        this.apiPort = apiPort;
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

    /**
     * Requires a non-null protocol, because replace and equalsIgnoreCase are called on it
     * directly. The entity id is always "-1". org.json drops a key whose value put with null, so a
     * missing field simply leaves its element out of the XML.
     */
    public String toEventDataXml() {
        JSONObject jsonObjectToSetInProp = new JSONObject();
        JSONObject jsonProp = new JSONObject();
        jsonObjectToSetInProp.put(ENTITY_ID, "-1");
        jsonObjectToSetInProp.put(PROTOCOL, getProtocol().replace(".", ""));
        jsonObjectToSetInProp.put(HOST_NAME, getHostName());
        jsonObjectToSetInProp.put(API_PORT, getApiPort());
        // Only TCPIP sends the password along with the user id. For any other protocol, such as
        // "TLS1.2", only a non-empty user id is sent and the password is never included.
        if (getProtocol().equalsIgnoreCase("TCPIP")) {
            jsonObjectToSetInProp.put(USER_ID, getUserId());
            jsonObjectToSetInProp.put(CREDENTIAL, getPassword());
        } else if (StringUtils.hasLength(getUserId())) {
            jsonObjectToSetInProp.put(USER_ID, getUserId());
        }
        jsonProp.put(SERVICE, jsonObjectToSetInProp);
        // The single "service" key becomes the root element, for example a service element
        // containing hostName, apiPort, protocol and entityId.
        return XML.toString(jsonProp);
    }
}
