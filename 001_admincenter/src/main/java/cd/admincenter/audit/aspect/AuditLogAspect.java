/*
 * Wraps every method annotated with either the javax or the Spring Transactional annotation, so
 * that audit logs gathered during the call are persisted once it returns. Both advices share
 * process, which runs the method, saves each AuditLog collected in AuditLogHolder through the
 * audit log service, and then clears the holder.
 */
package cd.admincenter.audit.aspect;

import cd.admincenter.audit.entity.AuditLog;
import cd.admincenter.audit.entity.AuditLogHolder;
import cd.admincenter.audit.service.AuditLogServiceImpl;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.util.CollectionUtils;

@Configuration
@Aspect
@Order(1)
public class AuditLogAspect {

    @Autowired
    AuditLogServiceImpl auditLogService;

    @Around("@annotation(javax.transaction.Transactional)")
    public Object registerJavaxTransactionSynchronization(final ProceedingJoinPoint pjp) throws Throwable {
        return process(pjp);
    }

    @Around("@annotation(org.springframework.transaction.annotation.Transactional)")
    public Object registerTransactionSynchronization(final ProceedingJoinPoint pjp) throws Throwable {
        return process(pjp);
    }

    private Object process(ProceedingJoinPoint pjp) throws Throwable {
        try {
            Object returnObj = pjp.proceed();
            saveAndClearLogs();
            return returnObj;
        } finally {
            // Clearing in finally throws away the collected logs when the method throws, so they
            // are never saved and do not carry over into a later call.
            AuditLogHolder.clear();
        }
    }

    private void saveAndClearLogs() {
        // Nothing is saved when the holder is empty or the service was not injected.
        if (AuditLogHolder.getLogs() != null &&
                auditLogService != null &&
                !CollectionUtils.isEmpty(AuditLogHolder.getLogs())) {
            for (AuditLog log : AuditLogHolder.getLogs()) {
                auditLogService.save(log);
            }
            AuditLogHolder.clear();
        }
    }
}
