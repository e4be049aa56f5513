/*
 * Maps one ancestor and descendant pair of the server group tree, with a generated id per pair.
 * The two-argument constructor builds a new pair to save. Since every group also has a row pairing
 * it with itself, all groups at or below group G come from one lookup on GROUP_ID = G.
 */
package cd.admincenter.server.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * Flattened server group tree in CC_SERVER_GROUP_ASSOCIATION: one row for each group and every
 * group below it, the group itself included.
 */
@Entity
@Table(name = "CC_SERVER_GROUP_ASSOCIATION")
public class SggAssociation {

	@Id
	@TableGenerator(name = "sg_association_gen", table = "CC_SEQUENCE", pkColumnName = "SEQUENCE_NAME", pkColumnValue = "CC_SERVER_GROUP_ASSOCIATION_SEQ", valueColumnName = "NEXT_VALUE", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sg_association_gen")
	@Column(name = "ID")
	private Long id;

	@Column(name = "GROUP_ID")
	private Long groupId;

	@Column(name = "SUB_GROUP_ID")
	private Long subGroupId;

	/**
	 * JPA uses this no-argument constructor when it loads rows.
	 */
	public SggAssociation() {
		super();
	}

	public SggAssociation(Long groupId, Long subGroupId) {
		super();
		this.groupId = groupId;
		this.subGroupId = subGroupId;
	}

	public Long getId() {
		return id;
	}

	public Long getGroupId() {
		return groupId;
	}

	public Long getSubGroupId() {
		return subGroupId;
	}
}
