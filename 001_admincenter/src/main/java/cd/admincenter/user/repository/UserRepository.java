/*
 * Reads and updates user rows. It offers a case-insensitive lookup by login id, a total count, a
 * paged name search joined with roles, and two in-place updates, one for account status and one
 * for last-login data.
 */
package cd.admincenter.user.repository;

import cd.admincenter.repository.BaseAbstractRepository;
import cd.admincenter.user.entity.UserEntity;
import cd.admincenter.user.entity.UserEntityProjection;

import java.time.LocalDateTime;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface UserRepository extends BaseAbstractRepository<UserEntity, Long> {

	/**
	 * Derived query. Because the return type is a plain entity, Spring Data returns null when no
	 * user matches instead of throwing.
	 */
	public UserEntity findByUserIdIgnoreCase(String userId);

	@Query("SELECT count( user.id ) FROM UserEntity user ")
	public Integer getUserCount();
	
	/**
	 * Bulk JPQL update that returns the number of rows changed, which is 0 for an unknown id. It
	 * needs an active transaction and does not refresh entities already loaded in the persistence
	 * context.
	 */
	@Modifying
	@Query("UPDATE UserEntity usr SET usr.accountStatus=:accountStatus WHERE usr.id=:id")
	public int updateAccountStatus(@Param("id") Long id, @Param("accountStatus") String accountStatus);

	/**
	 * The left joins keep users who have no role, with roleName and roleId null, and repeat a user
	 * once for each role. A null userName removes the filter. Only the column is upper-cased, so
	 * the caller must pass an upper-case pattern together with its escape character.
	 */
	@Query("select cc_user.id as id ,cc_user.userId as userId ,cc_user.createdBy as createdBy, cc_user.createdDate as createdDate ,cc_user.userDescription as userDescription,cc_user.email as email ,"
			+ "  cc_user.externalAuthentication as externalAuthentication,cc_user.externalID as externalID,cc_user.modifiedDate as modifiedDate, cc_user.modifiedBy as modifiedBy ,cc_user.name as name,cc_user.tcpIpAddress as tcpIpAddress , "
			+ "cc_user.lastLogin as lastLogin ,cc_user.lastLoginIP as lastLoginIP ,cc_role.name as roleName, cc_role.roleId as roleId from UserEntity cc_user left Join  UserRoleEntity user_role on cc_user.id = user_role.userRoleId.userId "
			+ " left Join  Role cc_role  on user_role.userRoleId.roleId= cc_role.roleId where (:userName is null OR UPPER(cc_user.name) LIKE %:userName% ESCAPE :escapeCharacter) ")
	Page<UserEntityProjection> getDefaultSortedList(Pageable pageable, @Param("userName") String userName,
			@Param("escapeCharacter") char escapeCharacter);

	@Modifying
	@Query("update UserEntity usr set usr.lastLogin=:timeStamp,usr.lastLoginIP=:lastLoginIP where usr.id=:id")
	public int updateLastAccessedFromIP(@Param("id") Long id, @Param("lastLoginIP") String lastLoginIP,
			@Param("timeStamp") LocalDateTime timeStamp);

}
