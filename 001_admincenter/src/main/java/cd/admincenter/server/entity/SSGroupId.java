/*
 * Composite key value for one server to group link. Equality and hash both use the two ids, which
 * JPA relies on to match embedded keys.
 */
package cd.admincenter.server.entity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of a server to server group link in CC_SERVER_SERVER_GROUP: the pair is the whole key.
 */
@Embeddable
public class SSGroupId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "SERVER_ID")
	private Long serverId;

	@Column(name = "SERVER_GROUP_ID")
	private Long serverGroupId;

	public SSGroupId() {
		super();
	}

	public SSGroupId(Long serverId, Long serverGroupId) {
		super();
		this.serverId = serverId;
		this.serverGroupId = serverGroupId;
	}

	public Long getServerId() {
		return serverId;
	}

	public Long getServerGroupId() {
		return serverGroupId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Using instanceof means a subclass of SSGroupId also compares by its two ids.
		if (!(obj instanceof SSGroupId)) {
			return false;
		}
		SSGroupId other = (SSGroupId) obj;
		// Objects.equals treats two nulls as equal, so two keys whose ids are both unset compare
		// equal.
		return Objects.equals(serverId, other.serverId) && Objects.equals(serverGroupId, other.serverGroupId);
	}

	@Override
	public int hashCode() {
		// This hashes the same two fields that equals compares, so equal keys always give equal
		// hashes.
		return Objects.hash(serverId, serverGroupId);
	}
}
