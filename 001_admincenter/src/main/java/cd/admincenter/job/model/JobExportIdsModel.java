/*
 * Mutable body with a getter and setter for each filter; the id set is stored and returned without
 * copying.
 */
package cd.admincenter.job.model;

import java.util.Set;

/**
 * Body of the job CSV export: the chosen job ids (none = all) within a status and a name filter.
 */
public class JobExportIdsModel {

	private Set<Long> ids;

	private String jobName;

	/**
	 * Free text here; nothing in this class limits it to known status values.
	 */
	private String status;

	public Set<Long> getIds() {
		return ids;
	}

	public void setIds(Set<Long> ids) {
		this.ids = ids;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
