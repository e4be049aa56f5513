/*
 * Composite key made of two Long columns. equals and hashCode compare both ids, so the persistence
 * provider matches keys by value.
 */
package cd.admincenter.group.entity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of CC_SERVER_GROUP_GROUP: a group and one of its direct child groups.
 */
@Embeddable
public class SGGroupId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "GROUP_ID")
	private Long groupId;

	@Column(name = "SUB_GROUP_ID")
	private Long subGroupId;

	/**
	 * The persistence provider needs this no-argument constructor to build the key when it loads
	 * rows.
	 */
	public SGGroupId() {
		super();
	}

	public SGGroupId(Long groupId, Long subGroupId) {
		super();
		this.groupId = groupId;
		this.subGroupId = subGroupId;
	}

	public Long getGroupId() {
		return groupId;
	}

	public Long getSubGroupId() {
		return subGroupId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof also accepts subclasses and returns false for null.
		if (!(obj instanceof SGGroupId)) {
			return false;
		}
		SGGroupId other = (SGGroupId) obj;
		return Objects.equals(groupId, other.groupId) && Objects.equals(subGroupId, other.subGroupId);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal keys always give equal hash
		// codes; null ids are allowed.
		return Objects.hash(groupId, subGroupId);
	}
}
