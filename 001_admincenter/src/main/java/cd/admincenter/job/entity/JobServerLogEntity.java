/*
 * Maps one row of DEPLOYMENT_JOB_SERVER_LOG to its job and server. The persistence provider reads
 * and writes the fields directly, because @Id sits on a field.
 */
package cd.admincenter.job.entity;

import java.sql.Blob;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * Log of one server's run of a job, written by the deployment engine; LOG_DATA is the log file
 * (gzip unless FILE_EXTENSION says otherwise).
 */
@Entity
@Table(name = "DEPLOYMENT_JOB_SERVER_LOG")
public class JobServerLogEntity {

	/**
	 * Ids come from the CC_JOB_SERVER_LOG_SEQ row of CC_SEQUENCE, one value per insert.
	 */
	@Id
	@TableGenerator(name = "job_server_log_gen", table = "CC_SEQUENCE", pkColumnName = "SEQUENCE_NAME", pkColumnValue = "CC_JOB_SERVER_LOG_SEQ", valueColumnName = "NEXT_VALUE", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "job_server_log_gen")
	@Column(name = "ID")
	private Long id;

	/**
	 * Many logs may point at one job through the JOB_ID foreign key. The server, by contrast, is
	 * kept only as a bare id with no association.
	 */
	@ManyToOne
	@JoinColumn(name = "JOB_ID")
	private JobEntity job;

	@Column(name = "SERVER_ID")
	private Long serverId;

	@Lob
	@Column(name = "LOG_DATA")
	private Blob logData;

	@Column(name = "FILE_EXTENSION")
	private String fileExtension;
}
