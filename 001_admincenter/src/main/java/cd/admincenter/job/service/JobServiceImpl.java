/*
 * Manages deployment jobs: creating, drafting, updating, deleting and stopping them, listing them
 * with paging and sorting, listing their per-server results and logs, and exporting them to CSV.
 * Almost every lookup passes the value of getUserIdForRole to the repository, so what a caller can
 * see and change depends on whether the current user is restricted. Saves and updates first
 * resolve the target servers through getValidServersForJob. Before listing, the caller's
 * FilterModel is changed in place to a sort column the chosen query understands, and it is then
 * turned into a Pageable by FilterModelHelper.
 */
package cd.admincenter.job.service;

import cd.admincenter.audit.entity.AuditLog;
import cd.admincenter.audit.entity.OperationType;
import cd.admincenter.audit.service.AuditLogServiceImpl;
import cd.admincenter.group.repository.ServerGroupRepository;
import cd.admincenter.group.service.ServerGroupServiceImpl;
import cd.admincenter.job.entity.JobEntity;
import cd.admincenter.job.exception.JobException;
import cd.admincenter.job.model.AbstractJobModel;
import cd.admincenter.job.model.JobDetail;
import cd.admincenter.job.model.JobDetailModel;
import cd.admincenter.job.model.JobDetailProjection;
import cd.admincenter.job.model.JobExportIdsModel;
import cd.admincenter.job.model.JobMetaInfoModel;
import cd.admincenter.job.model.JobProjection;
import cd.admincenter.job.model.JobServerListProjection;
import cd.admincenter.job.model.JobServerLogWithSizeProjection;
import cd.admincenter.job.model.ModifiableJobDetail;
import cd.admincenter.job.repository.JobRepository;
import cd.admincenter.job.repository.JobServerLogRepository;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.pckg.entity.PackageEntity;
import cd.admincenter.pckg.repository.PackageRepository;
import cd.admincenter.server.repository.ServerRepository;
import cd.admincenter.user.model.UserDetails;
import cd.admincenter.utils.FilterModelHelper;

import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class JobServiceImpl implements JobService {

	private static final Logger logger = LogManager.getLogger(JobServiceImpl.class);

	/**
	 * Sort keys for the all-jobs and completed-jobs queries; any client sort column that contains
	 * one of these is reduced to exactly this key.
	 */
	private static final String SCHEDULED_DATE_TIME_KEY = "scheduledDateTime";
	private static final String JOB_NAME_KEY = "jobName";

	@Autowired
	private JobRepository jobRepository;

	/**
	 * Current user; getUserID supplies the creator id for new and updated jobs, and isRestricted
	 * decides the lookup scope in getUserIdForRole.
	 */
	@Autowired
	private UserDetails userDetail;

	@Autowired
	private PackageRepository packageRepository;

	@Autowired
	private JobServerLogRepository jobServerLogRepository;

	@Autowired
	private JobExportServiceImpl jobExportServiceImpl;
	
	@Autowired
	private ServerGroupRepository serverGroupRepository;
	
	@Autowired
	private ServerRepository serverRepository;
	
	@Autowired
	AuditLogServiceImpl auditLogService;

	@Autowired
	private ServerGroupServiceImpl serverGroupServiceImpl;

	@Override
	public JobDetailModel getJobData(Long id) throws JobException {
		if (logger.isDebugEnabled()) {
			logger.debug("JobServiceImpl :: inside of getJobData for get job details, id : " + id);
		}
		Optional<JobEntity> jobEntity = jobRepository.findJobById(id,getUserIdForRole());
		JobDetailModel jobDetail = null;
		if (jobEntity.isPresent()) {
			JobProjection jobModel = jobRepository.findJobServerStatusCountByJobId(id);
			jobDetail = JobDetailModel.copyEntityToModel(jobEntity.get(), jobModel);
		}else {
			throw new JobException("JBBV008E");
		}
		if (logger.isDebugEnabled()) {
			logger.debug("JobServiceImpl :: outside of getJobData for get job details");
		}
		return jobDetail;
	}

	@Override
	@Transactional
	public JobMetaInfoModel metaInfoJob(Long id) throws JobException {
		if (logger.isDebugEnabled()) {
			logger.debug("JobServiceImpl :: inside of metaInfoJob for get job metainfo details, id : " + id);
		}
		Optional<JobEntity> jobExist = jobRepository.findJobById(id,getUserIdForRole());
		JobMetaInfoModel jobMetaInfoModel = null;
		if (jobExist.isPresent()) {
			Optional<PackageEntity> packageEntity = packageRepository.findById(jobExist.get().getCdPackageId());
			jobMetaInfoModel = JobEntity.copyEntityToMetaInfoModel(jobExist.get());
			if (packageEntity.isPresent()) {
				jobMetaInfoModel.setOsName(packageEntity.get().getOs());
				if (logger.isDebugEnabled()) {
					logger.debug("JobServiceImpl :: outside of metaInfoJob for get job metainfo details");
				}
				return jobMetaInfoModel;
			}else {
				throw new JobException("ACDB001E");
			}
		}else {
			throw new JobException("JBBV008E");
		}
	}

	@Override
	@Transactional
	public Long draftJob(JobDetail jobPostModel) throws JobException {
		return saveJob(jobPostModel,1,null);
	}

	@Override
	@Transactional
	public Long saveJob(JobDetail jobPostModel, String correlationId) throws JobException {
		return saveJob(jobPostModel,0,correlationId);
	}
	
	/**
	 * Shared save path: resolve the valid servers, reject an empty set unless this is a draft,
	 * build the entity for the current user, then persist it and return the generated id.
	 */
	public Long saveJob(AbstractJobModel jobPostModel, Integer isDraft, String correlationId ) throws JobException {
		if (logger.isDebugEnabled()) {
			logger.info("JobServiceImpl :: inside of saveJob for save job details");
		}
		Set<Long> servers = getValidServersForJob(jobPostModel);
		// Example: a draft whose groups and servers all fail validation is saved with an empty
		// server set, while the same request with isDraft 0 throws JBBV013E.
		if (CollectionUtils.isEmpty(servers) && isDraft == 0) {
			throw new JobException("JBBV013E");
		}
		// The owner is always the raw user id, even for unrestricted users whose lookup scope is
		// null.
		JobEntity job = jobPostModel.toJobEntity(userDetail.getUserID(),servers);
		job.setCorrelationId(correlationId);
		job.setIsDraft(isDraft);
		// Only drafts get a status set here; for any other job the status is whatever toJobEntity
		// produced.
		if(isDraft!= null && isDraft==1)
			job.setStatus("DRAFT");
		JobEntity jobCreated = jobRepository.save(job);
		if (logger.isDebugEnabled()) {
			logger.info("JobServiceImpl :: outside of saveJob for save job details with id : " + jobCreated.getId());
		}
		return jobCreated.getId();
	}
	
	/**
	 * Collects the server ids a job may target: servers found through the requested server groups,
	 * plus directly requested servers, each filtered by the repository for the job's package and
	 * architecture. Because the result is a HashSet, a server reached both ways appears once; for
	 * example, groups giving {1,2} and direct servers giving {2,3} yield {1,2,3}.
	 */
	private Set<Long> getValidServersForJob(AbstractJobModel jobPostModel) {
		Set<Long> serverIds = new HashSet<>();
		// Architecture is derived once from the package and applied to both the group query and
		// the server query.
		String architecture = serverGroupServiceImpl.getArchitectureForQuery(jobPostModel.getCdPackageId());
		if (!CollectionUtils.isEmpty(jobPostModel.getServerGroups())) {
			Set<Long> serverIdsBySg = serverGroupRepository.getValidSGListForDeployment(jobPostModel.getCdPackageId(),
					jobPostModel.getServerGroups(),architecture);
			if (!CollectionUtils.isEmpty(serverIdsBySg)) {
				serverIds.addAll(serverIdsBySg);
			}
		}
		if (!CollectionUtils.isEmpty(jobPostModel.getServers())) {
			Set<Long> serverIdsByServer = serverRepository.getValidServerListForDeployment(jobPostModel.getCdPackageId(),
					jobPostModel.getServers(),architecture);
			if (!CollectionUtils.isEmpty(serverIdsByServer)) {
				serverIds.addAll(serverIdsByServer);
			}
		}
		return serverIds;
	}

	@Override
	@Transactional
	public Long updateJob(ModifiableJobDetail jobPutModel, String correlationId) throws JobException {
		if (logger.isDebugEnabled()) {
			logger.debug("JobServiceImpl :: inside of updateJob for update job details, jobId : " + jobPutModel.getId());
		}
		Optional<JobEntity> existingJob = jobRepository.findJobById(jobPutModel.getId(),getUserIdForRole());
		JobEntity jobUpdated = null;
		// A job that is missing, outside the caller's scope, or currently INPROGRESS (in any
		// letter case) is rejected with the same code, JBBV014E.
		if (existingJob.isPresent() && !existingJob.get().getStatus().equalsIgnoreCase("INPROGRESS")) {			
			Set<Long> servers = getValidServersForJob(jobPutModel);	
			if (CollectionUtils.isEmpty(servers)) {
				throw new JobException("JBBV013E");
			}
			JobEntity job = jobPutModel.toJobEntity(userDetail.getUserID(),servers, existingJob.get());
			job.setCorrelationId(correlationId);
			jobUpdated = jobRepository.save(job);
			if (logger.isDebugEnabled()) {
				logger.debug("JobServiceImpl :: outside of of updateJob for update job details");
			}
			return jobUpdated.getId();
		}else{
			throw new JobException("JBBV014E");
		}
	}

	/**
	 * Deletes a job that is in 'held' status and records an audit log entry for it.
	 */
	@Override
	public Long deleteJob(Long jobId) throws JobException {
		if (logger.isDebugEnabled()) {
			logger.debug("JobServiceImpl :: inside of deleteJob for delete job , jobId : " + jobId);
		}
		Optional<JobEntity> existingJob = jobRepository.findJobById(jobId,getUserIdForRole());
		// A missing or out-of-scope job throws JBBV008E; a job in any status other than HELD
		// throws JBBV009E, and in both cases nothing is deleted.
		if (existingJob.isPresent()) {
			if ("HELD".equalsIgnoreCase(existingJob.get().getStatus())) {
				// The audit entry is built from the loaded entity and saved before the row is
				// deleted, so its name and id are captured while they are still available.
				auditLogService.save(getAuditLogForDelete(existingJob.get()));
				jobRepository.deleteById(jobId);
			} else {
				throw new JobException("JBBV009E");
			}
		} else {
			throw new JobException("JBBV008E");
		}
		if (logger.isDebugEnabled()) {
			logger.debug("JobServiceImpl :: outside of deleteJob for delete job");
		}
		return jobId;
	}

	/**
	 * Builds a DELETED audit record that uses message id AUDITL004 and puts the job name in the
	 * message text.
	 */
	private AuditLog getAuditLogForDelete(JobEntity entity) {		
		AuditLog auditLog = new AuditLog();
		auditLog.setEntityId(entity.getId());
		auditLog.setAuditProcessor(entity.getAuditLogProcessor());
		auditLog.setEntity(entity.getAuditEntityName());
		auditLog.setName(entity.getName());
		auditLog.setOperation(OperationType.DELETED.getAsString());
		// The timestamp and the partition key each read the clock at GMT separately, so they can
		// differ by the short time between the two calls.
		auditLog.setTimeStamp(LocalDateTime.now(ZoneId.of("GMT0")));
		auditLog.setPartKey(LocalDateTime.now(ZoneId.of("GMT0")));
		auditLog.setMessageId("AUDITL004");
		auditLog.setMessageText("Job " + entity.getName() + " Deleted");
		return auditLog;
	}

	@Override
	public GenericResponse<List<JobDetailProjection>> getJobList(String jobStatus, String jobName, FilterModel filterModel) {
		if (logger.isDebugEnabled()) {
			logger.debug("JobServiceImpl :: inside of getJobList for get list of job : " + jobStatus);
		}
				
		// An empty or null name means no name filter; a non-empty name is upper-cased before
		// FilterModelHelper processes it.
		String nameFilter = (StringUtils.hasLength(jobName)) ? jobName.toUpperCase() : null;
		char escapeCharacter = 0;
		nameFilter = FilterModelHelper.getFilterValue(nameFilter);
		// The escape character is derived from the processed filter value and passed to the query
		// together with it.
		escapeCharacter = FilterModelHelper.getEscapeCharacterValue(nameFilter);
		Page<JobDetailProjection> jobDetailPage = null;
		if (StringUtils.isEmpty(jobStatus)) {
			// With no sort column given, sorting defaults to scheduled time, newest first. The
			// filterModel is changed in place, so the caller sees the new sort settings
			// afterwards, and a null filterModel skips every sort adjustment.
			if (filterModel != null && filterModel.getSortColumn() == null) {
				filterModel.setSortColumn(SCHEDULED_DATE_TIME_KEY);
				filterModel.setSortOrder("DESC");
			} else if (filterModel != null && filterModel.getSortColumn() != null
					&& filterModel.getSortColumn().contains(JOB_NAME_KEY)) {
				filterModel.setSortColumn(JOB_NAME_KEY);
			} else if (filterModel != null && filterModel.getSortColumn() != null
					&& filterModel.getSortColumn().contains(SCHEDULED_DATE_TIME_KEY)) {
				filterModel.setSortColumn(SCHEDULED_DATE_TIME_KEY);
			}
			// For All Jobs
			jobDetailPage = jobRepository.findJobDetailList(FilterModelHelper.getPageableValues(filterModel),getUserIdForRole(),nameFilter,escapeCharacter);
		} else if ("COMPLETED".equals(jobStatus)) {
			// For Completed Jobs
			if (filterModel != null && filterModel.getSortColumn() == null) {
				filterModel.setSortColumn(SCHEDULED_DATE_TIME_KEY);
				filterModel.setSortOrder("DESC");
			} else if (filterModel != null && filterModel.getSortColumn() != null
					&& filterModel.getSortColumn().contains(JOB_NAME_KEY)) {
				filterModel.setSortColumn(JOB_NAME_KEY);
			} else if (filterModel != null && filterModel.getSortColumn() != null
					&& filterModel.getSortColumn().contains(SCHEDULED_DATE_TIME_KEY)) {
				filterModel.setSortColumn(SCHEDULED_DATE_TIME_KEY);
			}
			jobDetailPage = jobRepository.findCompletedJobDetailList(FilterModelHelper.getPageableValues(filterModel),getUserIdForRole(),nameFilter,escapeCharacter);
		} else {
			// The status-filtered query needs qualified sort columns (job.jobName,
			// job.scheduledDateTime), and it is the only branch that maps a createdBy sort to
			// user.name.
			if (filterModel != null && filterModel.getSortColumn() == null) {
				filterModel.setSortColumn("job.scheduledDateTime");
				filterModel.setSortOrder("DESC");
			} else if (filterModel != null && filterModel.getSortColumn() != null
					&& filterModel.getSortColumn().contains(JOB_NAME_KEY)) {
				filterModel.setSortColumn("job.jobName");
			} else if (filterModel != null && filterModel.getSortColumn() != null
					&& filterModel.getSortColumn().contains(SCHEDULED_DATE_TIME_KEY)) {
				filterModel.setSortColumn("job.scheduledDateTime");
			} else if (filterModel != null && filterModel.getSortColumn() != null
					&& filterModel.getSortColumn().contains("createdBy")) {
				filterModel.setSortColumn("user.name");
			}
			
			jobDetailPage = jobRepository.findJobDetailListByStatus(jobStatus,
					FilterModelHelper.getPageableValues(filterModel),getUserIdForRole(),nameFilter,escapeCharacter);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("JobServiceImpl :: outside of getJobList for get job list details");
		}
		// An empty page is reported with a total of 0, even when the query's total count is
		// higher, for example when a page past the last one is requested.
		if (!CollectionUtils.isEmpty(jobDetailPage.getContent())) {
			return new GenericResponse<>(jobDetailPage.getContent(), jobDetailPage.getTotalElements());
		}
		return new GenericResponse<>(Collections.emptyList(), 0L);
	}

	@Override
	public Long getJobListCount(String jobStatus) {
		if (logger.isDebugEnabled()) {
			logger.debug("JobServiceImpl :: inside of getJobListCount for get job count List details, jobStatus : " + jobStatus);
		}
		if (StringUtils.isEmpty(jobStatus)) {
			return jobRepository.jobListCount(getUserIdForRole());
		} else if ("COMPLETED".equals(jobStatus)) {
			return jobRepository.jobListCompletedCount(getUserIdForRole());
		} else {
			return jobRepository.jobListByStatusCount(jobStatus,getUserIdForRole());
		}
	}

	@Override
	public GenericResponse<List<JobServerListProjection>> getJobServerListData(Long jobId, String serverStatus,
			FilterModel filterModel) {
		if (logger.isDebugEnabled()) {
			logger.debug("JobServiceImpl :: inside of getJobServerListData for get job server details, jobId : " + jobId);
		}
		Page<JobServerListProjection> jobServersPage = null;
		Optional<JobEntity> jobEntity = jobRepository.findJobById(jobId,getUserIdForRole());
		if (jobEntity.isPresent()) {
			if (filterModel != null && filterModel.getSortColumn() == null) {
				filterModel.setSortColumn("lastOsaReceivedOn");
			}
			if (serverStatus != null && !serverStatus.isEmpty()) {
				jobServersPage = jobRepository.findJobServerListDetailByJobIdStatus(jobId, serverStatus,
						FilterModelHelper.getPageableValues(filterModel));
			} else {
				jobServersPage = jobRepository.findJobServerListDetailByJobId(jobId,
						FilterModelHelper.getPageableValues(filterModel));
			}
		}
		if (jobServersPage != null) {
			return new GenericResponse<>(jobServersPage.getContent(), jobServersPage.getTotalElements());
		}
		return new GenericResponse<>(Collections.emptyList(), 0L);
	}

	@Override
	public Boolean jobNameExist(Long jobId, String jobName) {
		JobEntity jobEntity = jobRepository.findJobByJobName(jobName);
		return (jobEntity != null && !jobEntity.getId().equals(jobId)) ? true : false;
	}

	@Override
	public void csvExportForJob(JobExportIdsModel jobModel,Writer writer) throws IOException {
		String nameFilter = (StringUtils.hasLength(jobModel.getJobName())) ? jobModel.getJobName().toUpperCase()
				: null;
		char escapeCharacter = 0;
		nameFilter = FilterModelHelper.getFilterValue(nameFilter);
		escapeCharacter = FilterModelHelper.getEscapeCharacterValue(nameFilter);
		Page<JobDetailProjection> jobDetailPage = null;
		if (StringUtils.isEmpty(jobModel.getStatus())) {
			if (!CollectionUtils.isEmpty(jobModel.getIds())) {
				jobDetailPage = jobRepository.findJobListInJobIds(jobModel.getIds(), null,getUserIdForRole(),nameFilter,escapeCharacter);
			} else {
				jobDetailPage = jobRepository.findJobDetailList(null,getUserIdForRole(),nameFilter,escapeCharacter);
			}
		} else if ("COMPLETED".equals(jobModel.getStatus())) {
			if (!CollectionUtils.isEmpty(jobModel.getIds())) {
				jobDetailPage = jobRepository.findCompletedJobListInJobIds(jobModel.getIds(), null,getUserIdForRole(),nameFilter,escapeCharacter);
			} else {
				jobDetailPage = jobRepository.findCompletedJobDetailList(null,getUserIdForRole(),nameFilter,escapeCharacter);
			}
		} else {
			if (!CollectionUtils.isEmpty(jobModel.getIds())) {
				jobDetailPage = jobRepository.findJobListByStatusInJobIds(jobModel.getStatus(), jobModel.getIds(), null,getUserIdForRole(),nameFilter,escapeCharacter);
			} else {
				jobDetailPage = jobRepository.findJobDetailListByStatus(jobModel.getStatus(), null,getUserIdForRole(),nameFilter,escapeCharacter);
			}
		}
		if (jobDetailPage != null) {
			jobExportServiceImpl.exportToCsv(jobDetailPage.getContent(),jobModel.getStatus(), writer);
		}
	}

	@Override
	public List<JobServerLogWithSizeProjection> getJobServerLogInputStream(Long jobId,
			Long serverId) throws SQLException {
		if (!jobRepository.findJobById(jobId,getUserIdForRole()).isPresent()) {
			return Collections.emptyList();
		}
		return jobServerLogRepository.findJobServerLogByJobId(jobId,serverId);
	}

	@Override
	public void csvExportForCompletedJob(Long jobId,Writer writer, FilterModel filterModel) throws IOException {
		Set<Long> jobIds = new HashSet<Long>();
		jobIds.add(jobId);
		Page<JobServerListProjection> jobServerDetailPage = null;
		Page<JobDetailProjection> jobDetailPage = null;
		// The server rows are sorted by id unless the caller chose a sort column.
		if (filterModel != null && filterModel.getSortColumn() == null) {
			filterModel.setSortColumn("id");
		}
		if (!CollectionUtils.isEmpty(jobIds)) {
			// Runs with no name filter and '0' as the escape character.
			jobDetailPage = jobRepository.findCompletedJobListInJobIds(jobIds, null,getUserIdForRole(),null,'0');
			// Server rows are fetched only if the job came back as a completed job in the caller's
			// scope; otherwise the export gets an empty server list.
			if (jobDetailPage != null && !CollectionUtils.isEmpty(jobDetailPage.getContent())) {
				jobServerDetailPage = jobRepository.findCompletedJobServerListDetailByJobId(jobId, FilterModelHelper.getPageableValues(filterModel));
			}
		}
		if (jobDetailPage != null) {
			jobExportServiceImpl.exportCompletedJobToCsv(jobDetailPage.getContent(),
					jobServerDetailPage != null ? jobServerDetailPage.getContent() : Collections.<JobServerListProjection>emptyList(), writer);
		}	
	}

	@Override
	@Transactional
	public String doJobAction(Long jobId,String stopAction) throws JobException {
		Optional<JobEntity> existingJob = jobRepository.findJobById(jobId,getUserIdForRole());
		if (existingJob.isPresent() && "STOP".equalsIgnoreCase(stopAction))  {
			String prevJobStatus = existingJob.get().getStatus();
			// Only SCHEDULED and INPROGRESS jobs (in any letter case) can be moved to CANCELLED.
			if (prevJobStatus.equalsIgnoreCase("SCHEDULED") || prevJobStatus.equalsIgnoreCase("INPROGRESS")) {		
				existingJob.get().setStatus("CANCELLED");
				jobRepository.save(existingJob.get());
				// The job's server rows are set to CANCELLED only for a job that was SCHEDULED;
				// for an INPROGRESS job they are left as they are.
				if (prevJobStatus.equalsIgnoreCase("SCHEDULED")) {
					jobRepository.updateJobServerStatusByJobId("CANCELLED", jobId);
				}
				return "Successfully Stopped job: " + existingJob.get().getId();
			}
			return "Cannot Stop Held or already Completed job";
		} else {
			throw new JobException("JBBV026E");
		}
	}
	@Override
	public Long getUserIdForRole() {
		// Returns the user id only when the user is restricted and has an id, and null otherwise;
		// every scoped repository call in this class receives this value.
		return (userDetail.isRestricted() && userDetail.getUserID()!=null) ? userDetail.getUserID() : null;
	}
}
