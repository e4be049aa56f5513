/*
 * Serializable pair of id and name for one server group, written to JSON under serverGroupId and
 * serverGroupName. RoleModel holds a list of these as its serverGroupList.
 */
package cd.admincenter.role.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A server group a role is allowed to see: its id and name.
 */
public class ServerGroupModelRole implements Serializable {

	/**
	 * A fixed value keeps serialized forms compatible as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	@JsonProperty("serverGroupId")
	private Long serverGroupId;

	@JsonProperty("serverGroupName")
	private String serverGroupName;

	public Long getServerGroupId() {
		return serverGroupId;
	}

	public void setServerGroupId(Long serverGroupId) {
		this.serverGroupId = serverGroupId;
	}

	public String getServerGroupName() {
		return serverGroupName;
	}

	public void setServerGroupName(String serverGroupName) {
		this.serverGroupName = serverGroupName;
	}
}
