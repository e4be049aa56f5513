/*
 * Login result sent to the client. Jackson serializes its getters, and the @JsonGetter method adds
 * a derived property holding the access token with a Bearer prefix.
 */
package cd.admincenter.authentication.model;

import com.fasterxml.jackson.annotation.JsonGetter;

public class LoginResponse {
	private String userName;
	private String accessToken;
	private Boolean isTempPassword;
	private Boolean isExternal;
	private Long roleId;
	private Boolean isRestricted;

	public Boolean isRestricted() {
		return isRestricted;
	}

	public void setIsRestricted(Boolean restricted) {
		isRestricted = restricted;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public Boolean getIsTempPassword() {
		return isTempPassword;
	}

	public void setIsTempPassword(Boolean isTempPassword) {
		this.isTempPassword = isTempPassword;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public Boolean getIsExternal() {
		return isExternal;
	}

	public void setIsExternal(Boolean isExternal) {
		this.isExternal = isExternal;
	}
	
	/**
	 * The value is computed on every call rather than stored, so it always follows the current
	 * accessToken.
	 */
	@JsonGetter
	public String getBearerString() {
		// With a null access token this yields the text "Bearer null".
		return "Bearer " + getAccessToken();
	}
}
