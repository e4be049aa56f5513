/*
 * JPA entity for one row of CC_AUDIT_LOG_CHANGE_SET: the name of a changed property, its old and
 * new values stored as byte LOBs, an operation label, and the AuditLog row it belongs to. One
 * constructor turns string values straight into bytes. The other keeps the raw old and new objects
 * plus a bean class in transient fields, leaving the stored values empty until the setters fill
 * them. Those transient fields exist only in memory; they are neither persisted nor written to
 * JSON.
 */
package cd.admincenter.audit.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.nio.charset.StandardCharsets;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

@SuppressWarnings("rawtypes")
@Entity
@Table(name = "CC_AUDIT_LOG_CHANGE_SET")
public class AuditChangeEntity {

	/**
	 * Transient and JsonIgnore together keep these three fields out of the table and out of JSON
	 * output.
	 */
	@JsonIgnore
	@Transient
	Class<?> postProcessBean = null;
	@JsonIgnore
	@Transient
	Object postProcessOldObject = null;
	@JsonIgnore
	@Transient
	Object postProcessNewObject = null;

	/**
	 * Holds OperationType's label, such as "Update" for MODIFIED, not the enum constant's name.
	 */
	@Column(name = "OPERATION")
	private String operationType;

	/**
	 * Null or empty strings become a null column, so "" is stored as null, while "abc" is stored
	 * as its bytes in the platform default charset.
	 */
	public AuditChangeEntity(String propertyName, String oldValue, String changedValue, OperationType operationType) {
		this.propertyName = propertyName;
		this.oldValue = StringUtils.hasLength(oldValue) ? oldValue.getBytes() : null;
		this.changedValue = StringUtils.hasLength(changedValue) ? changedValue.getBytes() : null;
		this.operationType = operationType.getAsString();
	}

	public AuditChangeEntity(String propertyName, Object postProcessOldObject, Object postProcessNewObject,
			Class postProcessBean, OperationType operationType) {
		this.propertyName = propertyName;
		this.postProcessOldObject = postProcessOldObject;
		this.postProcessNewObject = postProcessNewObject;
		this.postProcessBean = postProcessBean;
		this.operationType = operationType.getAsString();
	}

	public Class<?> getPostProcessBean() {
		return postProcessBean;
	}

	public void setPostProcessBean(Class<?> postProcessBean) {
		this.postProcessBean = postProcessBean;
	}

	public Object getPostProcessOldObject() {
		return postProcessOldObject;
	}

	static final Logger _log = LoggerFactory.getLogger(AuditChangeEntity.class);
	/**
	 * Ids come from the CC_AUDITLOG_CHANGE_SET_SEQ row of table CC_SEQUENCE; allocationSize 1
	 * makes each insert read and advance that row instead of reserving a block of ids.
	 */
	@Id
	@TableGenerator(name = "auditlog_changeset_gen", table = "CC_SEQUENCE", pkColumnName = "SEQUENCE_NAME", pkColumnValue = "CC_AUDITLOG_CHANGE_SET_SEQ", valueColumnName = "NEXT_VALUE", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "auditlog_changeset_gen")
	@Column(name = "ID")
	private Long id;

	@Column(name = "PROPERTY_NAME")
	private String propertyName;

	@Lob
	@Column(name = "OLD_VALUE")
	private byte[] oldValue;

	@Lob
	@Column(name = "CHANGED_VALUE")
	private byte[] changedValue;

	/**
	 * The AUDITLOG_ID foreign key links this change to its parent log, and JSON output omits that
	 * parent.
	 */
	@JsonIgnore
	@ManyToOne
	@JoinColumn(name = "AUDITLOG_ID")
	private AuditLog auditLog;

	public void setPostProcessOldObject(Object postProcessOldObject) {
		this.postProcessOldObject = postProcessOldObject;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public String getOldValue() {
		// A missing value comes back as null and stored bytes are decoded with the platform
		// default charset.
		return oldValue != null ? new String(oldValue) : null;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = StringUtils.hasLength(oldValue) ? oldValue.getBytes() : null;
	}

	public String getChangedValue() {
		// A missing value comes back as "" rather than null, and stored bytes are decoded as
		// UTF-8.
		return changedValue != null ? new String(changedValue, StandardCharsets.UTF_8) : "";
	}

	public void setChangedValue(String changedValue) {
		this.changedValue = StringUtils.hasLength(changedValue) ? changedValue.getBytes() : null;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public Object getPostProcessNewObject() {
		return postProcessNewObject;
	}

	public void setPostProcessNewObject(Object postProcessNewObject) {
		this.postProcessNewObject = postProcessNewObject;
	}

	public AuditLog getAuditLog() {
		return auditLog;
	}

	public void setAuditLog(AuditLog auditLog) {
		this.auditLog = auditLog;
	}

	@Override
	public String toString() {
		// The byte-array fields print as array references rather than text, and the parent log's
		// own toString is included.
		return "AuditChangeEntity{" + "postProcessBean=" + postProcessBean + ", postProcessOldObject="
				+ postProcessOldObject + ", postProcessNewObject=" + postProcessNewObject + ", operationType="
				+ operationType + ", id=" + id + ", propertyName='" + propertyName + '\'' + ", oldValue='" + oldValue
				+ '\'' + ", changedValue='" + changedValue + '\'' + ", auditLog=" + auditLog + '}';
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	/**
	 * JPA needs this no-argument constructor to create instances when loading rows.
	 */
	public AuditChangeEntity() {
	}
}
