/*
 * Spring Data JPA repository that reads and updates jobs with JPQL, joining each job to its
 * package, its job-server rows, the event status mapping, users and servers. Most queries build
 * their WHERE clause from the shared string constants below, which add an optional creator filter
 * and an optional job-name filter. List queries take a Pageable, and the separate count queries
 * mirror their status and user conditions. Server statuses are translated by joining
 * EventStatusTypeEntity on eventStatusToDisplay, so a status with no mapping row yields a null
 * eventStatus.
 */
package cd.admincenter.job.repository;

import cd.admincenter.job.entity.JobEntity;
import cd.admincenter.job.model.JobDetailProjection;
import cd.admincenter.job.model.JobProjection;
import cd.admincenter.job.model.JobServerListProjection;
import cd.admincenter.repository.BaseAbstractRepository;
import cd.admincenter.server.model.ServerDeploymentProjection;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface JobRepository extends BaseAbstractRepository<JobEntity, Long> {

	/**
	 * A null userId makes the first disjunct true, so jobs of every creator pass; otherwise only
	 * jobs whose createdBy equals it remain. The AND form is appended after a WHERE already
	 * present in the query.
	 */
	String JOB_USER_QUERY_CLAUSE_AND = " AND (:userId is null OR job.createdBy = :userId) ";
	/**
	 * Same creator filter, worded to open the WHERE clause itself.
	 */
	String JOB_USER_QUERY_CLAUSE_WHERE = " WHERE (:userId is null OR job.createdBy = :userId) ";
	/**
	 * A null jobName disables the filter. Otherwise the %:jobName% form makes Spring Data wrap the
	 * bound value in wildcards, giving a substring match. Only the column is uppercased, so the
	 * caller must pass an uppercased value, and it must escape literal % or _ with
	 * escapeCharacter. For example, "PATCH" matches "Nightly patch 2".
	 */
	String JOB_FILTER = " AND (:jobName is null OR UPPER(job.jobName) LIKE %:jobName% ESCAPE :escapeCharacter) ";

	/**
	 * The stored name is trimmed and uppercased but the parameter is only uppercased, so the
	 * caller should trim it. The method returns null when no non-draft job matches, and Spring
	 * Data throws when more than one matches.
	 */
	@Query("SELECT job FROM JobEntity job WHERE UPPER(TRIM(job.jobName)) =UPPER(:jobName) AND job.isDraft = 0 ")
	public JobEntity findJobByJobName(@Param("jobName") String jobName);

	/**
	 * Left joins keep jobs that have no package or no servers. COUNT(js.id) skips nulls, so such a
	 * job shows 0. The CASE has no ELSE, so it yields null for SCHEDULED or INPROGRESS, and COUNT
	 * skips those. For example, three servers mapped to SUCCESSFUL, INPROGRESS and FAILED give
	 * serverCount 3 and serverCompletedCount 2. A status with no mapping row has a null
	 * eventStatus and is also not counted as completed.
	 */
	@Query("SELECT job.id as id, job.jobName as jobName, job.cdPackageId as cdPackageId, pack.os as osName,"
			+ " job.scheduledDateTime as scheduledDateTime, job.offSetId as offSetId, job.description as description,"
			+ " job.jobCompletedTime as endTime,job.status as status, pack.name as cdPackageName, "
			+ "COUNT(CASE WHEN es.eventStatus NOT IN ('SCHEDULED','INPROGRESS') THEN 1 END) as serverCompletedCount, "
			+ " COUNT(js.id) as serverCount "
			+ " FROM JobEntity job LEFT JOIN PackageEntity pack ON job.cdPackageId = pack.id LEFT JOIN JobServerEntity js ON js.job.id = job.id"
			+ " LEFT JOIN EventStatusTypeEntity es ON es.eventStatusToDisplay = js.serverStatus"
			+ " WHERE job.isDraft = 0 "
			+ JOB_FILTER
			+ JOB_USER_QUERY_CLAUSE_AND
			+ " GROUP BY job.id, job.jobName, job.cdPackageId, "
			+ "pack.os, job.scheduledDateTime, job.offSetId, job.description, job.jobCompletedTime, "
			+ "job.status, pack.name")
	Page<JobDetailProjection> findJobDetailList(Pageable pageable, @Param("userId") Long userId,
			@Param("jobName") String jobName, @Param("escapeCharacter") char escapeCharacter);

	/**
	 * The RIGHT JOIN from JobServerEntity keeps jobs with no servers. The query matches jobStatus
	 * exactly and also returns the creator's name from UserEntity.
	 */
	@Query("SELECT job.id as id, job.jobName as jobName, job.cdPackageId as cdPackageId, "
			+ "pack.os as osName, job.scheduledDateTime as scheduledDateTime, job.offSetId as offSetId, "
			+ "job.description as description, job.jobCompletedTime as endTime,job.status as status, "
			+ "pack.name as cdPackageName, user.name as createdBy, "
			+ "COUNT(CASE WHEN es.eventStatus NOT IN ('SCHEDULED','INPROGRESS') THEN 1 END) as serverCompletedCount, "
			+ " COUNT(js.id) as serverCount FROM JobServerEntity js RIGHT JOIN JobEntity job ON js.job.id = job.id "
			+ "LEFT JOIN PackageEntity pack ON job.cdPackageId = pack.id LEFT JOIN UserEntity user ON user.id = job.createdBy "
			+ " LEFT JOIN EventStatusTypeEntity es ON es.eventStatusToDisplay = js.serverStatus"
			+ " WHERE job.status= :jobStatus AND job.isDraft = 0 "
			+ JOB_FILTER
			+ JOB_USER_QUERY_CLAUSE_AND
			+ " GROUP BY job.id, job.jobName, job.cdPackageId, pack.os, job.scheduledDateTime, job.offSetId,"
			+ " job.description, job.status, pack.name, user.name, job.jobCompletedTime, user.name")
	Page<JobDetailProjection> findJobDetailListByStatus(@Param("jobStatus") String jobStatus, Pageable pageable,
			@Param("userId") Long userId, @Param("jobName") String jobName, @Param("escapeCharacter") char escapeCharacter);

	/**
	 * Completed means a job status of PARTIAL, SUCCESS, CANCELLED or FAILED. This query has no
	 * server counts, so it needs no GROUP BY.
	 */
	@Query("SELECT job.id as id, job.jobName as jobName, job.cdPackageId as cdPackageId,"
			+ " pack.os as osName, job.scheduledDateTime as scheduledDateTime, job.offSetId as offSetId, "
			+ "job.description as description, job.jobCompletedTime as endTime, job.status as status, pack.name as cdPackageName "
			+ "FROM JobEntity job LEFT JOIN PackageEntity pack ON job.cdPackageId = pack.id"
			+ " WHERE job.isDraft = 0 "
			+ JOB_FILTER
			+ " AND job.status IN ('PARTIAL','SUCCESS', 'CANCELLED', 'FAILED') "
			+ JOB_USER_QUERY_CLAUSE_AND)
	Page<JobDetailProjection> findCompletedJobDetailList(Pageable pageable, @Param("userId") Long userId,
			@Param("jobName") String jobName, @Param("escapeCharacter") char escapeCharacter);

	/**
	 * Takes no jobName, so it counts every non-draft job the creator filter admits.
	 */
	@Query("SELECT COUNT(job.id) FROM JobEntity job WHERE job.isDraft = 0 "
			+ JOB_USER_QUERY_CLAUSE_AND )
	public Long jobListCount(@Param("userId") Long userId);

	@Query("SELECT COUNT(job.id) FROM JobEntity job WHERE job.status= :status AND job.isDraft = 0 "
			+ JOB_USER_QUERY_CLAUSE_AND)
	public Long jobListByStatusCount(@Param("status") String status, @Param("userId") Long userId);

	/**
	 * Uses the same completed status set as findCompletedJobDetailList.
	 */
	@Query("SELECT COUNT(job.id) FROM JobEntity job WHERE job.isDraft = 0 AND job.status IN ('PARTIAL','SUCCESS', 'CANCELLED', 'FAILED') "
			+ JOB_USER_QUERY_CLAUSE_AND)
	public Long jobListCompletedCount(@Param("userId") Long userId);

	/**
	 * The comma join acts as an inner join, so a draft job, a missing job or a job without a
	 * matching package yields null.
	 */
	@Query("SELECT job.id as id, job.jobName as jobName, job.cdPackageId as cdPackageId,"
			+ " pack.os as osName, job.scheduledDateTime as scheduledDateTime, job.offSetId as offSetId,"
			+ " job.description as description, job.status as status, pack.name as cdPackageName "
			+ "FROM JobEntity job, PackageEntity pack"
			+ " WHERE job.cdPackageId = pack.id AND job.isDraft = 0 AND job.id= :jobId ")
	JobDetailProjection findJobDetail(@Param("jobId") Long jobId);

	/**
	 * Grouping by job id means a job with no server rows produces no row, and so a null
	 * projection. Servers mapped to SCHEDULED or INPROGRESS count only in serverCount.
	 */
	@Query("SELECT COUNT(CASE WHEN es.eventStatus = 'SUCCESSFUL' THEN 1 END) as serverSuccessfulCount, "
			+ " COUNT(CASE WHEN es.eventStatus = 'ROLLEDBACK' THEN 1 END) as serverRolledBackCount, "
			+ " COUNT(CASE WHEN es.eventStatus = 'ROLLBACK_FAILED' THEN 1 END) as serverRollBackFailedCount, "
			+ " COUNT(CASE WHEN es.eventStatus = 'FAILED' THEN 1 END) as serverFailedCount, "
			+ " COUNT(CASE WHEN es.eventStatus = 'CANCELLED' THEN 1 END) as serverCanceledCount, "
			+ " COUNT(js.id) as serverCount"
			+ " FROM JobServerEntity js LEFT JOIN EventStatusTypeEntity es ON es.eventStatusToDisplay = js.serverStatus"
			+ " WHERE js.job.id= :jobId GROUP BY js.job.id")
	JobProjection findJobServerStatusCountByJobId(@Param("jobId") Long jobId);

	/**
	 * When lastStepExecuted is set, the description comes from the mapping row whose
	 * eventStatusFromOsa equals that step. Otherwise it comes from the server status mapping. The
	 * same step value is returned as failedStep.
	 */
	@Query("SELECT server.serverId as id, server.name AS serverName, server.port AS apiPort, "
			+ "server.serverOs AS osName, server.status AS cdStatus, server.serverVersion AS serverVersion, "
			+ "server.hostName AS serverAddress, sc.status AS agentStatus, "
			+ "CASE WHEN (jobserver.lastStepExecuted IS NOT NULL) THEN (est.eventStatusDesc) ELSE (es.eventStatusDesc) END As eventStatusDesc, jobserver.lastStepExecuted AS failedStep from JobServerEntity jobserver "
			+ "LEFT JOIN ServerEntity server on jobserver.serverId = server.id "
			+ "LEFT JOIN EventStatusTypeEntity es ON es.eventStatusToDisplay = jobserver.serverStatus "
			+ "LEFT OUTER JOIN EventStatusTypeEntity est ON est.eventStatusFromOsa = jobserver.lastStepExecuted "
			+ "LEFT JOIN ServerComponentEntity sc ON jobserver.serverId = sc.serverId "
			+ "where jobserver.job.id =:jobId")
	Page<JobServerListProjection> findJobServerListDetailByJobId(@Param("jobId") Long jobId, Pageable pageable);

	/**
	 * Here cdStatus is the job-server status rather than server.status. The WHERE on
	 * es.eventStatus drops rows with no mapping, so that left join behaves as an inner join.
	 */
	@Query("SELECT server.name AS serverName, server.port AS apiPort, server.serverOs AS osName, server.serverVersion AS serverVersion, "
			+ "server.hostName AS serverAddress, jobserver.serverStatus AS cdStatus "
			+ "FROM JobServerEntity jobserver LEFT JOIN ServerEntity server on jobserver.serverId = server.id "
			+ "LEFT JOIN EventStatusTypeEntity es  ON es.eventStatusToDisplay = jobserver.serverStatus "
			+ "WHERE es.eventStatus IN ('SUCCESSFUL','ROLLEDBACK', 'ROLLBACK_FAILED', 'FAILED', 'CANCELLED') AND jobserver.job.id =:jobId")
	Page<JobServerListProjection> findCompletedJobServerListDetailByJobId(@Param("jobId") Long jobId, Pageable pageable);

	/**
	 * Same rows and description rule as findJobServerListDetailByJobId, narrowed to servers whose
	 * mapped eventStatus equals serverStatus. It also returns the raw job-server status.
	 */
	@Query("SELECT server.serverId as id, server.name AS serverName, server.port AS apiPort, server.serverOs AS osName, server.status AS cdStatus, server.serverVersion AS serverVersion, "
			+ "server.hostName AS serverAddress, sc.status AS agentStatus,"
			+ "CASE WHEN (jobserver.lastStepExecuted IS NOT NULL) THEN (est.eventStatusDesc) ELSE (es.eventStatusDesc) END As eventStatusDesc, jobserver.serverStatus as serverStatus, "
			+ "jobserver.lastStepExecuted AS failedStep from JobServerEntity jobserver "
			+ "LEFT JOIN ServerEntity server on jobserver.serverId = server.id "
			+ "LEFT OUTER JOIN EventStatusTypeEntity es ON es.eventStatusToDisplay = jobserver.serverStatus "
			+ "LEFT OUTER JOIN EventStatusTypeEntity est ON est.eventStatusFromOsa = jobserver.lastStepExecuted "
			+ "LEFT JOIN ServerComponentEntity sc ON jobserver.serverId = sc.serverId "
			+ "WHERE jobserver.job.id =:jobId AND es.eventStatus =:serverStatus")
	Page<JobServerListProjection> findJobServerListDetailByJobIdStatus(@Param("jobId") Long jobId, @Param("serverStatus") String serverStatus,
			Pageable pageable);

	/**
	 * The comma join with the package is an inner join, so jobs without a matching package are
	 * left out even when their id is in jobIds.
	 */
	@Query("SELECT job.id as id, job.jobName as jobName, job.cdPackageId as cdPackageId,"
			+ " pack.os as osName, job.scheduledDateTime as scheduledDateTime, job.offSetId as offSetId,"
			+ " job.description as description, job.status as status, pack.name as cdPackageName FROM JobEntity job, PackageEntity pack "
			+ "WHERE job.cdPackageId = pack.id AND job.isDraft = 0 AND job.id IN (:jobIds) "
			+ JOB_FILTER
			+ JOB_USER_QUERY_CLAUSE_AND)
	Page<JobDetailProjection> findJobListInJobIds(@Param("jobIds") Set<Long> jobIds, Pageable pageable,
			@Param("userId") Long userId, @Param("jobName") String jobName, @Param("escapeCharacter") char escapeCharacter);

	/**
	 * Combines the completed status set with the jobIds restriction. The left join keeps jobs that
	 * have no package.
	 */
	@Query("SELECT job.id as id, job.jobName as jobName, job.cdPackageId as cdPackageId,"
			+ " pack.os as osName, job.scheduledDateTime as scheduledDateTime, job.offSetId as offSetId,"
			+ " job.description as description, job.jobCompletedTime as endTime, job.status as status, pack.name as cdPackageName "
			+ "FROM JobEntity job LEFT JOIN PackageEntity pack ON job.cdPackageId = pack.id"
			+ " WHERE job.isDraft = 0 AND job.status IN ('PARTIAL','SUCCESS', 'CANCELLED', 'FAILED') AND job.id IN (:jobIds) "
			+ JOB_FILTER
			+ JOB_USER_QUERY_CLAUSE_AND )
	Page<JobDetailProjection> findCompletedJobListInJobIds(@Param("jobIds") Set<Long> jobIds, Pageable pageable,
			@Param("userId") Long userId, @Param("jobName") String jobName, @Param("escapeCharacter") char escapeCharacter);

	/**
	 * Same counting as findJobDetailListByStatus, restricted to the given job ids. It does not
	 * return jobCompletedTime.
	 */
	@Query("SELECT job.id as id, job.jobName as jobName, job.cdPackageId as cdPackageId, "
			+ "pack.os as osName, job.scheduledDateTime as scheduledDateTime, job.offSetId as offSetId, "
			+ "job.description as description, job.status as status, pack.name as cdPackageName, "
			+ "user.name as createdBy, COUNT(CASE WHEN es.eventStatus NOT IN ('SCHEDULED','INPROGRESS') THEN 1 END) as serverCompletedCount, "
			+ " COUNT(js.id) as serverCount FROM JobServerEntity js RIGHT JOIN JobEntity job ON js.job.id = job.id "
			+ "LEFT JOIN PackageEntity pack ON job.cdPackageId = pack.id LEFT JOIN UserEntity user ON user.id = job.createdBy "
			+ " LEFT JOIN EventStatusTypeEntity es ON es.eventStatusToDisplay = js.serverStatus"
			+ " WHERE job.status= :jobStatus AND job.isDraft = 0 AND job.id IN (:jobIds) "
			+ JOB_FILTER
			+ JOB_USER_QUERY_CLAUSE_AND
			+ " GROUP BY job.id, job.jobName, job.cdPackageId, pack.os, job.scheduledDateTime, job.offSetId, "
			+ " job.description, job.status, pack.name, user.name")
	Page<JobDetailProjection> findJobListByStatusInJobIds(@Param("jobStatus") String jobStatus,
			 @Param("jobIds") Set<Long> jobIds, Pageable pageable, @Param("userId") Long userId,
			 @Param("jobName") String jobName, @Param("escapeCharacter") char escapeCharacter);

	/**
	 * The version is joined with dots, e.g. 10, 2, 0, 1 and iFix "IF3" give "10.2.0.1.IF3"; without an iFix, "10.2.0.1".
	 */
	@Query("SELECT CONCAT(cast(p.vVersion AS string),'.', cast(p.rVersion AS string),'.', cast(p.mVersion AS string),'.', cast(p.fVersion AS string) ,COALESCE(CONCAT('.',p.iFix), '')) AS version,"
			+ " s.serverVersion AS currentCdVersion,"
			+ " p.name AS packageName, job.scheduledDateTime AS deploymentDateTime, job.status AS status,"
			+ " u.name AS deployedBy FROM  JobEntity job LEFT JOIN JobServerEntity js on job.id = js.job.id"
			+ " LEFT JOIN PackageEntity p on job.cdPackageId = p.id LEFT JOIN ServerEntity s ON s.serverId = js.serverId LEFT JOIN UserEntity u on job.createdBy = u.id"
			+ " WHERE js.serverId = :serverId AND job.isDraft = 0 "
			+ JOB_USER_QUERY_CLAUSE_AND)
	Page<ServerDeploymentProjection> findServerDeploymentList(Pageable pageable, @Param("serverId") Long serverId,
															  @Param("userId") Long userId);

	/**
	 * A bulk JPQL update sets one status on every server row of the job. It bypasses the
	 * persistence context, so JobServerEntity instances already loaded keep their old status. The
	 * caller must run it inside a transaction.
	 */
	@Modifying
	@Query("UPDATE JobServerEntity js SET js.serverStatus = :serverStatus WHERE js.job.id = :jobId ")
	void updateJobServerStatusByJobId(@Param("serverStatus") String serverStatus, @Param("jobId") Long jobId);

	/**
	 * Does not exclude drafts. The Optional is empty when no job has the id, or when userId is
	 * non-null and differs from the creator.
	 */
	@Query("SELECT job FROM JobEntity job WHERE job.id = :jobId "
			+ JOB_USER_QUERY_CLAUSE_AND)
	Optional<JobEntity> findJobById(@Param("jobId") Long jobId, @Param("userId") Long userId);

	/**
	 * Returns only jobs flagged as drafts, with no creator filter.
	 */
	@Query("SELECT job FROM JobEntity job WHERE job.isDraft = 1 ")
	List<JobEntity> findDraftJob();

}
