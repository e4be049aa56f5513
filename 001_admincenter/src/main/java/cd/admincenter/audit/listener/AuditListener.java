/*
 * Builds audit records from JPA entity lifecycle callbacks and queues them in AuditLogHolder.
 * After an entity loads, postLoad stores the copy made by processPostLoad. On insert or update,
 * that copy (or, if none is stored, a freshly constructed instance) is compared with the current
 * entity through getAuditChanges, and the copy is then dropped. The result becomes an AuditLog
 * with its change set. An update therefore yields a real diff only if postLoad ran earlier for the
 * same entity.
 */
package cd.admincenter.audit.listener;

import cd.admincenter.audit.entity.AuditChangeEntity;
import cd.admincenter.audit.entity.AuditLog;
import cd.admincenter.audit.entity.AuditLogHolder;
import cd.admincenter.audit.entity.OperationType;
import cd.admincenter.entity.AbstractEntity;
import cd.admincenter.job.entity.JobEntity;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.PostLoad;
import javax.persistence.PostPersist;
import javax.persistence.PostUpdate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class AuditListener {

	private static final Logger log = LoggerFactory.getLogger(AuditListener.class);

	@PostLoad
	public void postLoad(AbstractEntity abstractEntity) throws IllegalAccessException, InstantiationException {
		// Only a null argument fails this test, since the parameter is already typed
		// AbstractEntity.
		if (abstractEntity instanceof AbstractEntity) {
			AbstractEntity copyEntity = abstractEntity.processPostLoad();
			AuditLogHolder.storeAbstractEntity(copyEntity);
		}
	}

	/**
	 * Updates go straight to the shared path, so the draft check in the insert callback does not
	 * apply to them.
	 */
	@PostUpdate
	public void update(Object obj) throws InstantiationException, IllegalAccessException {
		persist(obj, OperationType.MODIFIED);
	}

	@PostPersist
	public void persist(Object obj) throws InstantiationException, IllegalAccessException {
		//a JobEntity inserted as a draft (isDraft == 1) is not audited; only
		//non-draft inserts produce an AuditLog entry.
		boolean isAuditable = true;
		if(obj instanceof JobEntity && ((JobEntity)obj).getIsDraft() == 1) {
			isAuditable = false;
		}
		if(isAuditable) {
			persist(obj, OperationType.INSERTED);
		}
	}

	/**
	 * Carries no callback annotation, so it runs only when called directly; it records no changes,
	 * and any object that is not an AbstractEntity yields no log at all.
	 */
	public void delete(Object obj) {
		if (obj instanceof AbstractEntity) {
			AbstractEntity entity = (AbstractEntity) obj;
			populateAndSaveAuditLog(entity, OperationType.DELETED, null);
		}
	}

	private void persist(Object obj, OperationType operation) throws IllegalAccessException, InstantiationException {
		AbstractEntity entity = null;
		Set<AuditChangeEntity> changes = null;
		if (obj instanceof AbstractEntity) {
			entity = (AbstractEntity) obj;

			AbstractEntity oldObj = null;
			oldObj = AuditLogHolder.getAbstractEntity(entity);
			// Comparing against a default-constructed instance makes each field that is set on the
			// entity show up as a change.
			if (oldObj == null) {
				// No stored copy. Create new object for comparison.
				oldObj = (AbstractEntity) obj.getClass().newInstance();
			}
			changes = entity.getAuditChanges(oldObj);
			// Dropped after comparing so that a later callback for the same entity does not diff
			// against this old snapshot.
			AuditLogHolder.removeAbstractEntity(entity);
		}
		// When obj is not an AbstractEntity, entity stays null and an AuditLog with no fields set
		// is still queued.
		populateAndSaveAuditLog(entity, operation, changes);
	}

	private void populateAndSaveAuditLog(AbstractEntity entity, OperationType operation, Set<AuditChangeEntity> changes) {
		AuditLog auditLog = new AuditLog();
		if (entity != null) {
			if(!CollectionUtils.isEmpty(changes)) {
				// Each change gets a back-reference to the new log before the set is attached, so
				// the children point at their parent.
				changes = changes.stream().map(change -> {
					change.setAuditLog(auditLog);
					return change;
				}).collect(Collectors.toSet());
				auditLog.setAuditLogChangeSet(changes);
			}
			auditLog.setEntityId(entity.getId());
			auditLog.setAuditProcessor(entity.getAuditLogProcessor());
			auditLog.setEntity(entity.getAuditEntityName());
			auditLog.setName(entity.getName());
			auditLog.setOperation(operation.getAsString());
			// Both times come from separate now() calls in GMT, so partKey can lag the time stamp
			// slightly.
			auditLog.setTimeStamp(LocalDateTime.now(ZoneId.of("GMT0")));
			auditLog.setPartKey(LocalDateTime.now(ZoneId.of("GMT0")));
			// For example, entity id 42 gives message id "AUDITL0042".
			auditLog.setMessageId("AUDITL00" + entity.getId());
			auditLog.setMessageText(
					entity.getAuditEntityName() + " '" + entity.getName() + "' " + operation.getAsString() + "d");
		}

		if (log.isDebugEnabled()) {
			log.debug("Setting object in AuditLog Entity");
		}
		// Queued even when entity is null.
		AuditLogHolder.addLog(auditLog);
	}

}
