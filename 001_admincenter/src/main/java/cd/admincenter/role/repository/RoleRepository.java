/*
 * Spring Data JPA queries for Role cover name lookups and counts, a single-row delete, a paged
 * name search and a count of a role's server group mappings.
 */
package cd.admincenter.role.repository;

import cd.admincenter.repository.BaseAbstractRepository;
import cd.admincenter.role.entity.Role;

import javax.transaction.Transactional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * The Repository for Role
 * 
 */
@Repository
public interface RoleRepository extends BaseAbstractRepository<Role,Long>{

	/**
	 * An exact name match, so a result of 0 means the name is unused.
	 */
	@Query("SELECT count( role.roleId )  FROM Role role where role.name =?1 ")
	int findRoleUsageCountByName(String roleName);

	Role findByName(String roleName);

	/**
	 * Returns the number of rows removed, which is 0 when the id is absent.
	 */
	@Transactional
	@Modifying
	@Query("DELETE FROM Role role where role.roleId =?1 ")
	int deleteRole(Long roleID);

	/**
	 * A null roleName returns every role. Only the column is uppercased, so callers pass an
	 * uppercased term with its LIKE wildcards escaped; "ADMIN" matches "SysAdmin".
	 */
	@Query("select role from Role role WHERE (:roleName is null OR UPPER(role.name) LIKE %:roleName% ESCAPE :escapeCharacter) ")
	Page<Role> getDefaultSortedList(Pageable pageable,@Param("roleName") String roleName,@Param("escapeCharacter") char escapeCharacter);

	@Query("SELECT count( role.roleId )  FROM Role role ")
	Integer getRoleCount();

	@Query("SELECT COUNT(rsg.roleSgId.serverGroupId) FROM RoleServerGroupEntity rsg WHERE rsg.roleSgId.roleId = :roleId")
	public Long getRoleServerGroupCount(@Param("roleId") Long roleId);

}
