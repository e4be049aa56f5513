/*
 * Records audit log entries and serves them back for paged listing, detail views, broadcast
 * messages and CSV export. Saving runs the log's own processor first, then fills in the acting
 * user, then runs a processor on each change, and it skips storing a MODIFIED log that has no
 * changes. Processors and UserDetails are looked up from the ApplicationContext that Spring passes
 * to setApplicationContext, so that callback must have run before any save or query. Listing and
 * export share the same filter preparation, and both limit results by a role id only when the
 * current role has server groups.
 */
package cd.admincenter.audit.service;

import cd.admincenter.audit.auditprocessor.AbstractAuditProcessor;
import cd.admincenter.audit.entity.AuditChangeEntity;
import cd.admincenter.audit.entity.AuditLog;
import cd.admincenter.audit.entity.OperationType;
import cd.admincenter.audit.model.AuditLogBroadcastModel;
import cd.admincenter.audit.model.AuditLogListModel;
import cd.admincenter.audit.model.AuditLogModel;
import cd.admincenter.audit.model.AuditlogsExportIdsModel;
import cd.admincenter.audit.repository.AuditLogRepository;
import cd.admincenter.constant.Constant;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.server.repository.ServerRepository;
import cd.admincenter.user.entity.UserEntity;
import cd.admincenter.user.model.UserDetails;
import cd.admincenter.user.repository.UserRepository;
import cd.admincenter.utils.FilterModelHelper;
import cd.admincenter.utils.Whitelist;

import java.io.IOException;
import java.io.Writer;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;

@Service
public class AuditLogServiceImpl implements ApplicationContextAware {
	
	@Autowired
	UserRepository userRepository;

	@Autowired
	private AuditLogRepository auditLogRepository;

	@Autowired
	private ServerRepository serverRepository;
	
	static final Logger logger= LoggerFactory.getLogger(AuditLogServiceImpl.class);

	/**
	 * Stays null until setApplicationContext runs; every processor lookup and UserDetails lookup
	 * goes through it.
	 */
	private ApplicationContext applicationContext;

	/**
	 * Stores the log only when processPostProcessors returns true; a false result drops the entry
	 * silently, with no exception.
	 */
	public void save(AuditLog log) {
		if (processPostProcessors(log)) {
			auditLogRepository.save(log);

		}
	}

	/**
	 * Returns false in only two cases: the log-level processor's postProcess rejects the log, or
	 * the operation is MODIFIED and the change set is empty. The results of the per-change
	 * processors are ignored, so they can alter entries but cannot stop the save.
	 */
	private boolean processPostProcessors(AuditLog log) {
		if (log.getAuditProcessor() != null) {
			// getBean throws if no bean of that class exists, and that exception reaches the
			// caller of save; findBean returns null for a bean that is not an
			// AbstractAuditProcessor, and such a bean is skipped.
			AbstractAuditProcessor processor = (AbstractAuditProcessor) findBean(log.getAuditProcessor());

			if (processor != null) {
				if (!processor.postProcess(log)) {
					return false;
				}

			}
		}
		// Runs after the log-level processor, so that processor does not see the final user name,
		// and before the change-set check, so a MODIFIED log that is then dropped still costs a
		// user lookup.
		populateCurrentUser(log);
		Set<AuditChangeEntity> auditLogChangeSet = log.getAuditLogChangeSet();
		// The operation is compared without regard to case; for example, an empty set with
		// "modified" returns false, while an empty set with any other operation returns true and
		// the log is saved without changes.
		if (CollectionUtils.isEmpty(auditLogChangeSet)
				&& log.getOperation().equalsIgnoreCase(OperationType.MODIFIED.getAsString())) {
			return false;
		} else if (CollectionUtils.isEmpty(auditLogChangeSet)) {
			return true;
		}

		for (AuditChangeEntity entity : auditLogChangeSet) {

			if (entity.getPostProcessBean() != null) {
				AbstractAuditProcessor processorInstance = (AbstractAuditProcessor) findBean(entity.getPostProcessBean());
				if (processorInstance != null) {
					// Sets the back-reference before postProcess so the processor can reach the
					// parent log from the change.
					entity.setAuditLog(log);
					processorInstance.postProcess(entity);
				}
			}
		}

		return true;
	}

	/**
	 * When the request carries a non-empty user ID, the name is copied from the matching user
	 * record, and is left unchanged if no record exists. With no user details or an empty ID, both
	 * branches of the entity check set "<System>".
	 */
	private void populateCurrentUser(AuditLog log)
	{
		UserDetails userDetail = getUserDetails();		
		if (userDetail != null && !StringUtils.isEmpty(userDetail.getUserID())) {
			Optional<UserEntity> entity = userRepository.findById(userDetail.getUserID());
			if (entity.isPresent()) {
				log.setUserName(entity.get().getName());
			} 
		} else {
			if("Package".equals(log.getEntity())) {
				log.setUserName("<System>");
			}
			else 
				log.setUserName("<System>");
		}

	}

	/**
	 * Returns null outside an HTTP request, since RequestContextHolder then has no attributes.
	 * Calling getUserID inside the try means any failure in getting or using the bean is caught
	 * and becomes null, logged only at debug level.
	 */
	private UserDetails getUserDetails() {
		try {
			if(RequestContextHolder.getRequestAttributes()==null)
				return null;			
			UserDetails userDetail = applicationContext.getBean(UserDetails.class);
			userDetail.getUserID();
			return userDetail;
		} catch (Exception ignored) {
			if (logger.isDebugEnabled()) {
				logger.debug("Unable to get the UserDetails in getUserDetails() method ");
			}
		}
		return null;
	}

	/**
	 * Returns the bean only if it is an AbstractAuditProcessor, so the casts in the callers cannot
	 * fail.
	 */
	private Object findBean(Class<?> postProcessBean) {

		Object obj = applicationContext.getBean(postProcessBean);
		if (obj instanceof AbstractAuditProcessor)
			return obj;
		else
			return null;

	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;

	}
	/**
	 * Turns the request's paging and sort fields into a FilterModel. Empty user or type filters
	 * become null with a size of 0, and non-empty ones pass their set and its size.
	 */
	public GenericResponse<List<AuditLogModel>> getLogs(final AuditLogListModel auditLogListModel) {
		Page<AuditLogModel> auditLogs = null;
		FilterModel filterModel = new FilterModel(auditLogListModel.getLimit(), auditLogListModel.getStartIndex(), null,
				auditLogListModel.getSortColumn(),auditLogListModel.getSortOrder());		
		// The value is upper-cased before FilterModelHelper processes it, and the escape character
		// is derived from the processed value, so these steps must stay in this order.
		String objectIdFilter=StringUtils.hasLength(auditLogListModel.getObjectId())?auditLogListModel.getObjectId().toUpperCase():null;
		char escapeCharacter='\0';
		objectIdFilter=FilterModelHelper.getFilterValue(objectIdFilter);
		escapeCharacter=FilterModelHelper.getEscapeCharacterValue(objectIdFilter);
		Set<String> userIdFilter=!CollectionUtils.isEmpty(auditLogListModel.getUserId())?auditLogListModel.getUserId():null;
		Set<String> objectTypeFilter=!CollectionUtils.isEmpty(auditLogListModel.getObjectType())?auditLogListModel.getObjectType():null;
		Integer userIdSize=!CollectionUtils.isEmpty(auditLogListModel.getUserId())?auditLogListModel.getUserId().size():0;
		Integer objectTypeSize=!CollectionUtils.isEmpty(auditLogListModel.getObjectType())?auditLogListModel.getObjectType().size():0;		
		// Must run before getPageableValues, since it rewrites the sort column and may force the
		// order.
		sortColumns(filterModel);
		// The date range applies only when both ends are given. The upper bound is the start of
		// the day after toDate, so a toDate of the 3rd gives an exclusive bound at 00:00 on the
		// 4th and includes all of the 3rd.
		if(auditLogListModel.getFromDate()!=null && auditLogListModel.getToDate()!=null) {
			auditLogs  = auditLogRepository.getAuditChanges(FilterModelHelper.getPageableValues(filterModel),auditLogListModel.getFromDate().atStartOfDay(), 
					auditLogListModel.getToDate().atStartOfDay().plusDays(1),objectIdFilter,userIdFilter,objectTypeFilter, userIdSize,objectTypeSize,getRoleId(), escapeCharacter);
		}
		else {
			auditLogs  = auditLogRepository.getAuditChanges(FilterModelHelper.getPageableValues(filterModel),null,null,objectIdFilter,userIdFilter,objectTypeFilter,userIdSize,objectTypeSize,getRoleId(),escapeCharacter);
		}
		return new GenericResponse<>(auditLogs.getContent(),auditLogs.getTotalElements());
	}
	
	/**
	 * Passes the same role id as the listing, so details are limited to the same scope.
	 */
	public GenericResponse<AuditLogModel> getLogById(Long logId ,String propertyName) {
		return new GenericResponse<>(auditLogRepository.getAuditChangesDetail(logId,propertyName,getRoleId()));
	}

	/**
	 * With no recognised sort column, sortColumns falls back to timeStamp descending, which puts
	 * the newest broadcasts first.
	 */
	public GenericResponse<List<AuditLogModel>> getLogsMessage(final FilterModel filterModel) {
		Page<AuditLogModel> auditLogs = null;
		sortColumns(filterModel);
		auditLogs = auditLogRepository.getAuditlogBroadcast(FilterModelHelper.getPageableValues(filterModel));
		return new GenericResponse<>(auditLogs.getContent(), auditLogs.getTotalElements());
	}

	/**
	 * The user is filled in first because the name is "B-" followed by the user name, for example
	 * "B-<System>" outside a request. The timestamp and the partition key each read the current
	 * GMT time separately.
	 */
	public Long saveBroadcastMessage(final AuditLogBroadcastModel auditLogBroadcastModel) {
		AuditLog log = new AuditLog();
		populateCurrentUser(log);
		log.setMessageText(auditLogBroadcastModel.getMessageText());
		log.setEntity("Broadcast");
		log.setOperation(OperationType.INSERTED.getAsString());
		log.setName("B-" + log.getUserName());
		log.setTimeStamp(LocalDateTime.now(ZoneId.of("GMT0")));
		log.setPartKey(LocalDateTime.now(ZoneId.of("GMT0")));
		AuditLog logCreated = auditLogRepository.save(log);
		return logCreated.getId();
	}

	public Set<String> getAuditLogUsers() {
		return auditLogRepository.getAuditLogUsers();
	}

	/**
	 * Returns the role id only when that role is linked to at least one server group; otherwise
	 * the queries receive null as the role filter.
	 */
	private Long getRoleId() {
		UserDetails userDetail = getUserDetails();
		return hasRoleServerGroup(userDetail) ? userDetail.getRoleID() : null;
	}

	private boolean hasRoleServerGroup(UserDetails userDetail) {
		return userDetail != null && userDetail.getRoleID() != null
				&& serverRepository.getRoleServerGroupCount(userDetail.getRoleID()) > 0;
	}

	/**
	 * Adds the change count to the log count, each scoped by its own getRoleId call.
	 */
	public Long getauditLogListCount() {
		Long changeCount = auditLogRepository.auditLogChangeCount(getRoleId());
		Long logCount = auditLogRepository.auditLogCount(getRoleId());
		return changeCount + logCount;		
	}
	/**
	 * Prepares filters the same way as getLogs but uses no paging or sorting, and writes output
	 * only when the repository returns a list.
	 */
	public void csvExportForAuditlog(AuditlogsExportIdsModel auditlogsExportIdsModel, Writer writer) throws IOException {
		List<AuditLogModel> audilogsDetail=null;
		String objectIdFilter=StringUtils.hasLength(auditlogsExportIdsModel.getObjectId())?auditlogsExportIdsModel.getObjectId().toUpperCase():null;
		char escapeCharacter='\0';
		objectIdFilter=FilterModelHelper.getFilterValue(objectIdFilter);
		escapeCharacter=FilterModelHelper.getEscapeCharacterValue(objectIdFilter);
		Set<String> userIdFilter=!CollectionUtils.isEmpty(auditlogsExportIdsModel.getUserId())?auditlogsExportIdsModel.getUserId():null;
		Set<String> objectTypeFilter=!CollectionUtils.isEmpty(auditlogsExportIdsModel.getObjectType())?auditlogsExportIdsModel.getObjectType():null;
		Integer userIdSize=!CollectionUtils.isEmpty(auditlogsExportIdsModel.getUserId())?auditlogsExportIdsModel.getUserId().size():0;
		Integer objectTypeSize=!CollectionUtils.isEmpty(auditlogsExportIdsModel.getObjectType())?auditlogsExportIdsModel.getObjectType().size():0;		
		if(auditlogsExportIdsModel.getFromDate()!=null && auditlogsExportIdsModel.getToDate()!=null) {
			audilogsDetail  = auditLogRepository.getAuditChangesExport(auditlogsExportIdsModel.getFromDate().atStartOfDay(), auditlogsExportIdsModel.getToDate().atStartOfDay().plusDays(1),
					objectIdFilter,userIdFilter,objectTypeFilter,userIdSize,objectTypeSize,getRoleId(),escapeCharacter);
		}
		else {			
			audilogsDetail  = auditLogRepository.getAuditChangesExport(null,null,objectIdFilter,userIdFilter,objectTypeFilter, userIdSize,objectTypeSize,getRoleId(), escapeCharacter);
		} 
		if(audilogsDetail!=null) {
			exportauditLogDetailToCsv(audilogsDetail, writer);
		}					
	}

	/**
	 * Maps client column names to entity fields by substring match. A column containing "objectId"
	 * becomes "name", one containing "objectType" becomes "entity", and one containing "timestamp"
	 * or "dateTime" becomes "timeStamp"; these keep the caller's order. Anything else, including
	 * an empty column, becomes timeStamp descending.
	 */
	private void sortColumns(final FilterModel filterModel) {
		if (StringUtils.hasLength(filterModel.getSortColumn()) && filterModel.getSortColumn().contains("objectId")) {
			filterModel.setSortColumn("name");
		} else if (StringUtils.hasLength(filterModel.getSortColumn())
				&& filterModel.getSortColumn().contains("objectType")) {
			filterModel.setSortColumn("entity");
		} else if (!StringUtils.isEmpty(filterModel.getSortColumn()) && StringUtils.hasLength(filterModel.getSortColumn()) && (filterModel.getSortColumn().contains("timestamp") || filterModel.getSortColumn().contains("dateTime"))) {
			filterModel.setSortColumn("timeStamp");
		} else {
			filterModel.setSortColumn("timeStamp");
			filterModel.setSortOrder("DESC");
		}

	}
	
	/**
	 * Writes the header first, then one row per model; the map and collect serve only to run the
	 * writes. The writer is flushed and closed here, so callers must not write to it afterwards.
	 */
	public void exportauditLogDetailToCsv(final List<AuditLogModel> auditLogModelList, Writer writer) throws IOException {
		writeAuditLogExportHeader(writer);
		auditLogModelList.stream().map(auditLogModel -> {
			writeAuditLogCsvToResponse(auditLogModel, writer);
			return null;
		}).collect(Collectors.toList());

		writer.flush();
		writer.close();

	}
	/**
	 * Columns follow the header's order. The property column falls back to the message text when
	 * the property name is null. An IOException on a row is logged and the export continues with
	 * the next row.
	 */
	private void writeAuditLogCsvToResponse(AuditLogModel auditLogModel, Writer writer) {
		try {
			writer.append(Whitelist.getWhitelistData(auditLogModel.getObjectId()));
			writer.append(",");
			writer.append(Whitelist.getWhitelistData(auditLogModel.getObjectType()));
			writer.append(",");
			writer.append(Whitelist.getWhitelistData(auditLogModel.getPropertyName() != null ? auditLogModel.getPropertyName() : auditLogModel.getMessageText()));
			writer.append(",");
			writer.append(Whitelist.getWhitelistData(auditLogModel.getUserName()));
			writer.append(",");
			writer.append(Whitelist.getWhitelistData(auditLogModel.getTimestamp().toString()));
			writer.append(Constant.LINE_SEPARATOR);
		} catch (IOException e) {
			logger.error("AuditLogImpl :: writeCsvToResponse, ");
		}
	}
	
	/**
	 * Output starts with a line separator before the header row. The five header columns must
	 * match the order used by writeAuditLogCsvToResponse.
	 */
	private void writeAuditLogExportHeader(Writer writer) throws IOException {
		writer.append(Constant.LINE_SEPARATOR);
		writer.append("Object Id");
		writer.append(",");
		writer.append("Object Type");
		writer.append(",");
		writer.append("Property");
		writer.append(",");
		writer.append("Change by");
		writer.append(",");
		writer.append("Date and Time(UTC)");
		writer.append(Constant.LINE_SEPARATOR);
	}	
	
}
