/*
 * Maps a CC_ROLE_SERVER_GROUP row, which links a role to a server group; the composite key is its
 * only state.
 */
package cd.admincenter.role.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="CC_ROLE_SERVER_GROUP")
public class RoleServerGroupEntity {


    /**
     * Both columns live in the embedded key, so a link is created or removed as a whole rather
     * than edited.
     */
    @EmbeddedId
    private RoleServerGroupId roleSgId;

	public RoleServerGroupId getRoleSgId() {
		return roleSgId;
	}

	public void setRoleSgId(RoleServerGroupId roleSgId) {
		this.roleSgId = roleSgId;
	}
}
