/*
 * Plain bean pairing a server group id with an optional server name. The required flags come only
 * from Swagger documentation annotations, and no validation constraint enforces them.
 */
package cd.admincenter.group.model;

import io.swagger.annotations.ApiModelProperty;

public class ServerGroupExportModel {

	public ServerGroupExportModel() {
		super();
	}

	@ApiModelProperty(value = "ServerGroupId", required = true)
	private Long serverGroupId;

	@ApiModelProperty(value = "ServerName", required = false)
	private String serverName;

	public Long getServerGroupId() {
		return serverGroupId;
	}

	public void setServerGroupId(Long serverGroupId) {
		this.serverGroupId = serverGroupId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

}
