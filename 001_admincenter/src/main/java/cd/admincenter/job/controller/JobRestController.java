/*
 * Declares the job REST API contract along with its Swagger descriptions. It covers reading,
 * creating, drafting, updating, deleting and stopping jobs, listing and counting them, listing a
 * job's servers and a server's deployments, exporting CSV and downloading a job log.
 * JobRestControllerImpl supplies the URL mappings and binds each request. Single results come back
 * in GenericResponseData and lists in GenericResponse, while the CSV exports return nothing
 * because they write straight into the HttpServletResponse.
 */
package cd.admincenter.job.controller;

import cd.admincenter.job.exception.JobException;
import cd.admincenter.job.model.JobDetail;
import cd.admincenter.job.model.JobDetailModel;
import cd.admincenter.job.model.JobDetailProjection;
import cd.admincenter.job.model.JobExportIdsModel;
import cd.admincenter.job.model.JobMetaInfoModel;
import cd.admincenter.job.model.JobServerListProjection;
import cd.admincenter.job.model.ModifiableJobDetail;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseData;
import cd.admincenter.server.model.ServerDeploymentProjection;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.BindException;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Api(value = "Job", tags = {"REST APIs for Job"})
public interface JobRestController {

	// The implementation takes the id from the path, and a JobException raised by the service
	// propagates to the caller.
	@ApiOperation(value = "Get a Specific Job Metainfo", notes = "Retrieve a specific job meta info details", produces = "application/json")
	GenericResponseData<JobMetaInfoModel> metaInfoJob(Long id) throws JobException;


	@ApiOperation(value = "Get a Specific Job Detail", notes = "Retrieve a specific job details")
	GenericResponseData<JobDetailModel> getJobData(Long id) throws JobException;


	// Declares BindException because the implementation validates the body itself and throws the
	// exception with every error it found, before the service is called.
	@ApiOperation(value = "Create a New Job", notes = "Create a new job")
	GenericResponseData<String> saveJob(JobDetail jobModel, HttpServletRequest request)
			throws BindException, JobException;


	// Unlike saveJob, this declares no BindException and returns the service's Long instead of a
	// message string.
	@ApiOperation(value = "Draft a Job", notes = "Draft a job")
	GenericResponseData<Long> draftJob(JobDetail jobModel) throws JobException;


	// As with saveJob, validation runs in the implementation before the update, and any failures
	// surface as BindException.
	@ApiOperation(value = "Update Job", notes = "Update an existing job")
	GenericResponseData<String> updateJob(ModifiableJobDetail jobPutModel) throws JobException, BindException;


	@ApiOperation(value = "Delete Job", notes = "Delete a specific job based on the id supplied", tags = {})
	GenericResponseData<String> deleteJob(Long id) throws JobException;


	// jobStatus is optional, and its allowable values cover four of the status strings in
	// JobConstant. jobName is a second optional filter.
	@ApiOperation(value = "Get the List of Jobs Detail", notes = "Get the list of jobs detail")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "jobStatus", value = "Select the job status", required = false, dataType = "string", paramType = "query", allowableValues="HELD, SCHEDULED, COMPLETED, INPROGRESS") })
	GenericResponse<List<JobDetailProjection>> getJobList(String jobStatus, String jobName, FilterModel filterModel);


	// limit, startIndex, sortColumn and sortOrder are documented here but are not parameters of
	// the method, so such query values can only arrive through the FilterModel argument. jobId is
	// required.
	@ApiOperation(value = "Get the List of Jobs Server  Detail", notes = "Get the list of jobs server detail")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "limit", value = "Items to return at a time. (Default Value 10)" , dataType = "int", paramType = "query"),
			@ApiImplicitParam(name = "startIndex", value = "Starting index of list of Pacakages to be returned (Default Value 1)", dataType = "int" , paramType = "query"),
			@ApiImplicitParam(name = "sortColumn", value = "Sort columns name", dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "sortOrder", value = "Sort order (ASC or DESC)", dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "jobId", value = "Select the job id", required = true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "Server Status", value = "Server Status", required = false, dataType = "string", paramType = "query") })
	GenericResponse<List<JobServerListProjection>> getJobServerList(Long jobId, String serverStatus, FilterModel filterModel);
	
	
	@ApiOperation(value = "Get the Count of Jobs ", notes = "Get the count of jobs")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "jobStatus", value = "Select the job status", required = false, dataType = "string", paramType = "query", allowableValues="HELD, SCHEDULED, COMPLETED, INPROGRESS") })
	GenericResponseData<Long> getJobListCount(@RequestParam(required = false) String jobStatus);


	// Writes CSV for the jobs chosen in JobExportIdsModel straight to the response, which is why
	// the method returns void.
	@ApiOperation(value = "Export Jobs Detail", notes = "Export jobs deatil based on job id and job status")
	void jobListExport(@RequestBody JobExportIdsModel jobExportIdsModel, @Autowired HttpServletResponse response) throws IOException;


	// Pages the deployment jobs listed for the one server chosen by serverId.
	@ApiOperation(value = "Get List of Deployment Job Details ", notes = "Get list of deployment job details on server")
	GenericResponse<List<ServerDeploymentProjection>> getServerDeploymentList(FilterModel filterModel, Long serverId);


	// Returns the first stored log of a job on a server as a stream. SQLException can arise while
	// that stored data is being opened.
	@ApiOperation(value = "Download Job Log File", notes = "Download log file based on job server ids")
	ResponseEntity<InputStreamResource> jobLogDownload(Long jobId, Long serverId)
			throws IOException, JobException, SQLException;


	// Follows the same streaming pattern as jobListExport, but for a single job id narrowed by
	// FilterModel.
	@ApiOperation(value = "Export Completed Jobs Detail", notes = "Export completed jobs detail based on job Id")
	void jobListCompletedExport(@RequestParam(name = "jobId") Long jobId, @Autowired HttpServletResponse response, FilterModel filterModel)
			throws IOException;


	// stopAction is passed through as a plain string, and the reply carries the service's message.
	@ApiOperation(value = "Stop a Specific Job", notes = "Stop job based on job id and stop action")
	GenericResponseData<String> doJobStopAction(@RequestParam(name = "jobId") Long jobId,
			@RequestParam(name = "stopAction") String stopAction) throws JobException;

	// jobId is optional, so the name can be checked with or without an existing job id. The answer
	// is a Boolean.
	@ApiOperation(value = "Check Job Existence", notes = "Check if job name exist based on job Id or/and job name")
	GenericResponseData<Boolean> jobNameExist(@RequestParam(name = "jobId", required = false) Long jobId,  @RequestParam(name = "jobName") String jobName);

}
