package cd.admincenter.audit.auditprocessor;

import cd.admincenter.audit.entity.AuditChangeEntity;
import cd.admincenter.audit.entity.AuditLog;

/**
 * Abstract class for defining post processing methods for audit:
 * {@link AbstractAuditProcessor#postProcess(AuditChangeEntity)} for each {@link AuditChangeEntity} and
 * {@link AbstractAuditProcessor#postProcess(AuditLog)} for each {@link AuditLog}.
 * Override any of the methods to implement the custom functionality
 */
public abstract class AbstractAuditProcessor {
    /**
     * Does nothing by default, so subclasses override only the hook they need.
     */
    public void postProcess(AuditChangeEntity auditChangeEntity) {
    }

    /**
     * Returns true unless overridden.
     */
    public boolean postProcess(AuditLog auditLog) {
        return true;
    }
}
