package cd.admincenter.audit.controller;

import cd.admincenter.audit.model.AuditLogBroadcastModel;
import cd.admincenter.audit.model.AuditLogListModel;
import cd.admincenter.audit.model.AuditLogModel;
import cd.admincenter.audit.model.AuditlogsExportIdsModel;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Audit Log Controller Interface
 */
@Api(value = "AuditLog", tags = "REST APIs for Audit Log")
public interface AuditLogController {

	/**
	 * Get audit logs
	 * 
	 * @param auditLog
	 */
	@ApiOperation(value = "Get Audit Logs API", notes = "API used to get Audit Logs", produces = "application/json")

	public GenericResponse<List<AuditLogModel>> getAuditLogs(AuditLogListModel auditLog);

	/**
	 * get by id
	 *
	 * @param logId
	 * @param propertyName
	 */
	@ApiOperation(value = "Get Audit Logs API", notes = "API used to get Audit Logs", produces = "application/json")

	public GenericResponse<AuditLogModel> getAuditLogById(Long logId, String propertyName);

	/**
	 * Get Audit Logs
	 * 
	 * @param filterModel
	 */
	GenericResponse<List<AuditLogModel>> getAuditLogs(FilterModel filterModel);

	/**
	 * post Broadcast message 
	 * 
	 * @param auditLogBroadcastModel
	 * @param request
	 */
	@ApiOperation(value = "Post Broadcast messages", notes = "API used to post broadcast messages", produces = "application/json")
	GenericResponseData<String> postBroadcastMessage(AuditLogBroadcastModel auditLogBroadcastModel,
			HttpServletRequest request);

	/**
	 * Get Audit Log users
	 * 
	 * @return users
	 */
	GenericResponse<Set<String>> getAuditLogUsers();

	/**
	 * 
	 * @return audit log count
	 */
	GenericResponseData<Long> getauditLogListCount();

	/**
	 * Writes the selected audit logs as CSV to the response.
	 */
	void auditlogsExport(AuditlogsExportIdsModel auditlogsExportIdsModel, HttpServletResponse response)
			throws IOException;

}
