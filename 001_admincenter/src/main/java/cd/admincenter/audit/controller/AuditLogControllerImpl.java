/*
 * Spring REST controller for the audit log endpoints under /auditlogs, each handing its work to
 * AuditLogServiceImpl. The three read endpoints for lists and single entries return the service's
 * response object as it is. Broadcast, user list and count results are wrapped here in
 * GenericResponse or GenericResponseData. The CSV export returns nothing and instead streams into
 * the servlet response after setting the download headers.
 */
package cd.admincenter.audit.controller;

import cd.admincenter.audit.model.AuditLogBroadcastModel;
import cd.admincenter.audit.model.AuditLogListModel;
import cd.admincenter.audit.model.AuditLogModel;
import cd.admincenter.audit.model.AuditlogsExportIdsModel;
import cd.admincenter.audit.service.AuditLogServiceImpl;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseData;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
public class AuditLogControllerImpl implements AuditLogController {

	@Autowired
	private AuditLogServiceImpl auditLogService;

	@Override
	@PostMapping(value = "/auditlogs/list")
	public GenericResponse<List<AuditLogModel>> getAuditLogs(@RequestBody AuditLogListModel auditLogListModel) {
		// The list criteria come from the JSON request body, so this is a POST even though it only
		// reads.
		return this.auditLogService.getLogs(auditLogListModel);
	}

	@Override
	@GetMapping(value = "/auditlogs")
	public GenericResponse<AuditLogModel> getAuditLogById(@RequestParam("logId") Long logId,
			@RequestParam("propertyName") String propertyName) {
		return this.auditLogService.getLogById(logId, propertyName);
	}

	@Override
	@GetMapping(value = "/auditlogs/dashboard/list")
	public GenericResponse<List<AuditLogModel>> getAuditLogs(@ApiIgnore FilterModel filterModel) {
		return this.auditLogService.getLogsMessage(filterModel);
	}

	@Override
	@PostMapping(value = "/auditlogs/broadcast")
	public GenericResponseData<String> postBroadcastMessage(
			@Valid @RequestBody AuditLogBroadcastModel auditLogBroadcastModel, HttpServletRequest request) {

		// The save runs while the reply text is built, and its return value is appended to the
		// message.
		return new GenericResponseData<String>("Braodcast message logged Successfully "
				+ auditLogService.saveBroadcastMessage(auditLogBroadcastModel));
	}

	/**
	 * 
	 * @return users
	 */
	@Override
	@GetMapping(value = "/auditlogs/list/user")
	public GenericResponse<Set<String>> getAuditLogUsers() {
		return new GenericResponse<Set<String>>(this.auditLogService.getAuditLogUsers());
	}

	/**
	 * 
	 * @return auditLogList count
	 */
	@Override
	@GetMapping(value = "/auditlogs/list/count")
	public GenericResponseData<Long> getauditLogListCount() {
		return new GenericResponseData<Long>(this.auditLogService.getauditLogListCount());
	}

	@Override
	@PostMapping(value = "/auditlogs/export/csv", produces = "application/csv")
	public void auditlogsExport(@RequestBody AuditlogsExportIdsModel auditlogsExportIdsModel,
			@Autowired HttpServletResponse response) throws IOException {

		// setting headers :
		String contentType = "application/octet-stream";
		// Headers must be set before getWriter is used, since content written afterwards may
		// commit the response; the attachment disposition makes clients save the body as
		// AuditLog.csv.
		response.setHeader("Content-Disposition", "attachment; filename=AuditLog.csv");
		response.setContentType(contentType);
		// Text written by the service reaches the client only when this buffered writer is flushed
		// or closed, which this method leaves to the service.
		auditLogService.csvExportForAuditlog(auditlogsExportIdsModel, new BufferedWriter(response.getWriter()));
	}

}
