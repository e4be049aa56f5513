/*
 * Maps each row of DEPLOYMENT_JOB_SERVER, which tracks one server's status, request and receive
 * times and last executed step within a job. equals and hashCode rest on serverId alone. In the
 * job's server set, two entries for the same server therefore count as one, and all entries with a
 * null serverId equal each other.
 */
package cd.admincenter.job.entity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

@Entity
@Table(name = "DEPLOYMENT_JOB_SERVER")
public class JobServerEntity {

	@Id
	@TableGenerator(name = "job_server_gen", table = "CC_SEQUENCE", pkColumnName = "SEQUENCE_NAME", pkColumnValue = "CC_JOB_SERVER_SEQ", valueColumnName = "NEXT_VALUE", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "job_server_gen")
	@Column(name = "ID")
	private Long id;

	@Column(name = "SERVER_ID")
	private Long serverId;

	/**
	 * The field name differs from its UPGRADE_STATUS column.
	 */
	@Column(name = "UPGRADE_STATUS")
	private String serverStatus;

	@ManyToOne
	@JoinColumn(name = "JOB_ID")
	private JobEntity job;

	@Column(name = "LAST_OSA_RECEIVED_ON")
	private LocalDateTime lastOsaReceivedOn;

	@Column(name = "REQUEST_FIRED_ON")
	private LocalDateTime requestFiredOn;

	@Column(name = "LAST_STEP_EXECUTED")
	private String lastStepExecuted;

	public JobServerEntity() {
	}

	/**
	 * Leaves id null for the table generator, and leaves the time and step fields null.
	 */
	public JobServerEntity(Long serverId, String serverStatus, JobEntity job) {
		this.serverId = serverId;
		this.serverStatus = serverStatus;
		this.job = job;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getServerId() {
		return serverId;
	}

	public void setServerId(Long serverId) {
		this.serverId = serverId;
	}

	public String getServerStatus() {
		return serverStatus;
	}

	public void setServerStatus(String serverStatus) {
		this.serverStatus = serverStatus;
	}

	public JobEntity getJob() {
		return job;
	}

	public void setJob(JobEntity job) {
		this.job = job;
	}

	public LocalDateTime getLastOsaReceivedOn() {
		return lastOsaReceivedOn;
	}

	public void setLastOsaReceivedOn(LocalDateTime lastOsaReceivedOn) {
		this.lastOsaReceivedOn = lastOsaReceivedOn;
	}

	public LocalDateTime getRequestFiredOn() {
		return requestFiredOn;
	}

	public void setRequestFiredOn(LocalDateTime requestFiredOn) {
		this.requestFiredOn = requestFiredOn;
	}

	public String getLastStepExecuted() {
		return lastStepExecuted;
	}

	public void setLastStepExecuted(String lastStepExecuted) {
		this.lastStepExecuted = lastStepExecuted;
	}

	/**
	 * Uses only serverId, matching equals. For example, serverId 42 hashes to 31 + 42 = 73, and a
	 * null serverId hashes to 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((serverId == null) ? 0 : serverId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so an instance of a subclass never equals an instance of
		// this class.
		if (getClass() != obj.getClass())
			return false;
		JobServerEntity other = (JobServerEntity) obj;
		if (serverId == null) {
			if (other.serverId != null)
				return false;
		} else if (!serverId.equals(other.serverId))
			return false;
		return true;
	}

	/**
	 * Copies every field including id, unlike JobMetaInfoEntity's copy constructor.
	 * JobEntity.processPostLoad uses it to build a separate server set while the job reference
	 * stays shared.
	 */
	public JobServerEntity(JobServerEntity entity) {
		this.serverId = entity.getServerId();
		this.serverStatus = entity.getServerStatus();
		this.id = entity.getId();
		this.job = entity.getJob();
		this.lastOsaReceivedOn = entity.getLastOsaReceivedOn();
		this.requestFiredOn = entity.getRequestFiredOn();
		this.lastStepExecuted = entity.getLastStepExecuted();
	}
}
