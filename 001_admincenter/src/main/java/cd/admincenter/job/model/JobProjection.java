/*
 * Read-only view of a job with its server counts split by outcome: rolled back, rollback failed,
 * successful, failed, canceled and completed. JobDetailModel.copyEntityToModel reads six of these
 * counts. The offset id is typed Long here, while the job models hold it as a String.
 */
package cd.admincenter.job.model;

import java.time.LocalDateTime;

public interface JobProjection {

    public Long getId();

    public String getJobName();

    public String getOsName();

    public Long getCdPackageId();

    public String getCdPackageName();

    public Long getServerCount();

    public Long getServerRolledBackCount();

    public Long getServerRollBackFailedCount();

    public Long getServerSuccessfulCount();

    public String getStatus();

    public LocalDateTime getScheduledDateTime();

    public LocalDateTime getEndTime();

    public Long getOffSetId();

    public String getDescription();
    
    public Long getServerCompletedCount();
    
    public Long getServerFailedCount();
    
    public Long getServerCanceledCount();

}
