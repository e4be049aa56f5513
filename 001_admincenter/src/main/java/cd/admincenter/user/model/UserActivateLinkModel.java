package cd.admincenter.user.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The activation code of a mailed link and the new password to set with it.
 */
public class UserActivateLinkModel {

	@JsonProperty(value = "token")
	private String token;

	@JsonProperty(value = "newPassword")
	private String newPassword;

	public String getToken() {
		return token;
	}

	public String getNewPassword() {
		return newPassword;
	}
}
