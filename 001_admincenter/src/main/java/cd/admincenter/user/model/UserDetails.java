/*
 * Request-scoped holder of the caller's numeric user id, role id and restriction flag, written per
 * request and read by other beans through a class-based proxy that resolves to the current
 * request's instance.
 */
package cd.admincenter.user.model;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Component;
import org.springframework.web.context.WebApplicationContext;

/**
 * The signed-in user of the current request, filled by AuthenticationFilter from the claims of
 * the access token. One instance per request; singletons reach it through its proxy. A request
 * without a signed-in user (an agent's) is not restricted.
 */
@Component
@Scope(value = WebApplicationContext.SCOPE_REQUEST, proxyMode = ScopedProxyMode.TARGET_CLASS)
public class UserDetails {

	private Long userID;

	private Long roleID;

	private Boolean isRestricted = Boolean.FALSE;

	public Long getUserID() {
		return userID;
	}

	public void setUserID(Long userID) {
		this.userID = userID;
	}

	public Long getRoleID() {
		return roleID;
	}

	public void setRoleID(Long roleID) {
		this.roleID = roleID;
	}

	/**
	 * Returns the Boolean wrapper. The flag starts as FALSE, but setIsRestricted accepts null, and
	 * a stored null throws NullPointerException wherever the result is unboxed, such as in an if
	 * test.
	 */
	public Boolean isRestricted() {
		return isRestricted;
	}

	public void setIsRestricted(Boolean isRestricted) {
		this.isRestricted = isRestricted;
	}
}
