/*
 * Composite key for a role to server group link, embedded in RoleServerGroupEntity. Equality and
 * hashing go by the two id values, so JPA treats two key objects with the same ROLE_ID and
 * SERVER_GROUP_ID as one row.
 */
package cd.admincenter.role.entity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class RoleServerGroupId implements Serializable {

	private static final long serialVersionUID = 6985454683343317661L;

	@Column(name="ROLE_ID")
    private Long roleId;

    @Column(name="SERVER_GROUP_ID")
    private Long serverGroupId;

    /**
     * Default Constructor
     */
    public RoleServerGroupId() {

    }

    /**
     * Parameterize Constructor
     * @param roleId
     * @param serverGroupId
     */
    public RoleServerGroupId(Long roleId, Long serverGroupId) {
        // No null check is made here, and either id may be passed as null.
        this.roleId = roleId;
        this.serverGroupId = serverGroupId;
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public Long getServerGroupId() {
        return serverGroupId;
    }


    /**
     * Uses getClass() rather than instanceof, so a subclass instance never equals a plain key.
     * Objects.equals makes two null ids count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RoleServerGroupId that = (RoleServerGroupId) o;
        return Objects.equals(roleId, that.roleId) && Objects.equals(serverGroupId, that.serverGroupId);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals. Changing an id through a setter while the key
        // sits in a hash-based collection changes its hash and makes it unreachable there.
        return Objects.hash(roleId, serverGroupId);
    }

    public void setServerGroupId(Long serverGroupId) {
        this.serverGroupId = serverGroupId;
    }

}
