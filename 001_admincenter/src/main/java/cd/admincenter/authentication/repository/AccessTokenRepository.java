/*
 * Spring Data JPA repository for stored AccessToken rows, used to find a row by token value and to
 * remove a user's tokens.
 */
package cd.admincenter.authentication.repository;

import cd.admincenter.authentication.entity.AccessToken;
import cd.admincenter.repository.BaseAbstractRepository;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface AccessTokenRepository extends BaseAbstractRepository<AccessToken,Long>{

	/**
	 * Only the stored column is trimmed, so the argument must already be trimmed; no match returns
	 * null.
	 */
	@Query(value="SELECT at FROM AccessToken at WHERE TRIM(at.token) =:token")
	AccessToken findAccessTokenByToken(@Param("token")String token);
	
	@Modifying
	@Query(value="delete FROM AccessToken accessToken WHERE accessToken.userDetail =:userId")
	public int deleteTokenBasedOnUserID(@Param("userId")String userId);

}
