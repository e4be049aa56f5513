/*
 * Request body with the JSON properties userId and password; Jackson fills the fields, which are
 * only read afterwards.
 */
package cd.admincenter.authentication.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The login user id and its password.
 */
public class LoginRequest {

	@JsonProperty(value = "userId")
	private String userId;

	@JsonProperty(value = "password")
	private String password;

	public String getUserId() {
		return userId;
	}

	public String getPassword() {
		return password;
	}
}
