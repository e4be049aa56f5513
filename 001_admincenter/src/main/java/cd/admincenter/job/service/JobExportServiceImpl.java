/*
 * Writes job data as CSV text to a Writer supplied by the caller. exportToCsv writes a header
 * chosen by job status, then one row per job whose last columns depend on that status.
 * exportCompletedJobToCsv writes labelled job details followed by a server table. Most text fields
 * pass through Whitelist.getWhitelistData before writing. Both exports flush and close the Writer
 * they receive, and an IOException on a row is logged while the export continues with the next
 * row.
 */
package cd.admincenter.job.service;

import cd.admincenter.constant.Constant;
import cd.admincenter.job.model.JobDetailProjection;
import cd.admincenter.job.model.JobServerListProjection;
import cd.admincenter.utils.Whitelist;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class JobExportServiceImpl {
	private static final Logger logger = LogManager.getLogger(JobExportServiceImpl.class);

	/**
	 * The header has no leading separator, while each row both starts and ends with
	 * Constant.LINE_SEPARATOR.
	 */
	public void exportToCsv(List<JobDetailProjection> jobList, String jobStatus, Writer writer) throws IOException {
		writer.write(getJobHeaders(jobStatus));
		// The lambda returns null and is used only for its writes; collect is what forces the lazy
		// stream to run them for each job.
		jobList.stream().map(jobModel -> {
			writeCsvToResponse(jobModel, jobStatus, writer);
			return null;
		}).collect(Collectors.toList());
		writer.flush();
		// Closing here takes ownership of the writer, so callers must not write to it after this
		// returns.
		writer.close();
	}

	/**
	 * No overall header is written. Each job emits its own label block and the server table
	 * header, and all server rows follow after every job block. For example, one job and three
	 * servers give the job block, the header line, then three server rows.
	 */
	public void exportCompletedJobToCsv(List<JobDetailProjection> jobList, List<JobServerListProjection> serverList,
			Writer writer) throws IOException {
		jobList.stream().map(jobModel -> {
			writeCompletedCsvToResponse(jobModel, writer);
			return null;
		}).collect(Collectors.toList());

		serverList.stream().map(serverModel -> {
			writeCompletedServerListCsvToResponse(serverModel, writer);
			return null;
		}).collect(Collectors.toList());
		writer.flush();
		writer.close();
	}

	/**
	 * Matching ignores case. A null, empty or unrecognized status falls through to the last
	 * header, and so does "completed", which has no branch of its own here.
	 */
	private String getJobHeaders(String jobStatus) {
		if ("SCHEDULED".equalsIgnoreCase(jobStatus))
			return "Job Name, Package Name, OS, Date and Time(UTC), Servers";
		else if ("HELD".equalsIgnoreCase(jobStatus))
			return "Job Name, Package Name, OS, No. of nodes, Created by";
		// In-progress rows hold completed/total servers, not a status.
		else if ("INPROGRESS".equalsIgnoreCase(jobStatus))
			return "Job Name, Package Name, OS, Date and Time(UTC), Servers Completed";
		else
			return "Job Name, Package Name, OS, Date and Time(UTC), Status";
	}

	/**
	 * Every row starts with the job name, package and OS, then adds columns that match the header
	 * chosen for the same status.
	 */
	private void writeCsvToResponse(JobDetailProjection jobModel, String jobStatus, Writer writer) {
		try {
			writer.append(Constant.LINE_SEPARATOR);
			writer.append(Whitelist.getWhitelistData(jobModel.getJobName()));
			writer.append(",");
			writer.append(Whitelist.getWhitelistData(jobModel.getCdPackageName()));
			writer.append(",");
			writer.append(Whitelist.getWhitelistData(jobModel.getOsName()));
			writer.append(",");
			// An empty or null status uses the COMPLETED layout, which lines up with the default
			// header. Any other status outside these branches writes only the three common
			// columns.
			if (StringUtils.isEmpty(jobStatus)) {
				writeFileForALLOrCompletedStatus(jobModel, writer);
			} else if ("INPROGRESS".equalsIgnoreCase(jobStatus)) {
				writeFileForInProgressStatus(jobModel, writer);
			} else if ("SCHEDULED".equalsIgnoreCase(jobStatus)) {
				writeFileForScheduledStatus(jobModel, writer);
			} else if ("HELD".equalsIgnoreCase(jobStatus)) {
				writeFileForHeldStatus(jobModel, writer);
			} else if ("COMPLETED".equalsIgnoreCase(jobStatus)) {
				writeFileForALLOrCompletedStatus(jobModel, writer);
			}
			writer.append(Constant.LINE_SEPARATOR);
		} catch (IOException e) {
			logger.error("JobServiceImpl :: writeCsvToResponse");
		}
	}

	private void writeFileForALLOrCompletedStatus(JobDetailProjection jobModel, Writer writer) throws IOException {
		// A null date becomes an empty cell, keeping the column count unchanged.
		writer.append(jobModel.getScheduledDateTime() != null ? jobModel.getScheduledDateTime().toString() : "");
		writer.append(",");
		writer.append(jobModel.getStatus());
	}

	private void writeFileForInProgressStatus(JobDetailProjection jobModel, Writer writer) throws IOException {
		writer.append(jobModel.getScheduledDateTime() != null ? jobModel.getScheduledDateTime().toString() : "");
		writer.append(",");
		// Builds completed/total: counts 3 and 10 give "3/10", and a null completed count with
		// total 10 gives "/10".
		writer.append(jobModel.getServerCompletedCount() != null ? jobModel.getServerCompletedCount().toString()
				: "");
		writer.append("/");
		writer.append(jobModel.getServerCount() != null ? jobModel.getServerCount().toString() : "");
	}

	private void writeFileForScheduledStatus(JobDetailProjection jobModel, Writer writer) throws IOException {
		writer.append(jobModel.getScheduledDateTime() != null ? jobModel.getScheduledDateTime().toString() : "");
		writer.append(",");
		writer.append(jobModel.getServerCount() != null ? jobModel.getServerCount().toString() : "");
	}

	private void writeFileForHeldStatus(JobDetailProjection jobModel, Writer writer) throws IOException {
		// Held rows carry the node count and creator with no date, matching the HELD header.
		writer.append(jobModel.getServerCount() != null ? jobModel.getServerCount().toString() : "");
		writer.append(",");
		writer.append(jobModel.getCreatedBy());
	}

	/**
	 * Writes one label,value pair per line, then a blank line and the header for the server table
	 * that writeCompletedServerListCsvToResponse fills.
	 */
	private void writeCompletedCsvToResponse(JobDetailProjection jobModel, Writer writer) {
		try {
			writer.append(Constant.LINE_SEPARATOR);
			writer.append("Job Name");
			writer.append(",");
			writer.append(Whitelist.getWhitelistData(jobModel.getJobName()));
			writer.append(Constant.LINE_SEPARATOR);
			writer.append("Package Name");
			writer.append(",");
			writer.append(Whitelist.getWhitelistData(jobModel.getCdPackageName()));
			writer.append(Constant.LINE_SEPARATOR);
			writer.append("OS");
			writer.append(",");
			writer.append(Whitelist.getWhitelistData(jobModel.getOsName()));
			writer.append(Constant.LINE_SEPARATOR);
			writer.append("Job Date and Time(UTC)");
			writer.append(",");
			writer.append(Whitelist.getWhitelistData(jobModel.getScheduledDateTime().toString()));
			writer.append(Constant.LINE_SEPARATOR);
			writer.append("End Date and Time(UTC)");
			writer.append(",");
			// A missing end time leaves the value cell empty after the label's comma.
			if (null != jobModel.getEndTime())
				writer.append(Whitelist.getWhitelistData(jobModel.getEndTime().toString()));
			writer.append(Constant.LINE_SEPARATOR);
			writer.append("Description");
			writer.append(",");
			writer.append(Whitelist.getWhitelistData(jobModel.getDescription()));
			writer.append(Constant.LINE_SEPARATOR);
			// The second separator leaves an empty line between the details and the server table.
			writer.append(Constant.LINE_SEPARATOR);
			writer.append("Server Name, OS, CD Version, Address, Port, Status");
			writer.append(Constant.LINE_SEPARATOR);
		} catch (IOException e) {
			logger.error("JobServiceImpl :: writeCompletedCsvToResponse, ");
		}
	}

	/**
	 * Column order follows the header from writeCompletedCsvToResponse. The row only ends with a
	 * separator because the header line already ended with one.
	 */
	private void writeCompletedServerListCsvToResponse(JobServerListProjection serverModel, Writer writer) {
		try {
			writer.append(Whitelist.getWhitelistData(serverModel.getServerName()));
			writer.append(",");
			writer.append(Whitelist.getWhitelistData(serverModel.getOsName()));
			writer.append(",");
			writer.append(Whitelist.getWhitelistData(serverModel.getServerVersion()));
			writer.append(",");
			writer.append(Whitelist.getWhitelistData(serverModel.getServerAddress()));
			writer.append(",");
			// The port is turned into text so that it can pass through the same filter as the
			// string fields.
			writer.append(Whitelist.getWhitelistData(serverModel.getApiPort().toString()));
			writer.append(",");
			writer.append(Whitelist.getWhitelistData(serverModel.getCdStatus()));
			writer.append(Constant.LINE_SEPARATOR);
		} catch (IOException e) {
			logger.error("JobServiceImpl :: writeCompletedServerListCsvToResponse");
		}
	}

}
