/*
 * Base for JPA-mapped audited entities. It holds the shared creator and modifier columns plus the
 * hooks that auditing uses: id, name, entity name and a diff against an earlier state.
 */
package cd.admincenter.entity;

import cd.admincenter.audit.entity.AuditChangeEntity;

import java.io.Serializable;
import java.time.ZonedDateTime;
import java.util.Set;

import javax.persistence.Column;

import org.springframework.beans.BeanUtils;

public abstract class AbstractEntity implements Serializable {

	
	private static final long serialVersionUID = 1L;

	@Column(name = "modified_by")
	private String modifiedBy;

	@Column(name = "created_by")
	private String createdBy;

	@Column(name = "created_date")
	private transient ZonedDateTime createdDate;

	@Column(name = "modify_date")
	private transient ZonedDateTime modifiedDate;

	public abstract Set<AuditChangeEntity> getAuditChanges(AbstractEntity oldEntity);

	public abstract Object getId();

	public abstract String getName();

	public abstract String getAuditEntityName();
	
	/**
	 * Makes a detached copy through the public no-arg constructor and BeanUtils. BeanUtils copies
	 * only properties that have a matching getter and setter, and it copies them by reference, so
	 * nested objects stay shared.
	 */
	public AbstractEntity processPostLoad() throws InstantiationException, IllegalAccessException {
		AbstractEntity copyEntity = this.getClass().newInstance();
		BeanUtils.copyProperties(this, copyEntity);
		return copyEntity;
	}

	@SuppressWarnings("rawtypes")
	public Class getAuditLogProcessor() {
		// Returns null by default. Subclasses may override this method.
		return null;
	}
}
