/*
 * Read-only view of a job server log: its blob data, size and file extension.
 */
package cd.admincenter.job.model;

import java.sql.Blob;

public interface JobServerLogWithSizeProjection {
	Blob getLogData();

	long getSize();

	public String getFileExtension();
}
