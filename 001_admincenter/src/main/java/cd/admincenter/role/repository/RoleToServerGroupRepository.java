package cd.admincenter.role.repository;

import cd.admincenter.group.entity.ServerGroupEntity;
import cd.admincenter.repository.BaseAbstractRepository;
import cd.admincenter.role.entity.Role;
import cd.admincenter.role.entity.RoleServerGroupEntity;

import java.util.List;
import java.util.Set;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * The Repository for Role Server Group Mapping
 * 
 */
@Repository
public interface RoleToServerGroupRepository extends BaseAbstractRepository<RoleServerGroupEntity,Long>{
	
	/**
	 * This bulk delete removes every server group mapping of the role without updating already
	 * loaded RoleServerGroupEntity instances.
	 */
	public static final String DELETE_ROLE_TO_SERVER_GROUP = "DELETE from RoleServerGroupEntity roleServerGoupMapping  where roleServerGoupMapping.roleSgId.roleId=?1";

	/**
	 * The method returns a Set, so repeated server group ids collapse to one.
	 */
	public static final String FIND_ALL_ROLE_TO_SERERGROUP_MAPPING = "SELECT roleServerGoupMapping.roleSgId.serverGroupId FROM RoleServerGroupEntity roleServerGoupMapping  where roleServerGoupMapping.roleSgId.roleId=?1";
	
	/**
	 * The LEFT JOIN gives null entries for mappings whose role row is gone. DISTINCT lists a role
	 * mapped to several of the given groups once.
	 */
	public static final String FIND_ALL_ROLE_ASSOCIATED_WITH_SERVERGROUPS = "SELECT DISTINCT role FROM RoleServerGroupEntity  roleServerGoupMapping LEFT JOIN Role role ON roleServerGoupMapping.roleSgId.roleId = role.roleId where roleServerGoupMapping.roleSgId.serverGroupId in :serverGroupIds ";
	
	/**
	 * Each row is Object[]{roleId, serverGroupId}, and callers index by that order.
	 */
	public static final String FIND_ALL_SERVER_GROUP_ID_WITH_ROLE_ID = "SELECT roleServerGoupMapping.roleSgId.roleId , roleServerGoupMapping.roleSgId.serverGroupId FROM RoleServerGroupEntity roleServerGoupMapping  where roleServerGoupMapping.roleSgId.roleId in :roleIds";
	
	/**
	 * Counts mapping rows, not entities, and returns an int although the method is named like a
	 * finder.
	 */
	public static final String FIND_ALL_SERVER_GROUP_WITH_ROLE_ID = "SELECT count(roleServerGoupMapping) FROM RoleServerGroupEntity roleServerGoupMapping  where roleServerGoupMapping.roleSgId.roleId =?1";

	/**
	 * Delete Role To ServerGroup Mapping.
	 * @param roleId
	 * @return number of deleted mappings
	 */
	@Transactional
	@Modifying
	@Query(DELETE_ROLE_TO_SERVER_GROUP)
	public Integer deleteRoleServerGroup(Long roleId);
	
	/**
	 * Get all serverGroup associated with Role.
	 * @param roleId
	 * @return ids of the server groups
	 */
	@Query(FIND_ALL_ROLE_TO_SERERGROUP_MAPPING)
	public Set<Long> findAllServerGroupWithRole(Long roleId);
	
	/**
	 * Get all Role associated with Server Groups.
	 * @param servergroupIds
	 * @return roles mapped to the server groups
	 */
	@Query(FIND_ALL_ROLE_ASSOCIATED_WITH_SERVERGROUPS)
	public List<Role> findAllRolesWithServerGroups(@Param("serverGroupIds")Set<Long> servergroupIds);
	
	/**
	 * Get all serverGroup associated with Roles.
	 * @param roleIds
	 * @return pairs of role id and server group id
	 */
	@Query(FIND_ALL_SERVER_GROUP_ID_WITH_ROLE_ID)
	public List<Object[]> findAllServerGroupWithRoleID(@Param("roleIds")List<Long> roleIds);
	
	/**
	 * Count the server group mappings of a Role.
	 * @param roleId
	 * @return number of mappings
	 */
	@Query(FIND_ALL_SERVER_GROUP_WITH_ROLE_ID)
	public int findByRoleId(Long roleId);
	
	
	/**
	 * Counts only non-null server group ids and returns a Long, matching the query of the same
	 * name in RoleRepository.
	 */
	@Query("SELECT COUNT(rsg.roleSgId.serverGroupId) FROM RoleServerGroupEntity rsg WHERE rsg.roleSgId.roleId = :roleId")
    public Long getRoleServerGroupCount(@Param("roleId") Long roleId);
	
	/**
	 * The LEFT JOIN yields null elements for mappings whose server group no longer exists.
	 */
	@Query("SELECT sg FROM RoleServerGroupEntity rsg LEFT JOIN ServerGroupEntity sg ON rsg.roleSgId.serverGroupId = sg.id WHERE rsg.roleSgId.roleId = :roleId")
    public List<ServerGroupEntity> getRoleServerGroup(@Param("roleId") Long roleId);
	
	@Query("SELECT rsg FROM RoleServerGroupEntity rsg WHERE rsg.roleSgId.roleId = :roleId")
    public List<RoleServerGroupEntity> getRoleServerGroupByRoleId(@Param("roleId") Long roleId);
}
