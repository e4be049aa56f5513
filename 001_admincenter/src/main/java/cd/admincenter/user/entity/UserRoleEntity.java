/*
 * JPA entity for table CC_USER_ROLE, which links a user to a role; its only state is the composite
 * UserRole key holding both ids.
 */
package cd.admincenter.user.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "CC_USER_ROLE")
public class UserRoleEntity {
	
	
	@EmbeddedId
	private UserRole userRoleId;

	public UserRole getUserRoleId() {
		return userRoleId;
	}

	public void setUserRoleId(UserRole userRoleId) {
		this.userRoleId = userRoleId;
	}
	
	
	
	

}
