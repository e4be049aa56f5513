/*
 * Declares the job operations used by the service layer: lifecycle changes that return a job id,
 * paged queries wrapped in GenericResponse with a total, CSV exports written to a caller's Writer,
 * and server log lookups. JobDeploymentServiceImpl depends on getUserIdForRole to build its
 * deployment query.
 */
package cd.admincenter.job.service;

import cd.admincenter.job.exception.JobException;
import cd.admincenter.job.model.JobDetail;
import cd.admincenter.job.model.JobDetailModel;
import cd.admincenter.job.model.JobDetailProjection;
import cd.admincenter.job.model.JobExportIdsModel;
import cd.admincenter.job.model.JobMetaInfoModel;
import cd.admincenter.job.model.JobServerListProjection;
import cd.admincenter.job.model.JobServerLogWithSizeProjection;
import cd.admincenter.job.model.ModifiableJobDetail;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;

import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;
import java.util.List;

public interface JobService {

	Long saveJob(JobDetail jobDetail, String decodeValue) throws JobException;

	Long updateJob(ModifiableJobDetail updatedJobDetail, String decodeValue) throws JobException;

	Long deleteJob(Long jobId) throws JobException;

	JobMetaInfoModel metaInfoJob(Long id) throws JobException;

	JobDetailModel getJobData(Long id) throws JobException;

	GenericResponse<List<JobDetailProjection>> getJobList(String statuses, String searchText, FilterModel filterModel);

	Long getJobListCount(String statuses);

	Long draftJob(JobDetail jobDetail) throws JobException;

	/**
	 * The Writer parameter matches JobExportServiceImpl's export methods, which flush and close
	 * the writer they are given.
	 */
	void csvExportForJob(JobExportIdsModel exportIds, Writer writer) throws IOException;

	Boolean jobNameExist(Long id, String name);

	void csvExportForCompletedJob(Long jobId, Writer writer, FilterModel filterModel) throws IOException;

	GenericResponse<List<JobServerListProjection>> getJobServerListData(Long id, String searchText,
			FilterModel filterModel);

	String doJobAction(Long jobId, String value) throws JobException;

	List<JobServerLogWithSizeProjection> getJobServerLogInputStream(Long jobId, Long serverId) throws SQLException;

	/**
	 * JobDeploymentServiceImpl passes this result straight into
	 * JobRepository.findServerDeploymentList.
	 */
	Long getUserIdForRole();

}
