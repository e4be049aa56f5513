/*
 * Request model for scheduling a job, checked by bean-validation constraints on the class and its
 * fields. The setters trim the name and description. toJobEntity turns the request into a new
 * JobEntity in several steps. It builds meta-info rows for each chosen server and server group,
 * and server rows for both the chosen servers and the filter-derived servers. It then picks the
 * schedule time and sets either status HELD or status SCHEDULED. Audit fields are filled from the
 * caller's userId and the current UTC time.
 */
package cd.admincenter.job.model;

import cd.admincenter.job.entity.JobEntity;
import cd.admincenter.job.entity.JobMetaInfoEntity;
import cd.admincenter.job.entity.JobServerEntity;
import cd.admincenter.job.entity.ObjectType;
import cd.admincenter.job.validation.IfNotNullSize;
import cd.admincenter.job.validation.JobNameUnique;
import cd.admincenter.job.validation.RequiredServerOrSG;
import cd.admincenter.job.validation.ScheduledDateTime;
import cd.admincenter.job.validation.Server;
import cd.admincenter.job.validation.ServerGroup;
import cd.admincenter.pckg.validation.PackageExist;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@RequiredServerOrSG
@JobNameUnique
@ScheduledDateTime
public abstract class AbstractJobModel {

	@NotBlank(message = "ACBV016E")
	@Size(min = 1, max = 40, message = "JBBV011E")
	@ApiModelProperty(value = "Job Name", required = true)
	private String jobName;

	@NotNull(message = "ACBV016E")
	@PackageExist
	@ApiModelProperty(value = "CD PackageId", required = true)
	private Long cdPackageId;

	@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
	private LocalDateTime scheduledDateTime;

	private String offSetId;

	@IfNotNullSize(max = 250, message = "JBBV001E")
	private String description;

	@Server
	private Set<Long> servers;

	@ServerGroup
	private Set<Long> serverGroups;

	private Boolean scheduleNow;

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		// Trims only a non-empty value, so null and "" pass through unchanged; "  Nightly  "
		// becomes "Nightly", and "   " becomes "", which @NotBlank then rejects.
		this.jobName = (StringUtils.hasLength(jobName)) ? jobName.trim() : jobName;
	}

	public Long getCdPackageId() {
		return cdPackageId;
	}

	public void setCdPackageId(Long cdPackageId) {
		this.cdPackageId = cdPackageId;
	}

	public LocalDateTime getScheduledDateTime() {
		return scheduledDateTime;
	}

	public void setScheduledDateTime(LocalDateTime scheduledDateTime) {
		this.scheduledDateTime = scheduledDateTime;
	}

	public String getOffSetId() {
		return offSetId;
	}

	public void setOffSetId(String offSetId) {
		this.offSetId = offSetId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = (StringUtils.hasLength(description)) ? description.trim() : description;
	}

	public Set<Long> getServers() {
		return servers;
	}

	public void setServers(Set<Long> servers) {
		this.servers = servers;
	}

	public Set<Long> getServerGroups() {
		return serverGroups;
	}

	public void setServerGroups(Set<Long> serverGroups) {
		this.serverGroups = serverGroups;
	}

	public Boolean getScheduleNow() {
		return scheduleNow;
	}

	public void setScheduleNow(Boolean scheduleNow) {
		this.scheduleNow = scheduleNow;
	}

	/**
	 * serversByfilter ids get server rows but no meta-info rows, so only the explicitly chosen
	 * servers and groups are recorded as meta-info targets.
	 */
	public JobEntity toJobEntity(Long userId, Set<Long> serversByfilter) {

		JobEntity job = new JobEntity();
		job.setJobName(this.getJobName());
		Set<JobMetaInfoEntity> jobMetaInfos = new HashSet<>();
		Set<JobServerEntity> jobServers = new HashSet<>();
		if (!CollectionUtils.isEmpty(this.getServers())) {
			// The mapping runs only for its side effects on the two sets; the list of nulls it
			// collects is discarded.
			this.getServers().stream().map(serverId -> {
				jobMetaInfos.add(new JobMetaInfoEntity(serverId, null, ObjectType.SERVER, job));
				jobServers.add(new JobServerEntity(serverId, "SCHEDULED", job));
				return null;
			}).collect(Collectors.toList());
		}
		if (!CollectionUtils.isEmpty(serversByfilter)) {
			jobServers.addAll(serversByfilter.stream()
					.map(serverId -> new JobServerEntity(serverId, "SCHEDULED", job)).collect(Collectors.toSet()));
		}

		if (!CollectionUtils.isEmpty(this.getServerGroups())) {
			this.getServerGroups().forEach(serverGroupId -> {
				jobMetaInfos.add(new JobMetaInfoEntity(serverGroupId, null, ObjectType.SERVER_GROUP, job));
			});
		}

		job.setJobMetaInfos(jobMetaInfos);
		job.setJobServers(jobServers);
		// A null scheduleNow counts as false; when it is true, the current UTC time replaces any
		// scheduledDateTime from the request.
		if (this.getScheduleNow() != null && this.getScheduleNow()) {
			// get current datetime in utc
			job.setScheduledDateTime(LocalDateTime.now(ZoneId.of("UTC")));
		} else {
			job.setScheduledDateTime(this.getScheduledDateTime());
		}
		job.setOffSetId(this.getOffSetId());
		job.setCreatedBy(userId);
		job.setCreationDate(LocalDateTime.now(ZoneId.of("UTC")));
		job.setModifiedBy(null);
		job.setModifiedDate(null);
		job.setDescription(this.getDescription());
		job.setCdPackageId(this.getCdPackageId());
		// StringUtils.isEmpty on a non-String is true only for null. HELD therefore needs no
		// scheduled time and scheduleNow explicitly false. With no time and scheduleNow null, the
		// job becomes SCHEDULED with a null time.
		if (StringUtils.isEmpty(this.getScheduledDateTime())
				&& (this.getScheduleNow() != null && !this.getScheduleNow())) {
			job.setStatus("HELD");
			// Held jobs drop the offset that was copied a few lines earlier.
			job.setOffSetId(null);
		} else {
			job.setStatus("SCHEDULED");
		}
		return job;
	}

}
