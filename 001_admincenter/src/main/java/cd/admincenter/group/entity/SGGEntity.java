/*
 * JPA entity for table CC_SERVER_GROUP_GROUP. Its only state is an embedded composite key of type
 * SGGroupId, so each row is nothing more than that key.
 */
package cd.admincenter.group.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "CC_SERVER_GROUP_GROUP")
public class SGGEntity {

	public SGGEntity() {
		super();
	}

	public SGGEntity(SGGroupId id) {
		super();
		this.sgGroupId = id;
	}

	@EmbeddedId
	private SGGroupId sgGroupId;

	public SGGroupId getSgGroupId() {
		return sgGroupId;
	}

	public void setSgGroupId(SGGroupId sgGroupId) {
		this.sgGroupId = sgGroupId;
	}

}
