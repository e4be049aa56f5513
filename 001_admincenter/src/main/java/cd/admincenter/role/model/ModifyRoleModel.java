/*
 * Request model for a role update. It inherits the role's attributes from AbstractRoleModel and
 * adds the role id, which RoleExist checks when the model is validated.
 */
package cd.admincenter.role.model;

import cd.admincenter.role.validators.RoleExist;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

/**
 * The model used when updating a role: the role's attributes and the id of the role.
 */
public class ModifyRoleModel extends AbstractRoleModel {

	private static final long serialVersionUID = 1L;

	/**
	 * required=true only affects the Swagger documentation. How a null id is handled rests with
	 * RoleExistValidator.
	 */
	@JsonProperty("roleId")
	@RoleExist
	@ApiModelProperty(required = true)
	private Long roleId;

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}
}
