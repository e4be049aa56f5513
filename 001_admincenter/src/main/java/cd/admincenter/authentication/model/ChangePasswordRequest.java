/*
 * Request body for a password change: password holds the current password and changePassword the
 * new one, both filled from JSON and only read afterwards.
 */
package cd.admincenter.authentication.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The signed-in user's current password and the new one.
 */
public class ChangePasswordRequest {

	@JsonProperty(value = "password")
	private String password;

	@JsonProperty(value = "changePassword")
	private String changePassword;

	public String getPassword() {
		return password;
	}

	public String getChangePassword() {
		return changePassword;
	}
}
