/*
 * Request body whose single JSON property, userId, Jackson writes straight into the private field.
 */
package cd.admincenter.authentication.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The login user id whose password is forgotten.
 */
public class ForgotPasswordRequest {

	@JsonProperty(value = "userId")
	private String userId;

	public String getUserId() {
		return userId;
	}
}
