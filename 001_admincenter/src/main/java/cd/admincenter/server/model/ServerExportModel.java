/*
 * The constructor sets all three fields and only getters follow. The password inside propertiesXml
 * is therefore whatever the caller encrypted before building the object.
 */
package cd.admincenter.server.model;

/**
 * One exported server: its id, name and PROPERTIES XML with the password re-encrypted for the
 * importing instance.
 */
public class ServerExportModel {

	private Long serverId;

	private String serverName;

	private String propertiesXml;

	public ServerExportModel(Long serverId, String serverName, String propertiesXml) {
		super();
		this.serverId = serverId;
		this.serverName = serverName;
		this.propertiesXml = propertiesXml;
	}

	public Long getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getPropertiesXml() {
		return propertiesXml;
	}
}
