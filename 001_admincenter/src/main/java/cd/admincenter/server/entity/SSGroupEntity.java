/*
 * Entity made only of its SSGroupId key. A membership exists exactly while a row with that server
 * and group pair exists.
 */
package cd.admincenter.server.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Maps CC_SERVER_SERVER_GROUP, the membership of a server in a server group; the embedded
 * SSGroupId is the whole key.
 */
@Entity
@Table(name = "CC_SERVER_SERVER_GROUP")
public class SSGroupEntity {

	@EmbeddedId
	private SSGroupId ssGroupId;

	/**
	 * JPA needs this constructor to build instances when it loads rows.
	 */
	public SSGroupEntity() {
		super();
	}

	public SSGroupEntity(SSGroupId ssGroupId) {
		super();
		this.ssGroupId = ssGroupId;
	}

	public SSGroupId getSsGroupId() {
		return ssGroupId;
	}

}
