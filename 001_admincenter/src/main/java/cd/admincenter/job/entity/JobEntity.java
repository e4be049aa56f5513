/*
 * Persists a deployment job row with its meta-info and server child rows, and builds audit change
 * records when a live job is edited. The two child sets are owned through cascade and orphan
 * removal, so dropping an element from either set deletes its row on flush.
 * copyEntityToMetaInfoModel flattens the job and its meta-info rows into a model with separate
 * server and server group id sets. processPostLoad makes a copy whose server set holds copied
 * children. getAuditChanges casts its argument to JobEntity and compares that old job with this
 * one field by field: name, description, offset id, server list, package id and scheduled time.
 */
package cd.admincenter.job.entity;

import cd.admincenter.audit.AuditUtil;
import cd.admincenter.audit.auditprocessor.AuditPostProcessorImpl;
import cd.admincenter.audit.entity.AuditChangeEntity;
import cd.admincenter.audit.entity.OperationType;
import cd.admincenter.audit.listener.AuditListener;
import cd.admincenter.entity.AbstractEntity;
import cd.admincenter.job.model.JobMetaInfoModel;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

import org.springframework.util.CollectionUtils;

@Entity
@Table(name = "DEPLOYMENT_JOB")
@EntityListeners(AuditListener.class)
public class JobEntity extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from the CC_JOB_SEQ row of the shared CC_SEQUENCE table, and allocationSize 1 means
	 * the table is read once per insert.
	 */
	@Id
	@TableGenerator(name = "job_gen", table = "CC_SEQUENCE", pkColumnName = "SEQUENCE_NAME", pkColumnValue = "CC_JOB_SEQ", valueColumnName = "NEXT_VALUE", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "job_gen")
	@Column(name = "JOB_ID")
	private Long id;
	
	@Column(name = "JOB_NAME")
	private String jobName;
	
	@Column(name = "PACKAGE_ID")
	private Long cdPackageId;
	
	
	/**
	 * The child's job field owns the JOB_ID column, so a child must have its job set to be linked;
	 * with orphanRemoval, removing it from this set deletes it.
	 */
	@OneToMany(mappedBy = "job", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
	private Set<JobMetaInfoEntity> jobMetaInfos;
	
	@OneToMany(mappedBy = "job", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
	private Set<JobServerEntity> jobServers;
	
	@Column(name = "SCHEDULED_DATE_TIME")
	private LocalDateTime scheduledDateTime;
	
	@Column(name = "OFF_SET_ID")
	private String offSetId;
	
	@Column(name = "CREATED_BY")
	private Long createdBy;
	
	@Column(name = "CREATION_DATE")
	private LocalDateTime creationDate;
	
	@Column(name = "MODIFIED_BY")
	private Long modifiedBy;
	
	@Column(name = "MODIFIED_DATE")
	private LocalDateTime modifiedDate;
	
	@Column(name = "DESCRIPTION")
	private String description;
	
	@Column(name = "STATUS")
	private String status;

	/**
	 * getAuditChanges compares this value with 0, and only a value of 0 produces audit entries.
	 */
	@Column(name = "IS_DRAFT")
	private Integer isDraft;
	
	@Column(name = "CORRELATION_ID")
	private String correlationId;
	
	@Column(name = "JOB_STARTED_TIME")
	private LocalDateTime jobStartedTime;
	
	@Column(name = "JOB_COMPLETED_TIME")
	private LocalDateTime jobCompletedTime;
	
	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public Long getCdPackageId() {
		return cdPackageId;
	}

	public Integer getIsDraft() {
		return isDraft;
	}

	public void setIsDraft(Integer isDraft) {
		this.isDraft = isDraft;
	}
	
	
	
	public void setCdPackageId(Long cdPackageId) {
		this.cdPackageId = cdPackageId;
	}

	public Set<JobMetaInfoEntity> getJobMetaInfos() {
		return jobMetaInfos;
	}

	public void setJobMetaInfos(Set<JobMetaInfoEntity> jobMetaInfos) {
		this.jobMetaInfos = jobMetaInfos;
	}

	public Set<JobServerEntity> getJobServers() {
		return jobServers;
	}

	public void setJobServers(Set<JobServerEntity> jobServers) {
		this.jobServers = jobServers;
	}

	public LocalDateTime getScheduledDateTime() {
		return scheduledDateTime;
	}

	public void setScheduledDateTime(LocalDateTime scheduledDateTime) {
		this.scheduledDateTime = scheduledDateTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOffSetId() {
		return offSetId;
	}

	public void setOffSetId(String offSetId) {
		this.offSetId = offSetId;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public LocalDateTime getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(LocalDateTime creationDate) {
		this.creationDate = creationDate;
	}

	public Long getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public LocalDateTime getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(LocalDateTime modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCorrelationId() {
		return correlationId;
	}

	public void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}

	public LocalDateTime getJobStartedTime() {
		return jobStartedTime;
	}

	public void setJobStartedTime(LocalDateTime jobStartedTime) {
		this.jobStartedTime = jobStartedTime;
	}

	public LocalDateTime getJobCompletedTime() {
		return jobCompletedTime;
	}

	public void setJobCompletedTime(LocalDateTime jobCompletedTime) {
		this.jobCompletedTime = jobCompletedTime;
	}

	/**
	 * Expects the meta-info set to be loaded, and expects creationDate to be set whenever
	 * modifiedDate is null.
	 */
	public static JobMetaInfoModel copyEntityToMetaInfoModel(JobEntity job) {
		JobMetaInfoModel jobMetaInfoModel = new JobMetaInfoModel();
		jobMetaInfoModel.setId(job.getId());
		jobMetaInfoModel.setCdPackageId(job.getCdPackageId());
		jobMetaInfoModel.setDescription(job.getDescription());
		jobMetaInfoModel.setJobName(job.getJobName());
		// modifierId keeps only the nanosecond-of-second part of the newer timestamp. For example,
		// a modifiedDate of 10:15:30.25 gives "250000000". modifiedDate is used when it is
		// present, otherwise creationDate.
		if (job.getModifiedDate() == null) {
			jobMetaInfoModel.setModifierId(String.valueOf(job.getCreationDate().getNano()));
		} else {
			jobMetaInfoModel.setModifierId(String.valueOf(job.getModifiedDate().getNano()));
		}
		Set<Long> servers = new HashSet<>();
		Set<Long> serverGroups = new HashSet<>();
		// Entries with a null object type are skipped. SERVER ids go to servers and every other
		// type goes to serverGroups. The HashSets drop repeated ids.
		for (JobMetaInfoEntity jobMetaInfo : job.getJobMetaInfos()) {
			if (jobMetaInfo.getObjectType() != null) {
				if (jobMetaInfo.getObjectType().equals(ObjectType.SERVER)) {
					servers.add(jobMetaInfo.getObjectId());
				} else {
					serverGroups.add(jobMetaInfo.getObjectId());
				}
			}
		}
		jobMetaInfoModel.setServerGroups(serverGroups);
		jobMetaInfoModel.setServers(servers);
		jobMetaInfoModel.setOffSetId(job.getOffSetId());
		jobMetaInfoModel.setScheduledDateTime(job.getScheduledDateTime());
		jobMetaInfoModel.setStatus(job.getStatus());
		return jobMetaInfoModel;
	}

	@Override
	public String toString() {
		return "JobEntity [id=" + id + ", jobName=" + jobName + ", cdPackageId=" + cdPackageId + ", scheduledDateTime=" + scheduledDateTime
				+ ", offSetId=" + offSetId + ", createdBy=" + createdBy + ", creationDate=" + creationDate
				+ ", modifiedBy=" + modifiedBy + ", modifiedDate=" + modifiedDate + ", description=" + description
				+ ", status=" + status + "]";
	}

	/**
	 * Pairs each field name with the display label that AuditUtil uses for the simple field
	 * comparisons; being static, it is not a mapped column.
	 */
	@Transient
	static final String[][] keysDisplayNameMap = new String[][] { { "jobName", "Name" },
			{ "description", "Description" }, { "offSetId", "OffSetId" } };

	public static final String JOB = "Job";

	/**
	 * Returns an empty set for drafts and for any isDraft value other than 0.
	 */
	@Override
	public Set<AuditChangeEntity> getAuditChanges(AbstractEntity oldValue) {
		Set<AuditChangeEntity> listOfChanges = new HashSet<>();
		/*
		 * Do the audit only if it is a Live Job.
		 */
		if(getIsDraft() == 0) {
			AuditUtil.addAuditChangeToAndFor(listOfChanges, keysDisplayNameMap, oldValue, this);
			OperationType serverListOpType = AuditUtil
					.getOperationTypeFor((((JobEntity) oldValue).getJobServers()), this.getJobServers());
			if (serverListOpType != null) {
				// Both server lists are reduced to sorted id sets, so an entry is recorded only
				// when the ids really differ. For example, old {3,7} and new {7,3} give equal sets
				// and no entry.
				Set<Long> oldServerList = collectServerList(((JobEntity) oldValue).getJobServers());
				Set<Long> newServerList = collectServerList(this.getJobServers());
				if (!(oldServerList == null ? newServerList == null : oldServerList.equals(newServerList)))
					listOfChanges.add(new AuditChangeEntity("serverList", oldServerList, newServerList,
							AuditPostProcessorImpl.class, serverListOpType));
			}
			// A package id change is skipped when both ids are non-null and equal, even if
			// AuditUtil returned an operation type.
			boolean validateValues = true;
			OperationType packageOpType = AuditUtil
					.getOperationTypeFor(((JobEntity) oldValue).getCdPackageId(), this.getCdPackageId());
			if (packageOpType != null && ((JobEntity) oldValue).getCdPackageId() != null &&
					this.getCdPackageId() != null &&
					((JobEntity) oldValue).getCdPackageId().equals(this.getCdPackageId())) {
				validateValues = false;
			}
			if (packageOpType != null && validateValues) {
				listOfChanges.add(new AuditChangeEntity("cdPackageId", ((JobEntity) oldValue).getCdPackageId(),
						this.getCdPackageId(), AuditPostProcessorImpl.class, packageOpType));
			}
			// Reset so that the scheduled time check does not inherit the package decision.
			validateValues = true;
			/*
			 * A scheduled date time reported as modified but still equal to the old
			 * value gets no audit entry.
			 */
			OperationType jobDateAndTimeType = AuditUtil
					.getOperationTypeFor(((JobEntity) oldValue).getScheduledDateTime(), this.getScheduledDateTime());
			if (jobDateAndTimeType != null && jobDateAndTimeType.getAsString().equalsIgnoreCase("Modified")
					&& ((JobEntity) oldValue).getScheduledDateTime() != null && this.getScheduledDateTime() != null
					&& ((JobEntity) oldValue).getScheduledDateTime().equals(this.getScheduledDateTime())) {
				validateValues = false;
			}
			// Any other non-null operation type is recorded, including a modification where either
			// time is null.
			if (jobDateAndTimeType != null && validateValues) {
				listOfChanges.add(new AuditChangeEntity("scheduledDateTime", ((JobEntity) oldValue).getScheduledDateTime(),
						this.getScheduledDateTime(), AuditPostProcessorImpl.class, jobDateAndTimeType));

			}
		}
		return listOfChanges;
	}

	/**
	 * Returns an empty set for null or empty input, otherwise a TreeSet, so ids are ordered and
	 * repeats collapse. Set.equals compares both kinds of set by content.
	 */
	private Set<Long> collectServerList(Collection<JobServerEntity> jobServers) {
		if (CollectionUtils.isEmpty(jobServers)) {
			return Collections.emptySet();
		}
		TreeSet<Long> returnSet = new TreeSet<>();
		for (JobServerEntity jobServer : jobServers) {
			returnSet.add(jobServer.getServerId());
		}
		return returnSet;
	}

	@Override
	public String getName() {
		return jobName;
	}
	
	/**
	 * Static, so the audit label is available without an instance; getAuditEntityName delegates
	 * here.
	 */
	public static String getEntityName() {
		return JOB;
	}
	@Override
	public String getAuditEntityName() {
		return getEntityName();
	}

	/**
	 * Starts from the superclass copy and replaces its server set with copies made by the
	 * JobServerEntity copy constructor, so later edits to the live children leave the copy's
	 * servers unchanged. Copies are equal by serverId, so the collected set keeps one entry per
	 * server id. getJobServers must not be null here.
	 */
	@Override
	public AbstractEntity processPostLoad() throws InstantiationException, IllegalAccessException {
		JobEntity copyEntity = (JobEntity) super.processPostLoad();
		Set<JobServerEntity> copySet = this.getJobServers().stream().map(JobServerEntity::new).collect(Collectors.toSet());
		copyEntity.setJobServers(copySet);
		return copyEntity;
	}

}
