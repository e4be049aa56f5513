/*
 * Maps one audit entry to a CC_AUDIT_LOG row and owns its property changes, so saving the entry
 * also saves every AuditChangeEntity in its set. Callers fill it through the setters before the
 * save. Several columns, such as the entity id, the message, the times and the value snapshots,
 * can be written but are not read back through this class.
 */
package cd.admincenter.audit.entity;

import java.time.LocalDateTime;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

/**
 * One audit log entry of CC_AUDIT_LOG: what object (name, type in OBJECT_TYPE, id) was changed how
 * and by whom, with its changed properties in CC_AUDIT_LOG_CHANGE_SET. The processor class exists
 * only in memory for post-processing before the save.
 */
@Entity
@Table(name = "CC_AUDIT_LOG")
public class AuditLog {

	/**
	 * The id comes from NEXT_VALUE of the CC_SEQUENCE row named CC_AUDITLOG_SEQ. An allocation
	 * size of 1 means every insert advances that row by one. There is no setter, because the
	 * provider assigns the id on persist.
	 */
	@Id
	@TableGenerator(name = "auditlog_gen", table = "CC_SEQUENCE", pkColumnName = "SEQUENCE_NAME", pkColumnValue = "CC_AUDITLOG_SEQ", valueColumnName = "NEXT_VALUE", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "auditlog_gen")
	@Column(name = "ID")
	private Long id;

	/**
	 * The Java names differ from the columns: name is stored in OBJECT_ID and entity in
	 * OBJECT_TYPE.
	 */
	@Column(name = "OBJECT_ID")
	private String name;

	@Column(name = "OBJECT_TYPE")
	private String entity;

	/**
	 * Kept as text so ids of any type fit. setEntityId stores toString() of the given object and
	 * keeps null as null, so an id of 42L is stored as "42".
	 */
	@Column(name = "ENTITY_ID")
	private String entityId;

	@Column(name = "OPERATION")
	private String operation;

	@Column(name = "USER_NAME")
	private String userName;

	@Column(name = "MESSAGE_ID")
	private String messageId;

	@Column(name = "MESSAGE_TEXT")
	private String messageText;

	@Column(name = "TIME_STAMP")
	private LocalDateTime timeStamp;

	@Column(name = "PART_KEY")
	private LocalDateTime partKey;

	@Lob
	@Column(name = "PREVIOUS_VALUE")
	private byte[] previousValue;

	@Lob
	@Column(name = "CURRENT_VALUE")
	private byte[] currentValue;

	/**
	 * Transient, so an entry read back from the database always has this field null.
	 */
	@Transient
	private Class<?> auditProcessor;

	/**
	 * AuditChangeEntity owns the foreign key through its auditLog field, so each change must point
	 * back to this entry. Cascade ALL persists, merges and removes the changes together with the
	 * entry.
	 */
	@OneToMany(mappedBy = "auditLog", cascade = CascadeType.ALL)
	private Set<AuditChangeEntity> auditLogChangeSet;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public void setEntityId(Object entityId) {
		this.entityId = entityId == null ? null : entityId.toString();
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public void setTimeStamp(LocalDateTime timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setPartKey(LocalDateTime partKey) {
		this.partKey = partKey;
	}

	public Class<?> getAuditProcessor() {
		return auditProcessor;
	}

	public void setAuditProcessor(Class<?> auditProcessor) {
		this.auditProcessor = auditProcessor;
	}

	public Set<AuditChangeEntity> getAuditLogChangeSet() {
		return auditLogChangeSet;
	}

	public void setAuditLogChangeSet(Set<AuditChangeEntity> auditLogChangeSet) {
		this.auditLogChangeSet = auditLogChangeSet;
	}
}
