/*
 * Read-only, interface-based view of an audit change: ids, object identity, property, operation,
 * old and new values, timestamp, user and message fields.
 */
package cd.admincenter.audit.entity;

import java.time.LocalDateTime;

public interface AuditChangesProjection {
    Long getId();
    
    Long getChangeId();

    String getObjectId();

    String getObjectType();

    String getPropertyName();
    
    String getOperationType();

    String getChangedValue();

    String getOriginalValue();

    LocalDateTime getTimestamp();

    String getUserName();

    String getMessageText();
    
    String getMessageId();
}
