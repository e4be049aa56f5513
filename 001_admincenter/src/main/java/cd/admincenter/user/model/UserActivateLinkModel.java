/*
 * Request body of a password activation, bound from the JSON names token and newpassword; with no
 * setters present, Jackson fills the annotated private fields directly.
 */
package cd.admincenter.user.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The activation code of a mailed link and the new password to set with it.
 */
public class UserActivateLinkModel {

	@JsonProperty(value = "token")
	private String token;

	// The name LoggingRequestFilter masks in the request log.
	@JsonProperty(value = "newpassword")
	private String newPassword;

	public String getToken() {
		return token;
	}

	public String getNewPassword() {
		return newPassword;
	}
}
