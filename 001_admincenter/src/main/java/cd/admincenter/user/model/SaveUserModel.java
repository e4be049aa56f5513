package cd.admincenter.user.model;

import cd.admincenter.user.validators.ValidateUserAsNew;
import cd.admincenter.user.validators.ValidateUserNameAsExisting;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.util.StringUtils;

/**
 * This is a class that extends AbstractUserModel and has all the attributes
 * those are supposed to supply while creating a new user.
 */
public class SaveUserModel extends AbstractUserModel {

	@NotNull(message = "ACUS00008E")
	@NotEmpty(message = "ACUS00014E")
	@ApiModelProperty(required = true, value = "Unique Name of User")
	@JsonProperty(value = "userId")
	@Size(max = 64, min = 1, message = "ACUS00012E")
	@ValidateUserNameAsExisting(groups = ValidateUserAsNew.class, message = "ACUS00005E")
	@Pattern(regexp = "^[A-Za-z0-9-,_.$]*", message = "ACUS00017E")
	private String userId;

	/**
	 * @return userId
	 * 
	 *         Getting the username
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 * 
	 *            Setting the username, trimmed when not empty
	 */
	public void setUserId(String userId) {
		// Only non-empty values are trimmed; null and "" are stored as they are.
		this.userId = StringUtils.hasLength(userId) ? userId.trim() : userId;
	}
}
