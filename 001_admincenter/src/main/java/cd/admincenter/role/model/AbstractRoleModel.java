/*
 * Carries a role's name, description and server group list as bound from JSON, with bean
 * validation constraints checked on them. The name and description setters trim surrounding
 * whitespace before storing.
 */
package cd.admincenter.role.model;

import cd.admincenter.role.validators.ServerGroupExist;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.util.StringUtils;

/**
 * The POJO class representing a Roles properties.
 */
public abstract class AbstractRoleModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The name must be 1 to 50 characters of letters, digits, underscore or space, and each
	 * emptiness check reports its own message code.
	 */
	@NotEmpty(message="ACSV00014E")
	@NotNull(message="ACSV00016E")
	@NotBlank(message="ACSV00015E")
	@JsonProperty("roleName")
	@Size(max = 50, min = 1)
	@Pattern(regexp = "^[a-zA-Z0-9_ ]+$", message = "Cannot use special Characters") 
	@ApiModelProperty(required = true)
	private String roleName;

	@JsonProperty("roleDescription")
	@Size(max = 250)
	private String roleDescription;

	@JsonProperty("serverGroupList")
	@ServerGroupExist
	@ApiModelProperty(required = true)
	private List<ServerGroupModelRole> serverGroupList;

	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		// Only non-empty values are trimmed, so null and "" are stored as given; " Ops " becomes
		// "Ops", and "   " becomes "", which @NotBlank then rejects.
		this.roleName = (StringUtils.hasLength(roleName))?roleName.trim():roleName;
	}
	public String getRoleDescription() {
		return roleDescription;
	}
	public void setRoleDescription(String roleDescription) {
		this.roleDescription = (StringUtils.hasLength(roleDescription))?roleDescription.trim():roleDescription;
	}

	public List<ServerGroupModelRole> getServerGroupList() {
		return serverGroupList;
	}
	public void setServerGroupList(List<ServerGroupModelRole> serverGroupList) {
		this.serverGroupList = serverGroupList;
	}

}
