/*
 * Carries a role out to API clients as JSON, with each field under the name given in its
 * JsonProperty. Besides the role's own columns it holds either the full server group list or a
 * short list for list views. It also holds a user count and a server group count, which are set
 * apart from the lists, so they need not equal the list sizes. roleEventDataXml builds cluster
 * event XML from a Role entity passed to it, not from this model's fields.
 */
package cd.admincenter.role.model;

import cd.admincenter.role.entity.Role;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import java.time.ZonedDateTime;
import java.util.List;

/**
 * The POJO class representing a role as it is returned: its attributes, its server groups (all of
 * them, or a few names in a list view) and the number of its users and server groups.
 */
@ApiModel(description = "Class representing a Role")
public class RoleModel {

	@JsonProperty("roleId")
	private Long roleId;

	@JsonProperty("roleName")
	private String roleName;

	@JsonProperty("roleDescription")
	private String roleDescription;

	@JsonProperty("createdBy")
	private Long createdBy;

	@JsonProperty("createdDate")
	private ZonedDateTime createdDate;

	@JsonProperty("modifiedBy")
	private Long modifiedBy;

	@JsonProperty("modifiedDate")
	private ZonedDateTime modifiedDate;

	@JsonProperty("serverGroupList")
	private List<ServerGroupModelRole> serverGroupList;

	/**
	 * The JSON name keeps the lowercase s, so clients must read limitedserverGroupList exactly as
	 * spelled.
	 */
	@JsonProperty("limitedserverGroupList")
	private List<LimitedServerGroupList> limitedserverGroupList;

	/**
	 * This is a primitive int, so when it is never set it is serialized as 0 rather than omitted
	 * or null.
	 */
	@JsonProperty("userCount")
	private int userCount;

	@JsonProperty("serverGroupCount")
	private int serverGroupCount;

	/**
	 * The data of the cluster event that tells the other nodes of a saved role, in the form of the
	 * user events: &lt;data action="inserted|updated" entityId=".." entityName=".." entityType=".."/&gt;.
	 */
	public String roleEventDataXml(boolean isUpdate, Role role) {
		// Only the role argument is read and this model's own fields play no part, so any
		// RoleModel instance gives the same text for the same role and flag.
		StringBuilder eventData = new StringBuilder();
		eventData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		// For role 7 named Ops with isUpdate false, the result is <?xml version="1.0"
		// encoding="UTF-8"?><data action="inserted" entityId="7" entityName="Ops"
		// entityType="ControlCenterRole"/>. A null id or name is written as the text null.
		eventData.append("<data action=\"" + (isUpdate ? "updated" : "inserted") + "\" entityId=\"" + role.getRoleId()
				+ "\" entityName=\"" + role.getName() + "\" entityType=\"ControlCenterRole\"/>");
		return eventData.toString();
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleDescription() {
		return roleDescription;
	}

	public void setRoleDescription(String roleDescription) {
		this.roleDescription = roleDescription;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public ZonedDateTime getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(ZonedDateTime createdDate) {
		this.createdDate = createdDate;
	}

	public Long getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public ZonedDateTime getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(ZonedDateTime modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public List<ServerGroupModelRole> getServerGroupList() {
		return serverGroupList;
	}

	public void setServerGroupList(List<ServerGroupModelRole> serverGroupList) {
		this.serverGroupList = serverGroupList;
	}

	public List<LimitedServerGroupList> getLimitedserverGroupList() {
		return limitedserverGroupList;
	}

	public void setLimitedserverGroupList(List<LimitedServerGroupList> limitedserverGroupList) {
		this.limitedserverGroupList = limitedserverGroupList;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public int getServerGroupCount() {
		return serverGroupCount;
	}

	public void setServerGroupCount(int serverGroupCount) {
		this.serverGroupCount = serverGroupCount;
	}
}
