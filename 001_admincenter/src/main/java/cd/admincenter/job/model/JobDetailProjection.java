/*
 * Read-only view of a job for detail queries. It pairs job fields with the OS, package name,
 * version and creator name. It also carries total and completed server counts, with dates as
 * LocalDateTime.
 */
package cd.admincenter.job.model;

import java.time.LocalDateTime;

public interface JobDetailProjection {

	public Long getId();

	public String getJobName();

	public String getOsName();

	public Long getCdPackageId();

	public String getCdPackageName();

	public Long getServerCount();

	public String getStatus();

	public LocalDateTime getScheduledDateTime();

	public String getOffSetId();

	public String getDescription();

	public Long getServerCompletedCount();

	public String getCreatedBy();

	public LocalDateTime getEndTime();
	
	public String getcdVersion();
}
