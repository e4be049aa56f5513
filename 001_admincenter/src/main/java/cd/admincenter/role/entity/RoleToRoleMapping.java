/*
 * Maps a CC_ROLE_ROLE row that links a required primary role to an optional secondary role. Each
 * foreign-key column is mapped twice: once as a writable Long id field, and once as an eagerly
 * loaded Role association marked insertable=false and updatable=false. Only the id fields decide
 * what is written, and the Role fields reflect the columns when the row is loaded.
 */
package cd.admincenter.role.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name="CC_ROLE_ROLE")
public class RoleToRoleMapping  implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Uses AUTO, so the persistence provider picks the id strategy, unlike the explicit table
	 * generator on Role.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name="ROLE_TO_ROLE_ID")
	private Long roleToRoleId;

	/**
	 * Being read-only, this association is ignored on insert and update. Calling setRoleIdPrimary
	 * alone leaves the column unchanged, so set roleIdPrimaryID as well.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name="ROLE_ID_PRIMARY", referencedColumnName="ROLE_ID", insertable=false, updatable=false)
	private Role roleIdPrimary;
	
	/**
	 * Must be set before persisting, since the column is declared non-null.
	 */
	@Column(name="ROLE_ID_PRIMARY", nullable=false)
	private Long roleIdPrimaryID;
	
	/**
	 * May be null, and the row then has no secondary role. Like the primary association, it is
	 * loaded eagerly with the mapping and is never written through.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name="ROLE_ID_SECONDARY",  referencedColumnName="ROLE_ID", nullable=true, insertable=false, updatable=false)
	private Role roleIdSecondary;
	
	@Column(name="ROLE_ID_SECONDARY")
	private Long roleIdSecondaryID;

	public Long getRoleToRoleId() {
		return roleToRoleId;
	}

	public void setRoleToRoleId(Long roleToRoleId) {
		this.roleToRoleId = roleToRoleId;
	}

	public Role getRoleIdPrimary() {
		return roleIdPrimary;
	}

	public void setRoleIdPrimary(Role roleIdPrimary) {
		this.roleIdPrimary = roleIdPrimary;
	}

	public Long getRoleIdPrimaryID() {
		return roleIdPrimaryID;
	}

	public void setRoleIdPrimaryID(Long roleIdPrimaryID) {
		this.roleIdPrimaryID = roleIdPrimaryID;
	}

	public Role getRoleIdSecondary() {
		return roleIdSecondary;
	}

	public void setRoleIdSecondary(Role roleIdSecondary) {
		this.roleIdSecondary = roleIdSecondary;
	}

	public Long getRoleIdSecondaryID() {
		return roleIdSecondaryID;
	}

	public void setRoleIdSecondaryID(Long roleIdSecondaryID) {
		this.roleIdSecondaryID = roleIdSecondaryID;
	}
	

}
