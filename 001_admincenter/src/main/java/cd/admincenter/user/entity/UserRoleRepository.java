/*
 * JPQL lookups over the user-to-role links, each matching on one part of the composite UserRole
 * key.
 */
package cd.admincenter.user.entity;

import cd.admincenter.repository.BaseAbstractRepository;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface UserRoleRepository extends BaseAbstractRepository<UserRoleEntity, UserRole> {

	@Query("SELECT user_role  FROM UserRoleEntity user_role")
	List<UserRoleEntity> getAlluserRole();
	
	/**
	 * Returns the single link for the user id bound to ?1, or null when there is none; Spring Data
	 * throws if several rows match.
	 */
	@Query("SELECT user_role  FROM UserRoleEntity user_role where user_role.userRoleId.userId=?1")
	UserRoleEntity getAllUserToRole(Long userId);
	
	
	@Query("SELECT user_role  FROM UserRoleEntity user_role where user_role.userRoleId.roleId=?1")
	List<UserRoleEntity> getAllRoleToUser(Long Id);

}
