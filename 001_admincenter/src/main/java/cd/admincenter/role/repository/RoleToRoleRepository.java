package cd.admincenter.role.repository;

import cd.admincenter.repository.BaseAbstractRepository;
import cd.admincenter.role.entity.RoleToRoleMapping;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * This interface is a JPA repository for role to role mappings.
 * 
 */
@Repository
public interface RoleToRoleRepository extends BaseAbstractRepository<RoleToRoleMapping,Long> {

	/**
	 * Matches the primary id exactly; a role with no mappings gives an empty list.
	 */
	public static final String FIND_ROLE_TO_ROLE_BASED_ON_PRIMARYROLEID = "SELECT roletorole FROM RoleToRoleMapping  roletorole where roletorole.roleIdPrimaryID=?1";

	public static final String DELETE_ALL_PRIMARY_ROLE_ID_BASED_ROLEENTRY = "delete from RoleToRoleMapping roletorole where roletorole.roleIdPrimaryID in :listOfRoles"; 

	/**
	 * Removes rows where the role is primary or secondary. Pass the same id twice to clear every
	 * mapping that names one role.
	 */
	public static final String DELETE_ROLE_MAPPING = "delete from RoleToRoleMapping roletorole where ( roletorole.roleIdPrimaryID = ?1 or roletorole.roleIdSecondaryID =?2) ";

	/**
	 * Selects the mappings whose secondary role id is unset.
	 */
	public static final String FIND_ROLE_TO_ROLE_BASED_ON_SECONDRY_IS_NULL = "SELECT roletorole FROM RoleToRoleMapping  roletorole where roletorole.roleIdSecondaryID is NULL";

	/**
	 * This method is used to find all the role to role mapping associated with primary role id.
	 * @param primaryRoleID - Long type primary role id.
	 * @return list of {@link RoleToRoleMapping} objects
	 */
	@Query(FIND_ROLE_TO_ROLE_BASED_ON_PRIMARYROLEID)
	public List<RoleToRoleMapping> findRoleToRoleMapping(Long primaryRoleID);

	/**
	 * This method is used to delete all the role to role mapping associated with the given primary role ids.
	 * @param listOfRoleIDs - primary role ids whose mappings are deleted.
	 * @return number of deleted mappings
	 */
	@Modifying
	@Transactional
	@Query(DELETE_ALL_PRIMARY_ROLE_ID_BASED_ROLEENTRY)
	public Integer deleteAllBasedOnPrimaryRoleIDs(@Param(value="listOfRoles")List<Long> listOfRoleIDs);

	/**
	 * This method is used to delete the role to role mappings whose primary role id or secondary role id matches.
	 * @param primaryRoleID - primary role id to match.
	 * @param secondaryRole - secondary role id to match.
	 * @return number of deleted mappings
	 */
	@Modifying
	@Transactional
	@Query(DELETE_ROLE_MAPPING)
	public Integer deleteRoleToRoleMapping(Long primaryRoleID , Long secondaryRole);

	/**
	 * Bulk deletes in this repository bypass the persistence context, so already loaded
	 * RoleToRoleMapping instances can be stale afterwards.
	 */
	@Query(FIND_ROLE_TO_ROLE_BASED_ON_SECONDRY_IS_NULL)
	public List<RoleToRoleMapping> findRoleToRoleMappingWithSecondryAsNull();

}
