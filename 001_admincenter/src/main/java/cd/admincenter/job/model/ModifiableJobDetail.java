/*
 * Edit request for an existing job, adding the job id, modifier and modified date to the base
 * model. Its toJobEntity first builds a fresh entity through the parent. It then restores the
 * stored job's identity, creator, creation date and name, and stamps the modification with the
 * current UTC time.
 */
package cd.admincenter.job.model;

import cd.admincenter.job.entity.JobEntity;
import cd.admincenter.job.validation.JobIdDoesNotExist;
import cd.admincenter.job.validation.JobModifiedBy;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Set;

import javax.validation.constraints.NotNull;

import org.springframework.format.annotation.DateTimeFormat;

@JobModifiedBy
public class ModifiableJobDetail extends AbstractJobModel{
    
    @NotNull(message = "ACBV002E")
    @JobIdDoesNotExist
    @ApiModelProperty(required = true, value = "Job Id")
    private Long id;
    
	@ApiModelProperty(required = true, value = "Modifier Id")
	private String modifierId;

	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime modifiedDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getModifierId() {
		return modifierId;
	}

	public void setModifierId(String modifierId) {
		this.modifierId = modifierId;
	}

	public LocalDateTime getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(LocalDateTime modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	
	/**
	 * existingJob must be non-null because it is dereferenced at once. The job name from the
	 * request is overwritten with the stored name, so this path cannot rename a job.
	 */
	public JobEntity toJobEntity(Long userId, Set<Long> serversByfilter ,JobEntity existingJob) {
		JobEntity jobEntity = super.toJobEntity(userId, serversByfilter);
		jobEntity.setId(existingJob.getId());
		jobEntity.setCreatedBy(existingJob.getCreatedBy());
		jobEntity.setCreationDate(existingJob.getCreationDate());
		// The rebuilt job is always saved with the draft flag cleared (0).
		jobEntity.setIsDraft(0);
		// get current datetime in utc
	  jobEntity.setModifiedDate(LocalDateTime.now(ZoneId.of("UTC"))); 
	  jobEntity.setModifiedBy(userId);
	  jobEntity.setJobName(existingJob.getJobName());
		return jobEntity;
	}
	
}
