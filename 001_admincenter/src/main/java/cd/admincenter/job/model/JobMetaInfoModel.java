/*
 * Extends ModifiableJobDetail with status and osName, two plain values that callers set when they
 * build the edit view.
 */
package cd.admincenter.job.model;

/**
 * Edit view of a job (GET /job/metainfo): the fields a job is updated with, plus its status and the
 * OS of its package.
 */
public class JobMetaInfoModel extends ModifiableJobDetail {

	private String status;

	private String osName;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}
}
