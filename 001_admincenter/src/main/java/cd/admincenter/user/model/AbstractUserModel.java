/*
 * Request-body fields shared by user create and update, bound from JSON by Jackson and checked by
 * Bean Validation, with each failing constraint reporting its own message key.
 */
package cd.admincenter.user.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

/**
 * The attributes of a user that both a create and an update request supply.
 */
public abstract class AbstractUserModel {

	@NotNull(message = "ACUS00011E")
	@NotBlank(message = "ACUS00018E")
	@Email(message = "ACUS00010E")
	@Size(max = 255, message = "ACUS00013E")
	@ApiModelProperty(required = true)
	@JsonProperty(value = "email")
	private String email;

	@Size(max = 255, message = "ACUS00013E")
	@JsonProperty(value = "userDescription")
	private String userDescription;

	@Pattern(regexp = "^[0-9A-Fa-f:.]*$", message = "ACUS00016E")
	@JsonProperty(value = "tcpIpAddress")
	private String tcpIpAddress;

	@Size(max = 255, message = "ACUS00013E")
	@JsonProperty(value = "externalID")
	private String externalID;

	@NotNull(message = "ACSV00016E")
	@ApiModelProperty(required = true)
	@JsonProperty(value = "roleId")
	private Long roleId;

	public String getEmail() {
		return email;
	}

	public String getUserDescription() {
		return userDescription;
	}

	public String getTcpIpAddress() {
		return tcpIpAddress;
	}

	public String getExternalID() {
		return externalID;
	}

	public Long getRoleId() {
		return roleId;
	}
}
