/*
 * Persists one row per issued token. Callers set the token, the user detail and both times, while
 * the id is drawn from CC_SEQUENCE. Only the token can be read back through this class.
 */
package cd.admincenter.authentication.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * An issued access token of CC_ACCESS_TOKEN: the encrypted JWT as sent to the client, the login
 * user id it belongs to and its times in milliseconds.
 */
@Entity
@Table(name = "CC_ACCESS_TOKEN")
public class AccessToken {

	/**
	 * Each insert takes NEXT_VALUE of the CC_ACCESS_TOKEN_SEQ row and advances it by one, since
	 * the allocation size is 1.
	 */
	@Id
	@TableGenerator(name = "access_token_seq_gen", table = "CC_SEQUENCE", pkColumnName = "SEQUENCE_NAME", pkColumnValue = "CC_ACCESS_TOKEN_SEQ", valueColumnName = "NEXT_VALUE", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "access_token_seq_gen")
	@Column(name = "ID")
	private Long id;

	@Column(name = "TOKEN")
	private String token;

	@Column(name = "CREATED_ON")
	private Long createdOn;

	@Column(name = "LAST_ACCESSED_ON")
	private Long lastAccessedOn;

	/**
	 * A plain text column with no relation mapped, so nothing here keeps it tied to a user row.
	 */
	@Column(name = "USER_DETAIL")
	private String userDetail;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setCreatedOn(Long createdOn) {
		this.createdOn = createdOn;
	}

	public void setLastAccessedOn(Long lastAccessedOn) {
		this.lastAccessedOn = lastAccessedOn;
	}

	public void setUserDetail(String userDetail) {
		this.userDetail = userDetail;
	}
}
