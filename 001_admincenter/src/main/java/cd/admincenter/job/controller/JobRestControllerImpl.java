/*
 * Spring REST controller that maps the JobRestController operations to /job URLs and hands each
 * one to JobService, except the deployment list, which goes to JobDeploymentServiceImpl. Create
 * and update run the injected Validator by hand and throw BindException before any service call,
 * while the other calls go straight through. Single results are wrapped in GenericResponseData and
 * lists come back as the service builds them. CSV exports write into the servlet response, and the
 * log download builds a ResponseEntity whose body is a stream.
 */
package cd.admincenter.job.controller;

import cd.admincenter.job.exception.JobException;
import cd.admincenter.job.model.JobDetail;
import cd.admincenter.job.model.JobDetailModel;
import cd.admincenter.job.model.JobDetailProjection;
import cd.admincenter.job.model.JobExportIdsModel;
import cd.admincenter.job.model.JobMetaInfoModel;
import cd.admincenter.job.model.JobServerListProjection;
import cd.admincenter.job.model.JobServerLogWithSizeProjection;
import cd.admincenter.job.model.ModifiableJobDetail;
import cd.admincenter.job.service.JobDeploymentServiceImpl;
import cd.admincenter.job.service.JobService;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseData;
import cd.admincenter.server.model.ServerDeploymentProjection;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.CacheControl;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.BindException;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller class used to manage job details.
 */
@RestController
public class JobRestControllerImpl implements JobRestController {

	/**
	 * Instance logger. Only the create and update paths log, each tagging the correlation id.
	 */
	Logger logger = LoggerFactory.getLogger(JobRestControllerImpl.class);

	/**
	 * A Spring Validator called by hand, so the full set of errors can be thrown together as a
	 * BindException.
	 */
	@Autowired
	Validator validator;

	@Autowired
	private JobService jobService;

	@Autowired
	private JobDeploymentServiceImpl deploymentService;


	@Override
	@GetMapping("/job/metainfo/{jobId}")
	public GenericResponseData<JobMetaInfoModel> metaInfoJob(@PathVariable("jobId") Long id) throws JobException {
		// The jobId path segment is bound to id, and any JobException from the service propagates
		// unchanged.
		return new GenericResponseData<>(jobService.metaInfoJob(id));
	}


	@Override
	@GetMapping("/job/get/{jobId}")
	public GenericResponseData<JobDetailModel> getJobData(@PathVariable("jobId") Long id) throws JobException {
		return new GenericResponseData<>(jobService.getJobData(id));
	}


	@Override
	@PostMapping("/job/post")
	public GenericResponseData<String> saveJob(@RequestBody JobDetail jobModel, HttpServletRequest request)
			throws BindException, JobException {
		// The correlation id is read from the logging MDC. It is null when nothing earlier in the
		// request put one there, and it is handed to the service together with the model.
		String correlationId = MDC.get("correlationId");
		logger.info("Inside JobRestControllerImpl class, processing saveJob method for CORRELATION ID :: {}",  correlationId);
		// Errors are collected against the model under its class name, and any single failure
		// aborts the request before saveJob runs.
		BeanPropertyBindingResult errors = new BeanPropertyBindingResult(jobModel, jobModel.getClass().getName());
		validator.validate(jobModel, errors);
		if (errors.hasErrors()) {
			throw new BindException(errors);
		}
		// The service result is joined into the text, so 42 gives "Job created successfully with
		// id:42".
		return new GenericResponseData<>("Job created successfully with id:" + jobService.saveJob(jobModel, correlationId));
	}


	@Override
	@PostMapping("/job/post/draft")
	public GenericResponseData<Long> draftJob(@RequestBody JobDetail jobModel) throws JobException {
		// There is no validator call here, so a draft reaches the service without the checks that
		// saveJob applies.
		return new GenericResponseData<>(jobService.draftJob(jobModel));
	}
	

	@Override
	@PutMapping("/job/put")
	public GenericResponseData<String> updateJob(@RequestBody ModifiableJobDetail jobPutModel) throws JobException,
			BindException {
		
		// Uses the same correlation id and validation steps as saveJob, applied to the
		// modification model.
		String correlationId = MDC.get("correlationId");
		logger.info("Inside JobRestControllerImpl class, processing saveJob method for CORRELATION ID :: {}",  correlationId);
		BeanPropertyBindingResult errors = new BeanPropertyBindingResult(jobPutModel, jobPutModel.getClass().getName());
		validator.validate(jobPutModel, errors);
		if (errors.hasErrors()) {
			throw new BindException(errors);
		}
		return new GenericResponseData<>(
				"Job updated successfully with id: " + jobService.updateJob(jobPutModel, correlationId));
	}
	

	@Override
	@DeleteMapping("/job/delete/{jobId}")
	public GenericResponseData<String> deleteJob(@PathVariable("jobId") Long id) throws JobException {
		// The service result is appended after "id " in the message.
		return new GenericResponseData<>("Job deleted successfully with id " + jobService.deleteJob(id));
	}


	@Override
	@GetMapping("/job/list")
	public GenericResponse<List<JobDetailProjection>> getJobList(
			@RequestParam(name = "jobStatus", required = false) String jobStatus,
			@RequestParam(name = "jobName", required = false) String jobName, @Valid FilterModel filterModel) {
		// The service builds the whole paged response, so it is returned without further wrapping.
		return jobService.getJobList(jobStatus, jobName, filterModel);
	}
	
	@Override
	@GetMapping("/job/list/count")
	public GenericResponseData<Long> getJobListCount(String jobStatus) {
		return new GenericResponseData<>(jobService.getJobListCount(jobStatus));

	}


	@Override
	@GetMapping("/job/serverlist")
	public GenericResponse<List<JobServerListProjection>> getJobServerList(
			@RequestParam(name = "jobId") Long jobId,
			@RequestParam(name = "serverStatus", required = false) String serverStatus, @Valid FilterModel filterModel) {
		// serverStatus narrows the server list when it is present, and the response is passed
		// through as the service built it.
		return jobService.getJobServerListData(jobId, serverStatus, filterModel);

	}

	
	@Override
	@PostMapping(value = "/job/list/export/csv", produces = "application/csv")
	public void jobListExport(@RequestBody JobExportIdsModel jobExportIdsModel, @Autowired HttpServletResponse response)
			throws IOException {
		
		String contentType = "application/octet-stream";
		// The headers are set before anything is written, because the service writes the body
		// through the response writer. The file is always named Job.csv.
		response.setHeader(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=Job.csv");
		response.setContentType(contentType);
		jobService.csvExportForJob(jobExportIdsModel, new BufferedWriter(response.getWriter()));
	}


	@Override
	@GetMapping("/job/name/exist")
	public GenericResponseData<Boolean> jobNameExist( @RequestParam(name = "jobId", required = false) Long jobId, @RequestParam(name = "jobName") String jobName) {
		// Returns the service's Boolean as it is. jobId may be null.
		return new GenericResponseData<>(jobService.jobNameExist(jobId, jobName));
	}

	@Override
	@GetMapping("/job/list/deployment")
	public GenericResponse<List<ServerDeploymentProjection>> getServerDeploymentList(@Valid FilterModel filterModel,
			Long serverId) {
		// The deployment listing is the only call routed to JobDeploymentServiceImpl.
		return deploymentService.getServerDeploymentList(filterModel, serverId);
	}


	@Override
	@GetMapping(value = "/job/log/download", produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
	public ResponseEntity<InputStreamResource> jobLogDownload(@RequestParam("jobId") Long jobId, @RequestParam("serverId") Long serverId)
			throws IOException, JobException, SQLException {
		List<JobServerLogWithSizeProjection> jslwsps = jobService.getJobServerLogInputStream(jobId,serverId);
		// This extension is used when the stored row gives none.
		String fileExtention=".gz";
		// No rows, or a first row with no log data, ends in a 400 with an empty body. Only the
		// first row is ever used.
		if (CollectionUtils.isEmpty(jslwsps) || (jslwsps.get(0).getLogData() == null)){
			 return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		else{
			// A null or empty stored extension keeps .gz, while ".log" gives job_log.log.
			if(StringUtils.hasLength(jslwsps.get(0).getFileExtension())){
				fileExtention = jslwsps.get(0).getFileExtension();

			}
			// The body streams straight from the stored log data with caching turned off.
			// Content-Disposition is exposed so that browser scripts on another origin can read
			// the file name.
			return ResponseEntity.ok().contentType(MediaType.APPLICATION_OCTET_STREAM)
						.cacheControl(CacheControl.noCache()).header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=job_log" + fileExtention)
						.header(HttpHeaders.ACCESS_CONTROL_EXPOSE_HEADERS, "Content-Disposition")
						.body(new InputStreamResource(jslwsps.get(0).getLogData().getBinaryStream()));	
		}
		
	}
	
	@Override
	@GetMapping(value = "/job/list/completed/export/csv", produces = "application/csv")
	public void jobListCompletedExport(@RequestParam(name = "jobId") Long jobId, @Autowired HttpServletResponse response, @Valid FilterModel filterModel)
			throws IOException {
		
		String contentType = "application/octet-stream";
		// The job id goes into the file name, so 42 gives Completed_Job42.csv.
		response.setHeader(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=Completed_Job"+jobId+".csv");
		response.setContentType(contentType);
		jobService.csvExportForCompletedJob(jobId, new BufferedWriter(response.getWriter()), filterModel);
	}


	@Override
	@GetMapping("/job/stop/action")
	public GenericResponseData<String> doJobStopAction(Long jobId, String stopAction) throws JobException {
		// The string the service returns is wrapped as the reply.
		return new GenericResponseData<>(jobService.doJobAction(jobId, stopAction));
	}

}
