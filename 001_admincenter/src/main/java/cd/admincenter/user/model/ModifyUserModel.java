/*
 * Update request body: the shared user fields plus the generated id of the user being changed.
 */
package cd.admincenter.user.model;

import cd.admincenter.user.validators.ValidateUserAsExisting;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

/**
 * This is a class that extends AbstractUserModel and names the existing user to update.
 */
public class ModifyUserModel extends AbstractUserModel {

	@NotNull(message = "ACUS00009E")
	@ValidateUserAsExisting(groups = ValidateUserAsExisting.class, message = "ACUS00007E")
	@ApiModelProperty(required = true, value = "System generated id of the User")
	@JsonProperty(value = "id")
	private Long id;

	public Long getId() {
		return id;
	}
}
