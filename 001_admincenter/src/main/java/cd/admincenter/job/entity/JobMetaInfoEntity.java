/*
 * Maps each row of CC_JOB_META_INFO, which links a job to a single server or server group id along
 * with a string value. This row owns the JOB_ID join column, so the job reference set here is what
 * places it in a JobEntity's meta-info set.
 */
package cd.admincenter.job.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

@Entity
@Table(name = "CC_JOB_META_INFO")
public class JobMetaInfoEntity {

	@Id
	@TableGenerator(name = "job_meta_info_gen", table = "CC_SEQUENCE", pkColumnName = "SEQUENCE_NAME", pkColumnValue = "CC_JOB_META_INFO_SEQ", valueColumnName = "NEXT_VALUE", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "job_meta_info_gen")
	@Column(name = "ID")
	private Long id;

	@Column(name = "OBJECT_ID")
	private Long objectId;
	
	@Column(name = "OBJECT_VALUE")
	private String objectValue;
	
	/**
	 * Stored as the constant's name, so renaming SERVER or SERVER_GROUP stops existing rows from
	 * being read.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "OBJECT_TYPE")
	private ObjectType objectType;
	
	
	@ManyToOne
	@JoinColumn(name = "JOB_ID")
	private JobEntity job;
	
	public JobMetaInfoEntity() {}
	
	/**
	 * Leaves id null so that the table generator assigns it on persist.
	 */
	public JobMetaInfoEntity(Long objectId, String objectValue, ObjectType objectType, JobEntity job) {
		this.objectId = objectId;
		this.objectValue = objectValue;
		this.objectType = objectType;
		this.job = job;
	}
	/**
	 * Copies every field except id, so the copy is persisted as a new row, and it shares the same
	 * job instance.
	 */
	public JobMetaInfoEntity(JobMetaInfoEntity entity) {
		this.objectId = entity.getObjectId();
		this.objectValue = entity.getObjectValue();
		this.objectType = entity.getObjectType();
		this.job = entity.getJob();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getObjectId() {
		return objectId;
	}

	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

	public String getObjectValue() {
		return objectValue;
	}

	public void setObjectValue(String objectValue) {
		this.objectValue = objectValue;
	}

	public ObjectType getObjectType() {
		return objectType;
	}

	public void setObjectType(ObjectType objectType) {
		this.objectType = objectType;
	}

	public JobEntity getJob() {
		return job;
	}

	public void setJob(JobEntity job) {
		this.job = job;
	}
	
	

}
