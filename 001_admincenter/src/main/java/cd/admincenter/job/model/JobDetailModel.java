/*
 * Flat, display-oriented view of one job. It merges stored job fields with per-server outcome
 * counts taken from a JobProjection. Dates are kept as strings. copyEntityToModel is the single
 * place that fills it. It treats each source independently, so either source or both may be null.
 * Any part that is missing simply leaves its fields null.
 */
package cd.admincenter.job.model;

import cd.admincenter.job.entity.JobEntity;

public class JobDetailModel {
	private Long id;
	private String jobName;
	private Long packageId;
	/**
	 * Total servers in the job; the five counts after it break that total down by outcome.
	 */
	private Long serverCount;
	private Long serverRolledBackCount;
	private Long serverRollBackFailedCount;
	private Long serverSuccessfulCount;
	private Long serverFailedCount;
	private Long serverCanceledCount;
	private String status;
	/**
	 * Text form of the entity's scheduled time, or null when the job has none.
	 */
	private String scheduledDateTime;
	/**
	 * Filled from the entity's job completed time, not from the projection's end time.
	 */
	private String endTime;
	private String description;

	/**
	 * Kept as a String and copied from the entity; JobProjection exposes its offset as a Long and
	 * is not used for this field.
	 */
	private String offSetId;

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

	public Long getServerCount() {
		return serverCount;
	}

	public Long getPackageId() {
		return packageId;
	}

	public void setPackageId(Long packageId) {
		this.packageId = packageId;
	}

	public void setServerCount(Long serverCount) {
		this.serverCount = serverCount;
	}

	public Long getServerRolledBackCount() {
		return serverRolledBackCount;
	}

	public void setServerRolledBackCount(Long serverRolledBackCount) {
		this.serverRolledBackCount = serverRolledBackCount;
	}

	public Long getServerRollBackFailedCount() {
		return serverRollBackFailedCount;
	}

	public void setServerRollBackFailedCount(Long serverRollBackFailedCount) {
		this.serverRollBackFailedCount = serverRollBackFailedCount;
	}

	public Long getServerSuccessfulCount() {
		return serverSuccessfulCount;
	}

	public void setServerSuccessfulCount(Long serverSuccessfulCount) {
		this.serverSuccessfulCount = serverSuccessfulCount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getScheduledDateTime() {
		return scheduledDateTime;
	}

	public void setScheduledDateTime(String scheduledDateTime) {
		this.scheduledDateTime = scheduledDateTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOffSetId() {
		return offSetId;
	}

	public void setOffSetId(String offSetId) {
		this.offSetId = offSetId;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public Long getServerFailedCount() {
		return serverFailedCount;
	}

	public void setServerFailedCount(Long serverFailedCount) {
		this.serverFailedCount = serverFailedCount;
	}

	public Long getServerCanceledCount() {
		return serverCanceledCount;
	}

	public void setServerCanceledCount(Long serverCanceledCount) {
		this.serverCanceledCount = serverCanceledCount;
	}

	/**
	 * Both arguments may be null. A null entity leaves id, name, package, status, dates and
	 * description unset. A null projection leaves every count unset. Only the six outcome counts
	 * are taken from the projection.
	 */
	public static JobDetailModel copyEntityToModel(JobEntity jobEntity, JobProjection jobModel) {
		JobDetailModel jobDetail = new JobDetailModel();
		if (jobEntity != null) {
			jobDetail.setPackageId(jobEntity.getCdPackageId());
			jobDetail.setDescription(jobEntity.getDescription());
			jobDetail.setId(jobEntity.getId());
			jobDetail.setJobName(jobEntity.getJobName());
			jobDetail.setOffSetId(jobEntity.getOffSetId());
			jobDetail.setStatus(jobEntity.getStatus());
			// The null checks stop a missing date from turning into a NullPointerException; the
			// field just stays null.
			if (jobEntity.getScheduledDateTime() != null) {
				jobDetail.setScheduledDateTime(jobEntity.getScheduledDateTime().toString());
			}

			if (jobEntity.getJobCompletedTime() != null) {
				jobDetail.setEndTime(jobEntity.getJobCompletedTime().toString());
			}
		}
		if (jobModel != null) {
			// Counts are copied as given, so a null count in the projection stays null here rather
			// than becoming zero.
			jobDetail.setServerCount(jobModel.getServerCount());
			jobDetail.setServerRollBackFailedCount(jobModel.getServerRollBackFailedCount());
			jobDetail.setServerRolledBackCount(jobModel.getServerRolledBackCount());
			jobDetail.setServerSuccessfulCount(jobModel.getServerSuccessfulCount());
			jobDetail.setServerFailedCount(jobModel.getServerFailedCount());
			jobDetail.setServerCanceledCount(jobModel.getServerCanceledCount());
		}
		return jobDetail;
	}

}
