/*
 * Maps the CC_USER_ACTIVATION table; the two-argument constructor stamps the row with the current
 * UTC wall-clock time, while the no-argument one leaves every field null for JPA to fill on load.
 */
package cd.admincenter.user.entity;

import java.time.LocalDateTime;
import java.time.ZoneId;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Pending activation of CC_USER_ACTIVATION, one per login user id: the code mailed in the
 * activation link and the UTC time it was made, from which the link expires.
 */
@Entity
@Table(name = "CC_USER_ACTIVATION")
public class UserActivationEntity {

	/**
	 * The login user id is the primary key, so the table holds at most one activation row per
	 * user.
	 */
	@Id
	@Column(name = "USER_ID")
	private String userId;

	@Column(name = "ACTIVATION_CODE")
	private String activationCode;

	@Column(name = "CREATION_DATE")
	private LocalDateTime creationDate;

	public UserActivationEntity() {
	}

	public UserActivationEntity(String userId, String activationCode) {
		this.userId = userId;
		this.activationCode = activationCode;
		// LocalDateTime carries no zone, so any expiry check must compare it with a UTC "now" as
		// well; a local-zone "now" would shift the expiry by the zone offset.
		this.creationDate = LocalDateTime.now(ZoneId.of("UTC"));
	}

	public String getUserId() {
		return userId;
	}

	public String getActivationCode() {
		return activationCode;
	}

	public LocalDateTime getCreationDate() {
		return creationDate;
	}
}
