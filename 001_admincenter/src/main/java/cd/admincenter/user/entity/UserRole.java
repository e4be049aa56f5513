/*
 * Embeddable two-column key for the user-to-role link, pairing a numeric user id with a role id;
 * equality and hashing use both values so keys with the same pair match.
 */
package cd.admincenter.user.entity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Composite key of CC_USER_ROLE: the user's numeric id and the role id.
 */
@Embeddable
public class UserRole implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "USER_ID")
	private Long userId;

	@Column(name = "ROLE_ID")
	private Long roleId;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof UserRole)) {
			return false;
		}
		UserRole other = (UserRole) o;
		// Objects.equals treats two nulls as equal, so two fresh keys with nothing set compare
		// equal and share a hash code.
		return Objects.equals(userId, other.userId) && Objects.equals(roleId, other.roleId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(userId, roleId);
	}
}
