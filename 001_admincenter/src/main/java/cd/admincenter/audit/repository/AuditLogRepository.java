/*
 * Spring Data JPA queries over AuditLog that project rows into AuditLogModel. The listing queries
 * left-join the change entities, giving one row per change and one row with null change columns
 * for a log that has none. They share the date, name, user and object-type filters and a role
 * clause. Only logs whose previousValue and currentValue are both null are counted or listed,
 * except in the broadcast query and the user list.
 */
package cd.admincenter.audit.repository;

import cd.admincenter.audit.entity.AuditLog;
import cd.admincenter.audit.model.AuditLogModel;
import cd.admincenter.repository.BaseAbstractRepository;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@SuppressWarnings("squid:S1192")
@Repository
public interface AuditLogRepository extends BaseAbstractRepository<AuditLog, Long> {
	/**
	 * A null roleId leaves rows unrestricted; any non-null roleId keeps only Broadcast rows.
	 */
	String AUDILOG_ROLE_QUERY_CLAUSE_AND = " AND (:roleId is null OR OBJECT_TYPE='Broadcast')";

	/**
	 * A null name filter skips the match; otherwise the name is upper-cased and matched as a
	 * substring, with escapeCharacter escaping wildcards in the filter. A size of 0 turns off the
	 * matching IN test, so userIdSize 0 allows every user.
	 */
	String FILTER_QUERY = " AND (:objectIdFilter is null OR UPPER(au.name) LIKE %:objectIdFilter% ESCAPE :escapeCharacter) " +
						" AND (:userIdSize = 0 OR au.userName IN (:userIdFilter)) " +
						" AND (:objectTypeSize = 0 OR au.entity IN (:objectTypeFilter)) ";
	
	/**
	 * Paged listing that feeds the constructor with the times before the property name. With both
	 * dates null no date filter applies; with only one of them null, BETWEEN compares against null
	 * and no row matches.
	 */
	@Query("Select new cd.admincenter.audit.model.AuditLogModel(au.id as id, ace.id as changeId, au.name as objectId, au.entity as objectType, "
			+ "au.partKey as timestamp, au.timeStamp as dateTime,"
			+ "ace.propertyName as propertyName, au.operation as operationType, ace.changedValue as changedValue, ace.oldValue as originalValue, "
			+ "au.userName as userName, au.messageText as messageText, au.messageId as messageId) from AuditLog as au "
			+ "LEFT join AuditChangeEntity as ace on ace.auditLog=au "
			+ "where (1=1) "
			+ "AND ((:fromDate is null AND :toDate is null) OR au.partKey between :fromDate and :toDate) "
			+ "AND au.previousValue is NULL "
			+ "AND au.currentValue is NULL "
			+ FILTER_QUERY
			+ AUDILOG_ROLE_QUERY_CLAUSE_AND)
	Page<AuditLogModel> getAuditChanges(Pageable pageable, @Param("fromDate") LocalDateTime fromDate, @Param("toDate") LocalDateTime toDate,
										@Param("objectIdFilter") String objectIdFilter, @Param("userIdFilter") Set<String> userIdFilter,
										@Param("objectTypeFilter") Set<String> objectTypeFilter, @Param("userIdSize") Integer userIdSize,
										@Param("objectTypeSize") Integer objectTypeSize, @Param("roleId") Long roleId,
										@Param("escapeCharacter") char escapeCharacter);
	
	/**
	 * Same filters as the paged listing, but it returns every row for export and uses the
	 * constructor with the change values first.
	 */
	@Query("Select new cd.admincenter.audit.model.AuditLogModel(au.id as id, ace.id as changeId, au.name as objectId, au.entity as objectType, "
			+ "ace.propertyName as propertyName, au.operation as operationType, ace.changedValue as changedValue, ace.oldValue as originalValue, "
			+ "au.partKey as timestamp, au.timeStamp as dateTime,"
			+ "au.userName as userName, au.messageText as messageText, au.messageId as messageId) from AuditLog as au "
			+ "LEFT join AuditChangeEntity as ace on ace.auditLog=au "
			+ "where (1=1) "
			+ "AND ((:fromDate is null AND :toDate is null) OR au.partKey between :fromDate and :toDate) "
			+ "AND au.previousValue is NULL "
			+ "AND au.currentValue is NULL"
			+ FILTER_QUERY
			+ AUDILOG_ROLE_QUERY_CLAUSE_AND)
	List<AuditLogModel> getAuditChangesExport(@Param("fromDate") LocalDateTime fromDate, @Param("toDate") LocalDateTime toDate,
											  @Param("objectIdFilter") String objectIdFilter, @Param("userIdFilter") Set<String> userIdFilter,
											  @Param("objectTypeFilter") Set<String> objectTypeFilter, @Param("userIdSize") Integer userIdSize,
											  @Param("objectTypeSize") Integer objectTypeSize, @Param("roleId") Long roleId,
											  @Param("escapeCharacter") char escapeCharacter);
	
	/**
	 * The WHERE test on ace.propertyName drops rows with no change, so a log without changes
	 * returns nothing. The result is a single model, so only one change per log and property name
	 * should match.
	 */
	@Query("Select new cd.admincenter.audit.model.AuditLogModel(au.id as id, ace.id as changeId, "
			+ "au.name as objectId, au.entity as objectType, ace.propertyName as propertyName, "
			+ "au.operation as operationType, ace.changedValue as changedValue, ace.oldValue as originalValue, "
			+ "au.partKey as timestamp, au.timeStamp as dateTime,"
			+ "au.userName as userName, au.messageText as messageText, au.messageId as messageId) "
			+ "from AuditLog as au "
			+ "LEFT join AuditChangeEntity as ace on ace.auditLog=au "
			+ "where (1=1) AND au.id=:logId and ace.propertyName=:propertyName"
			+ AUDILOG_ROLE_QUERY_CLAUSE_AND)
	AuditLogModel getAuditChangesDetail(@Param("logId") long logId, @Param("propertyName") String propertyName,
										@Param("roleId") Long roleId);
	
	/**
	 * Lists each distinct user name across all logs, with no filter or role clause.
	 */
	@Query(" SELECT DISTINCT au.userName FROM AuditLog au ")
	Set<String> getAuditLogUsers();
	
	 /**
	  * Applies neither the date, the previousValue nor the role conditions; the constructor used
	  * here leaves the change fields empty.
	  */
	 @Query("Select new cd.admincenter.audit.model.AuditLogModel(au.id as id, au.name as objectId, au.entity as objectType, "
               + "au.operation as operationType, au.partKey as timestamp, au.timeStamp as dateTime,"
               + "au.userName as userName, au.messageText as messageText, au.messageId as messageId) "
               + "from AuditLog as au where OBJECT_TYPE='Broadcast'")
       Page<AuditLogModel> getAuditlogBroadcast(Pageable pageable);

	 /**
	  * COUNT skips the nulls from CASE, so this counts change rows: a log with 3 changes adds 3
	  * and a log with none adds 0.
	  */
	 @Query("SELECT COUNT(CASE WHEN ace.id IS NOT NULL THEN 1 END) as c1 "
	 		+ "from AuditLog as au "
	 		+ "LEFT join AuditChangeEntity as ace on ace.auditLog=au "
	 		+ "where au.previousValue is NULL "
			+ "AND au.currentValue is NULL "
			+ AUDILOG_ROLE_QUERY_CLAUSE_AND)
	 Long auditLogChangeCount(@Param("roleId") Long roleId);
	 
	 /**
	  * Counts logs that have no change rows; added to auditLogChangeCount, this equals the rows a
	  * listing query returns when no date or filter narrows it.
	  */
	 @Query("SELECT COUNT(au.id) "
		 		+ "from AuditLog as au "
		 		+ "LEFT join AuditChangeEntity as ace on ace.auditLog=au "
		 		+ "where ace.id IS NULL "
		 		+ "AND au.previousValue is NULL "
				+ "AND au.currentValue is NULL "
				+ AUDILOG_ROLE_QUERY_CLAUSE_AND)
	 Long auditLogCount(@Param("roleId") Long roleId);
	 
}
