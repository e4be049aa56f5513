/*
 * Looks up user activation rows by user id, by activation code, or by both together. Each query
 * returns an empty Optional when no row matches.
 */
package cd.admincenter.user.repository;

import cd.admincenter.repository.BaseAbstractRepository;
import cd.admincenter.user.entity.UserActivationEntity;

import java.util.Optional;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface UserActivationRepository extends BaseAbstractRepository<UserActivationEntity, String> {

	/**
	 * Both the user id and the code must match the same row, so a code that belongs to another
	 * user is not found.
	 */
	@Query("SELECT userActiveEntity FROM UserActivationEntity userActiveEntity WHERE userActiveEntity.userId=:id and userActiveEntity.activationCode = :token")
	Optional<UserActivationEntity> getActivationCodeVerify(@Param("id") String id, @Param("token") String token);
	
	@Query("SELECT userActiveEntity FROM UserActivationEntity userActiveEntity WHERE userActiveEntity.activationCode = :token")
	Optional<UserActivationEntity> getActivationCode(@Param("token") String token);
	
	@Query("SELECT userActiveEntity FROM UserActivationEntity userActiveEntity WHERE userActiveEntity.userId=:id")
	Optional<UserActivationEntity> getActiveUserId(@Param("id") String id);

}
