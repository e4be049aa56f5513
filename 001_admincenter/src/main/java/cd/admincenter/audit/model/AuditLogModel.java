/*
 * Flat read model for audit rows, built by JPQL constructor expressions in AuditLogRepository. The
 * query's column order picks which constructor runs. objectId holds the log's name, timestamp
 * holds partKey and dateTime holds the log's own time stamp. Change values arrive as byte arrays
 * and are turned into Strings.
 */
package cd.admincenter.audit.model;

import java.time.LocalDateTime;

public class AuditLogModel {

	private Long id;
	private Long changeId;
	/**
	 * Set from the audit log's name column, not from an entity id.
	 */
	private String objectId;
	private String objectType;
	private String propertyName;
	private String operationType;
	private String changedValue;
	private String originalValue;
	/**
	 * Filled from the log's partKey column; dateTime, below, carries the log's timeStamp column.
	 */
	private LocalDateTime timestamp;
	private String userName;
	private String messageText;
	private String messageId;
	private LocalDateTime dateTime;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public AuditLogModel() {
	}

	/**
	 * Matches the column order of the export and detail queries, with the change values before the
	 * two times; reordering parameters breaks those queries.
	 */
	public AuditLogModel(Long id, Long changeId, String objectId, String objectType, String propertyName,
			String operationType, byte[] changedValue, byte[] originalValue, LocalDateTime timestamp,
			LocalDateTime dateTime, String userName, String messageText, String messageId) {
		this.id = id;
		this.changeId = changeId;
		this.objectId = objectId;
		this.objectType = objectType;
		this.propertyName = propertyName;
		this.operationType = operationType;
		this.timestamp = timestamp;
		this.dateTime = dateTime;

		this.userName = userName;
		this.messageText = messageText;
		this.messageId = messageId;

		// new String(byte[]) decodes with the platform default charset; a null column stays null
		// rather than becoming an empty string.
		this.changedValue = changedValue!=null?new String(changedValue):null;
		this.originalValue = originalValue!=null?new String(originalValue):null;
	}

	/**
	 * Matches the paged getAuditChanges query, where the two times come right after the object
	 * type. The parameter types differ in position from the other 13-argument constructor, so both
	 * can coexist.
	 */
	public AuditLogModel(Long id, Long changeId, String objectId, String objectType, LocalDateTime timestamp,
			LocalDateTime dateTime, String propertyName, String operationType, byte[] changedValue, byte[] originalValue,
			String userName, String messageText, String messageId) {
		this.id = id;
		this.changeId = changeId;
		this.objectId = objectId;
		this.objectType = objectType;
		this.dateTime = dateTime;
		this.propertyName = propertyName;
		this.operationType = operationType;
		this.timestamp = timestamp;
		this.userName = userName;
		this.messageText = messageText;
		this.messageId = messageId;
		this.changedValue =  changedValue!=null?new String(changedValue):null;
		this.originalValue =  originalValue!=null?new String(originalValue):null;
	}

	/**
	 * Used by the broadcast query, which joins no change rows, so changeId, propertyName and both
	 * values stay null.
	 */
	public AuditLogModel(Long id, String objectId, String objectType, String operationType, LocalDateTime timestamp,
			LocalDateTime dateTime, String userName, String messageText, String messageId) {
		this.id = id;
		this.objectId = objectId;
		this.objectType = objectType;
		this.dateTime = dateTime;
		this.timestamp = timestamp;
		this.userName = userName;
		this.messageText = messageText;
		this.messageId = messageId;
		this.operationType = operationType;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getChangeId() {
		return changeId;
	}

	public void setChangeId(Long changeId) {
		this.changeId = changeId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public String getChangedValue() {
		return changedValue;
	}

	public void setChangedValue(String changedValue) {
		this.changedValue = changedValue;
	}

	public String getOriginalValue() {
		return originalValue;
	}

	public void setOriginalValue(String originalValue) {
		this.originalValue = originalValue;
	}

	public LocalDateTime getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(LocalDateTime timestamp) {
		this.timestamp = timestamp;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public LocalDateTime getDateTime() {
		return dateTime;
	}

	public void setDateTime(LocalDateTime dateTime) {
		this.dateTime = dateTime;
	}

}
