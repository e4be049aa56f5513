package cd.admincenter.server.service;

import cd.admincenter.audit.entity.AuditLog;
import cd.admincenter.audit.entity.AuditLogHolder;
import cd.admincenter.audit.entity.OperationType;
import cd.admincenter.audit.service.AuditLogServiceImpl;
import cd.admincenter.constant.Constant;
import cd.admincenter.group.service.ServerGroupServiceImpl;
import cd.admincenter.model.FilterModel;
import cd.admincenter.model.GenericResponse;
import cd.admincenter.model.GenericResponseMsg;
import cd.admincenter.osa.entity.OSAUnprocessedEventEntity;
import cd.admincenter.osa.model.OSAUnprocessedEventModel;
import cd.admincenter.osa.repository.OSAEventRepository;
import cd.admincenter.server.entity.ClusterEventEntity;
import cd.admincenter.server.entity.SSGroupEntity;
import cd.admincenter.server.entity.SSGroupId;
import cd.admincenter.server.entity.ServerComponentEntity;
import cd.admincenter.server.entity.ServerEntity;
import cd.admincenter.server.exception.ServerException;
import cd.admincenter.server.model.AbstractServerModel;
import cd.admincenter.server.model.ModifiableServerModel;
import cd.admincenter.server.model.ServerConnModel;
import cd.admincenter.server.model.ServerDetailModel;
import cd.admincenter.server.model.ServerExportIdsModel;
import cd.admincenter.server.model.ServerExportModel;
import cd.admincenter.server.model.ServerExportReqModel;
import cd.admincenter.server.model.ServerListModel;
import cd.admincenter.server.model.ServerListProjection;
import cd.admincenter.server.model.ServerModel;
import cd.admincenter.server.model.ServerSearchProjection;
import cd.admincenter.server.model.ServiceXml;
import cd.admincenter.server.repository.ClusterEventRepository;
import cd.admincenter.server.repository.SSGroupRepository;
import cd.admincenter.server.repository.ServerComponentRepository;
import cd.admincenter.server.repository.ServerRepository;
import cd.admincenter.timezone.repository.TimeZoneRepository;
import cd.admincenter.timezone.service.TimeZoneServiceImpl;
import cd.admincenter.user.model.UserDetails;
import cd.admincenter.utils.FilterModelHelper;
import cd.admincenter.utils.SecurityUtils;
import cd.admincenter.utils.Whitelist;
import cd.admincenter.utils.XmlParserUtils;
import cd.security.CryptoException;
import cd.security.WebRootPassMgr;
import cd.security.provider.SCIProviderException;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.io.Writer;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.validation.BindException;

@Service
public class ServerServiceImpl {

	private static final Logger logger = LogManager.getLogger(ServerServiceImpl.class);

	public static final String DELETED_SERVER_IN_PROGRESS = "DELETE IN PROGRESS";
	private static final String SERVER_ID = "serverId";

	@Autowired
	private ServerRepository serverRepository;

	@Autowired
	private SSGroupServiceImpl serverGroupService;

	@Autowired
	private ClusterEventRepository clusterEventRepository;

	@Autowired
	private ServerComponentRepository componentRepository;

	@Autowired
	private SSGroupRepository ssGroupRepository;

	@Autowired
	private ServerComponentRepository severComponentRepo;

	@Autowired
	private UserDetails userDetail;

	@Autowired
	private WebRootPassMgr webRootPassMgr;

	@Autowired
	private ServerGroupServiceImpl serverGroupServiceImpl;

	@Autowired
	private ServerNetworkServiceImpl serverNetworkService;

	@Autowired
	private OSAEventRepository osaeRepository;

	@Autowired
	private TimeZoneRepository timeZoneRepository;

	@Autowired
	ValidatorUtil validatorUtil;

	@Autowired
	AuditLogServiceImpl auditLogService;

	public static final String AUDIT_NEW_SERVERGROUPS_KEY = "SERVER_GROUP_ENTITY_NEW_Groups";
	
	public static final String AUDIT_OLD_SERVERGROUPS_KEY = "SERVER_GROUP_ENTITY_OLD_Groups";

	public ServerDetailModel getServerDetail(Long serverId) throws ServerException {

		logger.debug("ServerServiceImpl :: inside getServerDetail for get server details by server id: " + serverId);
		Optional<ServerEntity> serverEntity = serverRepository.findServerById(serverId, getRoleId());
		ServerDetailModel serverDetail = null;
		if (serverEntity.isPresent() && serverEntity.get().getLogicallyDeleted() == 0) {
			ServerComponentEntity serverComponent = componentRepository.findByServerId(serverId);
			Set<Long> serverGroups = ssGroupRepository.findGroupsIdByServerId(serverId);
			serverDetail = serverEntity.get().toServerDetailModel(serverComponent);
			if (!CollectionUtils.isEmpty(serverGroups))
				serverDetail.setServerGroups(serverGroups);
		} else {
			throw new ServerException("SRBV001E");
		}
		return serverDetail;
	}

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public Long saveServer(ServerModel serverModel, ServerComponentEntity serverComponentEntity,
			OSAUnprocessedEventModel osaEModel) throws BindException, CryptoException, IOException,
			SCIProviderException {

		logger.debug("ServerServiceImpl :: inside saveServer for save server details");

		validatorUtil.modelValidate(serverModel, serverModel.getClass());

		ServerEntity serverEntity = serverNetworkService.getServerEntity(serverModel.getServerAddress(),
				serverModel.getApiPort());

		serverEntity = serverModel.toServerEntity(userDetail, webRootPassMgr, serverEntity);

		Set<Long> ssgIds = null;
		Long allCdServerGroupId = serverGroupServiceImpl.getAllCDServerGroupId();
		Set<SSGroupEntity> ssgs = new HashSet<>();
		ServerEntity serverCreated = serverRepository.save(serverEntity);
		collectAuditTrail(serverEntity.getServerId(), serverModel, true);
		if(allCdServerGroupId != null && allCdServerGroupId !=0L) {
			ssgs.add(new SSGroupEntity(new SSGroupId(serverCreated.getServerId(), allCdServerGroupId)));
		}

		saveClusterEventData(serverModel.getAgentPort(), serverCreated, "conf", null, false);

		if (!CollectionUtils.isEmpty(serverModel.getServerGroups())) {
			ssgs.addAll(createSSGList(serverModel.getServerGroups(), serverCreated.getServerId()));
		}

		if (Optional.of(ssgs).isPresent())
			ssgIds = serverGroupService.saveServerServerGroup(ssgs);

		if (logger.isDebugEnabled()) {
			logger.debug("saved server id: " + serverCreated.getServerId());
			logger.debug("saved server group ids: " + ssgIds);
		}

		saveServerComponent(serverComponentEntity, serverEntity);
		
		saveOSAUnprocessedEvent(osaEModel, serverEntity);

		return serverCreated.getServerId();
	}

	public void collectAuditTrail(Long id, AbstractServerModel groupModel, boolean isNew) {
		AuditLogHolder.storeObject(AUDIT_NEW_SERVERGROUPS_KEY + groupModel.getServerName(),
				groupModel.getServerGroups());
		Set<Long> serverGroups = null;
		if (!isNew) {
			serverGroups = ssGroupRepository.findGroupsIdByServerId(id);
			AuditLogHolder.storeObject(AUDIT_OLD_SERVERGROUPS_KEY + groupModel.getServerName(), serverGroups);
		} 
	}

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public Long updateServer(ModifiableServerModel serverModel, ServerComponentEntity serverComponentEntity,
			OSAUnprocessedEventModel osaEModel)
			throws ServerException, BindException, CryptoException, IOException, SCIProviderException {
		logger.debug("ServerServiceImpl :: inside updateServer for update server details");
		validatorUtil.modelValidate(serverModel, serverModel.getClass());

		ServerEntity serverUpdated = null;
		Set<Long> ssgIds = null;
		Set<SSGroupEntity> ssgs = new HashSet<>();
		Long allCdServerGroupId = serverGroupServiceImpl.getAllCDServerGroupId();
		Optional<ServerEntity> existingServer = serverRepository.findServerById(serverModel.getServerId(), getRoleId());
		if (existingServer.isPresent()) {
			boolean isDirty = (serverComponentEntity != null
					&& (existingServer.get().getServerHashCode() == serverModel.getServerHashCode()));
			if (!isDirty) {
				serverModel.setServerName(existingServer.get().getName());
				ServerEntity serverEntity = serverModel.toServerEntity(userDetail, existingServer.get(), webRootPassMgr);
				Map<String, String> dualHostMap = serverNetworkService.getServersViaInetDualHostCheck(serverEntity.getHostName());
				serverEntity.setDualHostName(dualHostMap.get("hostname"));
				serverUpdated = serverRepository.save(serverEntity);
				collectAuditTrail(serverEntity.getServerId(), serverModel, false);
				saveClusterEventData(null, serverUpdated, "conf", null, true);
				serverGroupService.deleteByServerId(serverUpdated.getServerId());
				if(allCdServerGroupId != null && allCdServerGroupId !=0L) {
						ssgs.add(new SSGroupEntity(new SSGroupId(serverUpdated.getServerId(), allCdServerGroupId)));
					}
				if (!CollectionUtils.isEmpty(serverModel.getServerGroups())) {
					ssgs.addAll(createSSGList(serverModel.getServerGroups(), serverUpdated.getServerId()));
				}

				if (Optional.of(ssgs).isPresent())
					ssgIds = serverGroupService.saveServerServerGroup(ssgs);
			} else {
				serverUpdated = existingServer.get();
				logger.info("ServerServiceImpl :: server hashcode is same.");
			}

			saveServerComponent(serverComponentEntity, serverUpdated);
			saveOSAUnprocessedEvent(osaEModel, serverUpdated);
			if (serverUpdated != null) {
				if (logger.isDebugEnabled()) {
					logger.debug("saved server id: " + serverUpdated.getServerId());
					logger.debug("saved server group ids: " + ssgIds);
				}
			} else {
				logger.error("Server not updated");
			}

			return serverUpdated != null ? serverUpdated.getServerId() : null;

		} else {
			throw new ServerException("SRBV001E");
		}

	}

	public OSAUnprocessedEventEntity saveOSAUnprocessedEvent(OSAUnprocessedEventModel osaEModel, ServerEntity serverEntity) {
		if(osaEModel==null)
			return null;
		OSAUnprocessedEventEntity osaEntity = null;
		try {
			osaEntity = OSAUnprocessedEventModel.syncPostModelToEntity(osaEModel, new OSAUnprocessedEventEntity());
			osaEntity.setServerId(serverEntity.getServerId());
		} catch (JsonProcessingException e) {
		}
		
		return osaeRepository.save(osaEntity);
	}

	protected void saveServerComponent(ServerComponentEntity serverComponentEntity, ServerEntity serverEntity) {
		if ((serverComponentEntity != null) && (!serverComponentEntity.isDirty())) {
			serverComponentEntity.setServerId(serverEntity.getServerId());
			serverComponentEntity.setServiceName(serverEntity.getName());
			serverComponentEntity.setName(serverEntity.getName());
			serverComponentEntity.setDisplayName(serverEntity.getName());
			serverComponentEntity.setStatus("UP");
			severComponentRepo.save(serverComponentEntity);
		}

	}

	@javax.transaction.Transactional
	public Long deleteServer(Long serverId) throws ServerException {
		if (serverRepository.findServerById(serverId, getRoleId()).isPresent()) {
			serverGroupService.deleteByServerId(serverId);
			serverRepository.deleteById(serverId);
		} else {
			throw new ServerException("ACBV06E");
		}
		
		return serverId;
	}

	@javax.transaction.Transactional
	public Long logicallyDeleteServer(Long serverId) throws ServerException {
		Optional<ServerEntity> serverEntityOpt = serverRepository.findServerById(serverId, getRoleId());
		if (serverEntityOpt.isPresent()) {
			ServerComponentEntity serverComponentEntity = severComponentRepo.findByServerId(serverId);

			if (serverComponentEntity != null) {
				if ("UP".equalsIgnoreCase(serverComponentEntity.getStatus())) {
					throw new ServerException("SRBV011E");
				} else {
					severComponentRepo.deleteById(serverComponentEntity.getServerComponentId());
				}
			}
			ServerEntity server = new ServerEntity();
			server.setServerId(serverId);
			server.setNodeTypeId(serverEntityOpt.get().getNodeTypeId());
			server.setName(serverEntityOpt.get().getName());
			server.setHostName(serverEntityOpt.get().getHostName());
			server.setPort(serverEntityOpt.get().getPort());
			server.setCreatedBy(serverEntityOpt.get().getCreatedBy());
			server.setCreationDate(serverEntityOpt.get().getCreationDate());
			server.setModificationDate(LocalDateTime.now(ZoneId.of("UTC")));
			server.setModifiedBy(userDetail.getUserID());
			server.setDescription(serverEntityOpt.get().getDescription());
			server.setStatus("DOWN");
			server.setLogicallyDeleted(1);
			server.setDualHostName(serverEntityOpt.get().getDualHostName());

			auditLogService.save(getAuditLogForDelete(server));
			serverGroupService.deleteByServerId(serverId);
			
			AuditLogHolder.storeObject(DELETED_SERVER_IN_PROGRESS, true);
			serverRepository.save(server);
			saveClusterEventData(null, serverEntityOpt.get(), "conf", null, true);

		} else {
			throw new ServerException("ACBV06E");
		}
		return serverId;
	}

	private AuditLog getAuditLogForDelete(ServerEntity entity) {
		AuditLog auditLog = new AuditLog();
		auditLog.setEntityId(entity.getId());
		auditLog.setAuditProcessor(entity.getAuditLogProcessor());
		auditLog.setEntity(entity.getAuditEntityName());
		auditLog.setName(entity.getName());
		auditLog.setOperation(OperationType.DELETED.getAsString());
		auditLog.setTimeStamp(LocalDateTime.now(ZoneId.of("GMT0")));
		auditLog.setPartKey(LocalDateTime.now(ZoneId.of("GMT0")));
		auditLog.setMessageId("AUDITL003");
		auditLog.setMessageText("Server " + entity.getName() + " Deleted");

		return auditLog;
	}

	public static Set<SSGroupEntity> createSSGList(Set<Long> serverGroups, Long serverId) {

		return serverGroups.stream().map(groupId -> new SSGroupEntity(new SSGroupId(serverId, groupId)))
				.collect(Collectors.toSet());

	}

	public GenericResponse<List<ServerListProjection>> getServerList(ServerListModel serverListModel) {

		FilterModel filterModel = new FilterModel(serverListModel.getLimit(), serverListModel.getStartIndex(), null,
				serverListModel.getSortColumn(), serverListModel.getSortOrder());
		Page<ServerListProjection> serverListPage = null;

		String nameFilter = StringUtils.hasLength(serverListModel.getServerName())
				? serverListModel.getServerName().toUpperCase()
				: null;
		char escapeCharacter = '\u0000';
		nameFilter = FilterModelHelper.getFilterValue(nameFilter);
		escapeCharacter = FilterModelHelper.getEscapeCharacterValue(nameFilter);

		String statusFilter = (StringUtils.hasLength(serverListModel.getStatus())
				&& serverListModel.getStatus().equalsIgnoreCase("UP")) ? serverListModel.getStatus().toUpperCase()
						: null;

		String statusUpFilter = (StringUtils.hasLength(serverListModel.getStatus())
				&& !serverListModel.getStatus().equalsIgnoreCase("UP")) ? "UP" : null;

		Set<String> osFilter = !CollectionUtils.isEmpty(serverListModel.getOs()) ? serverListModel.getOs() : null;
		Set<String> versionsFilter = !CollectionUtils.isEmpty(serverListModel.getVersions())
				? serverListModel.getVersions()
				: null;
		Integer osFilterSize = !CollectionUtils.isEmpty(serverListModel.getOs()) ? serverListModel.getOs().size() : 0;
		Integer versionsFilterSize = !CollectionUtils.isEmpty(serverListModel.getVersions())
				? serverListModel.getVersions().size()
				: 0;

		if (!StringUtils.hasLength(filterModel.getSortColumn())) {
			filterModel.setSortColumn(SERVER_ID);
		} else if (StringUtils.hasLength(filterModel.getSortColumn())
				&& filterModel.getSortColumn().contains("serverName")) {
			filterModel.setSortColumn("name");
		}

		serverListPage = serverRepository.findAllServerList(FilterModelHelper.getPageableValues(filterModel),
				getRoleId(), nameFilter, osFilter, statusFilter, statusUpFilter, versionsFilter, osFilterSize,
				versionsFilterSize, escapeCharacter);

		return new GenericResponse<>(serverListPage.getContent(), serverListPage.getTotalElements());

	}

	public GenericResponse<List<ServerSearchProjection>> getServerListForLike(String serverName, Long packageId,
			FilterModel filterModel) {

		Page<ServerSearchProjection> serverListPage = null;

		if (filterModel != null && filterModel.getSortColumn() == null)
			filterModel.setSortColumn(SERVER_ID);

		char escapeCharacter = '\u0000';
		serverName = StringUtils.hasLength(serverName) ? serverName.toUpperCase() : null;
		serverName = FilterModelHelper.getFilterValue(serverName);
		escapeCharacter = FilterModelHelper.getEscapeCharacterValue(serverName);

		String architecture = serverGroupServiceImpl.getArchitectureForQuery(packageId);
		if (packageId != null) {
			if (!StringUtils.isEmpty(serverName)) {
				serverListPage = serverRepository.findAllServerListByNameAndPckgId(serverName, packageId, getRoleId(),
						FilterModelHelper.getPageableValues(filterModel), escapeCharacter, architecture);
			} else {
				serverListPage = serverRepository.findAllServerListByPckgId(packageId, getRoleId(),
						FilterModelHelper.getPageableValues(filterModel), architecture);
			}

		} else {
			if (!StringUtils.isEmpty(serverName)) {
				serverListPage = serverRepository.findAllServerListByName(serverName, getRoleId(),
						FilterModelHelper.getPageableValues(filterModel), escapeCharacter);
			} else {
				serverListPage = serverRepository.findAllServerListLike(getRoleId(),
						FilterModelHelper.getPageableValues(filterModel));
			}
		}

		if (serverListPage != null) {
			return new GenericResponse<>(serverListPage.getContent(), serverListPage.getTotalElements());
		}
		return new GenericResponse<>(Collections.emptyList(), 0L);
	}

	public Long doServerAction(Long serverId, String action) throws ServerException {
		Long eventId = null;
		Optional<ServerEntity> existingServer = serverRepository.findServerById(serverId, getRoleId());
		if (existingServer.isPresent()) {
			if ("START".equalsIgnoreCase(action)) {
				eventId = saveClusterEventData(null, existingServer.get(), "srun", null, false).getClusterEventId();
			} else if ("STOP".equalsIgnoreCase(action)) {
				eventId = saveClusterEventData(null, existingServer.get(), "sstop", null, false).getClusterEventId();
			} else if ("TESTCONN".equalsIgnoreCase(action) || "TEST CONNECTION".equalsIgnoreCase(action)) {
				// "TEST CONNECTION" is the value the API documents.
				eventId = saveClusterEventData(null, existingServer.get(), "tconn", null, false).getClusterEventId();
			}
			return eventId;
		} else {
			throw new ServerException("ACBV06E");
		}

	}

	public String getServerEventStatus(Long eventId) throws ServerException {
		String status = "";
		Optional<ClusterEventEntity> existingEvent = clusterEventRepository.findById(eventId);
		if (existingEvent.isPresent()) {
			if ("DONE".equalsIgnoreCase(existingEvent.get().getStatus())) {
				status = "DONE";
			} else if (!StringUtils.hasLength(existingEvent.get().getStatus())) {
				status = "";
			} else {
				status = "FAIL";
			}

		} else {
			throw new ServerException("ACBV06E");
		}
		return status;
	}

	public GenericResponseMsg<List<ServerListProjection>> getServerListByServerId(
			ServerExportIdsModel exportIdsModel, FilterModel filterModel) {

		Page<ServerListProjection> serverListPage = null;

		String nameFilter = StringUtils.hasLength(exportIdsModel.getServerName())
				? exportIdsModel.getServerName().toUpperCase()
				: null;
		char escapeCharacter = '\u0000';
		nameFilter = FilterModelHelper.getFilterValue(nameFilter);
		escapeCharacter = FilterModelHelper.getEscapeCharacterValue(nameFilter);

		String statusFilter = (StringUtils.hasLength(exportIdsModel.getStatus())
				&& exportIdsModel.getStatus().equalsIgnoreCase("UP")) ? exportIdsModel.getStatus().toUpperCase()
						: null;

		String statusUpFilter = (StringUtils.hasLength(exportIdsModel.getStatus())
				&& !exportIdsModel.getStatus().equalsIgnoreCase("UP")) ? "UP" : null;

		Set<String> osFilter = !CollectionUtils.isEmpty(exportIdsModel.getOs()) ? exportIdsModel.getOs() : null;
		Set<String> versionsFilter = !CollectionUtils.isEmpty(exportIdsModel.getVersions())
				? exportIdsModel.getVersions()
				: null;
		Integer osFilterSize = !CollectionUtils.isEmpty(exportIdsModel.getOs()) ? exportIdsModel.getOs().size() : 0;
		Integer versionsFilterSize = !CollectionUtils.isEmpty(exportIdsModel.getVersions())
				? exportIdsModel.getVersions().size()
				: 0;

		if (StringUtils.hasLength(filterModel.getSortColumn())
				&& filterModel.getSortColumn().contains("serverName")) {
			filterModel.setSortColumn("name");
		}

		String message = "";
		if ((exportIdsModel != null) && (!CollectionUtils.isEmpty(exportIdsModel.getIds()))) {
			if (filterModel != null && filterModel.getSortColumn() == null)
				filterModel.setSortColumn(SERVER_ID);
			if (checkServerRestriction(exportIdsModel.getIds())) {
				message = "Server count mismatch. Possible reasons: Either Server(s) is deleted/unavailable or you no longer have privilege to access it.";
			}
			serverListPage = serverRepository.findAllServerListById(exportIdsModel.getIds(), getRoleId(),
					FilterModelHelper.getPageableValues(filterModel), nameFilter, osFilter, statusFilter, statusUpFilter,
					versionsFilter, osFilterSize, versionsFilterSize, escapeCharacter);
			if (serverListPage != null) {
				return new GenericResponseMsg<>(serverListPage.getContent(), serverListPage.getTotalElements(),
						message);
			}

		}
		return new GenericResponseMsg<>(Collections.emptyList(), 0L);
	}

	private boolean checkServerRestriction(Set<Long> serverIds) {
		if (userDetail.isRestricted()) {
			Set<Long> servers = serverRepository.getServersByRoleId(userDetail.getRoleID());
			if (!servers.containsAll(serverIds)) {
				return true;
			}
		} else {
			Optional<Long> serverNotPresent = serverIds.stream()
					.filter(serverId -> !serverRepository.findById(serverId).isPresent()).findAny();
			return serverNotPresent.isPresent();
		}
		return false;
	}

	private ClusterEventEntity saveClusterEventData(Integer agentPort, ServerEntity serverCreated, String eventType,
			ServerConnModel connModel, boolean isUpdate) {
		Long sourceId = null;

		// the source id is taken from a different node type depending on whether an agent port is given
		if (agentPort != null) {
			sourceId = serverRepository.getMaxDetailByNodeTypeId(99L);
		} else {
			sourceId = serverRepository.getMaxDetailByNodeTypeId(98L);
		}

		if (serverCreated != null)
			return clusterEventRepository.save(
					ClusterEventEntity.createClusterEventEntity(userDetail, serverCreated, eventType, sourceId, isUpdate));

		return clusterEventRepository
				.save(ClusterEventEntity.createClusterEventEntity(userDetail, connModel, eventType, sourceId));
	}

	public boolean isServerExist(String hostName, Integer port, Long serverId) {
		Long serverIdInit = (serverId == null) ? 0L : serverId;
		if (StringUtils.hasLength(hostName) && port != null) {
			List<ServerEntity> servers = serverNetworkService.getExistingServersViaInet(hostName, port, 0);
			if (!CollectionUtils.isEmpty(servers)) {
				Optional<ServerEntity> serverExists = Optional.empty();
				serverExists = servers.stream().filter(server -> (server.getServerId() == null
						|| server.getServerId().longValue() != serverIdInit.longValue())).findAny();
				return !serverExists.isPresent();
			}
			return true;
		}
		return false;
	}

	public boolean serverNameExists(String serverName, Long serverId) {
		if (StringUtils.hasLength(serverName)) {
			logger.debug("Inside serverNameExists method for validating any discrepancy in new server name");
			List<ServerEntity> serverEntitys = serverRepository.isServerExistWithName(serverName.trim().toUpperCase());
			if (CollectionUtils.isEmpty(serverEntitys))
				return false;
			else if (serverEntitys.size() == 1) {
				return (serverEntitys.get(0) != null && !serverEntitys.get(0).getServerId().equals(serverId)) ? true
						: false;
			} else {
				return true;
			}

		}
		return false;
	}

	public Long serverConnTest(ServerConnModel connModel)
			throws CryptoException, IOException, SCIProviderException {
		if (connModel.getProtocol().equalsIgnoreCase("TCPIP")) {
			if (StringUtils.hasLength(connModel.getPassword()))
				connModel.setPassword(webRootPassMgr.encryptPassword(connModel.getPassword()));
			else {
				Optional<ServerEntity> serverEntity = serverRepository.findServerById(connModel.getServerId(), getRoleId());
				if (serverEntity.isPresent()) {
					ServiceXml serviceXml = XmlParserUtils.convertXmlToObject(serverEntity.get().getProperties(),
							ServiceXml.class);
					if (serviceXml != null && serviceXml.getService() != null
							&& StringUtils.hasLength(serviceXml.getService().getPassword()))
						connModel.setPassword(serviceXml.getService().getPassword());
				}

			}
		}
		return saveClusterEventData(null, null, "tconn", connModel, false).getClusterEventId();
	}

	public List<Long> doServerEmergencyRestore(Set<String> serverNames) throws ServerException {
		List<Long> eventIds = new ArrayList<Long>();
		Set<Long> serverIdsNotFired = new HashSet<Long>();
		Set<Long> serverIds = CollectionUtils.isEmpty(serverNames) ? null
				: serverRepository.findServerIdByName(serverNames);
		if (CollectionUtils.isEmpty(serverIds))
			throw new ServerException("ACBV06E");

		if (userDetail.isRestricted()) {
			serverIds.forEach(serverId -> {
				Optional<ServerEntity> existingServer = serverRepository.findServerById(serverId, getRoleId());
				if (existingServer.isPresent()) {
					Long eventId = saveClusterEventData(null, existingServer.get(), "emgrr", null, false)
							.getClusterEventId();
					eventIds.add(eventId);
				} else {
					serverIdsNotFired.add(serverId);
				}
			});
		} else {
			serverIds.forEach(serverId -> {
				Optional<ServerEntity> existingServer = serverRepository.findServerByIdNoRole(serverId);
				if (existingServer.isPresent()) {
					Long eventId = saveClusterEventData(null, existingServer.get(), "emgrr", null, false)
							.getClusterEventId();
					eventIds.add(eventId);
				} else {
					serverIdsNotFired.add(serverId);
				}
			});
		}
		if (!serverIdsNotFired.isEmpty()) {
			throw new ServerException("ACBV06E");
		}

		return eventIds;
	}

	@Transactional(propagation = org.springframework.transaction.annotation.Propagation.REQUIRES_NEW)
	public void updateDualHost(ServerEntity serverEntity, Long sourceId) {
		Map<String, String> dualHostMap = serverNetworkService.getServersViaInetDualHostCheck(serverEntity.getHostName());
		serverRepository.updateServerDualHost(serverEntity.getServerId(), dualHostMap.get("hostname"));
		clusterEventRepository.save(ClusterEventEntity.createClusterEventEntity(userDetail, serverEntity, "conf", sourceId, true));
	}
	
	public Set<Integer> getServerVersion() {
		Set<String> serverVersions = serverRepository.getDistinctVersionOfServer();
		Set<Integer> versions = new HashSet<Integer>();
		if (!CollectionUtils.isEmpty(serverVersions))
			serverVersions.stream().map(serverVersion -> {
				if (StringUtils.hasLength(serverVersion)) {
					String version = serverVersion.substring(0, 1);
					versions.add(Integer.valueOf(version));
				}
				return null;
			}).collect(Collectors.toList());

		return versions;

	}
	public Long getRoleId() {
		return userDetail.isRestricted() ? userDetail.getRoleID() : null;
	}

	public void csvExportforServer(final ServerExportIdsModel serverExportIdsModel, Writer writer,
			final FilterModel filterModel) throws IOException {
		List<ServerListProjection> serverDetailPage = null;

		String nameFilter = StringUtils.hasLength(serverExportIdsModel.getServerName())
				? serverExportIdsModel.getServerName().toUpperCase()
				: null;
		char escapeCharacter = '\u0000';
		nameFilter = FilterModelHelper.getFilterValue(nameFilter);
		escapeCharacter = FilterModelHelper.getEscapeCharacterValue(nameFilter);

		String statusFilter = (StringUtils.hasLength(serverExportIdsModel.getStatus())
				&& serverExportIdsModel.getStatus().equalsIgnoreCase("UP")) ? serverExportIdsModel.getStatus().toUpperCase()
						: null;

		String statusUpFilter = (StringUtils.hasLength(serverExportIdsModel.getStatus())
				&& !serverExportIdsModel.getStatus().equalsIgnoreCase("UP")) ? "UP" : null;

		Set<String> osFilter = !CollectionUtils.isEmpty(serverExportIdsModel.getOs()) ? serverExportIdsModel.getOs() : null;
		Set<String> versionsFilter = !CollectionUtils.isEmpty(serverExportIdsModel.getVersions())
				? serverExportIdsModel.getVersions()
				: null;
		Integer osFilterSize = !CollectionUtils.isEmpty(serverExportIdsModel.getOs()) ? serverExportIdsModel.getOs().size() : 0;
		Integer versionsFilterSize = !CollectionUtils.isEmpty(serverExportIdsModel.getVersions())
				? serverExportIdsModel.getVersions().size()
				: 0;

		if (filterModel != null && filterModel.getSortColumn() == null)
			filterModel.setSortColumn(SERVER_ID);

		if (!CollectionUtils.isEmpty(serverExportIdsModel.getIds()))
			serverDetailPage = serverRepository.exportAllServerListById(serverExportIdsModel.getIds(), getRoleId(),
					nameFilter, osFilter, statusFilter, statusUpFilter, versionsFilter, osFilterSize, versionsFilterSize,
					escapeCharacter);
		else
			serverDetailPage = serverRepository.exportAllServerList(getRoleId(), nameFilter, osFilter, statusFilter,
					statusUpFilter, versionsFilter, osFilterSize, versionsFilterSize, escapeCharacter);
		if (serverDetailPage != null)
			exportserverDetailToCsv(serverDetailPage, writer);

	}

	public void exportserverDetailToCsv(List<ServerListProjection> serverList, Writer writer) throws IOException {
		writeServerExportHeader(writer);
		serverList.stream().map(serverModel -> {
			writeServerCsvToResponse(serverModel, writer);
			return null;
		}).collect(Collectors.toList());
		writer.flush();
		writer.close();
	}

	private void writeServerCsvToResponse(ServerListProjection serverModel, Writer writer) {
		try {
			writer.append(Whitelist.getWhitelistData(serverModel.getServerName()));
			writer.append(",");
			writer.append(Whitelist.getWhitelistData(serverModel.getCdVersion()));
			writer.append(",");
			writer.append(Whitelist.getWhitelistData(serverModel.getOsName()));
			writer.append(",");
			writer.append(Whitelist.getWhitelistData(serverModel.getServerAddress()));
			writer.append(",");
			writer.append(Whitelist.getWhitelistData(serverModel.getApiPort().toString()));
			writer.append(Constant.LINE_SEPARATOR);

		} catch (IOException e) {
			logger.error("ServerServiceImpl :: writeCsvToResponse, ");
		}
	}

	private void writeServerExportHeader(Writer writer) throws IOException {
		writer.append(Constant.LINE_SEPARATOR);
		writer.append("Server Name");
		writer.append(",");
		writer.append("CD Version");
		writer.append(",");
		writer.append("OS");
		writer.append(",");
		writer.append("CD Address");
		writer.append(",");
		writer.append("API Port");
		writer.append(Constant.LINE_SEPARATOR);

	}
	
	public GenericResponse<List<ServerExportModel>> getServerListExport(ServerExportReqModel serverListModel) {
		GenericResponse<List<ServerListProjection>> serverList = getServerList(serverListModel);
		List<ServerExportModel> exportModels = new ArrayList<>();
		if (serverList != null && !CollectionUtils.isEmpty(serverList.getData())) {
			Set<String> zoneEntities = timeZoneRepository.findAllTimeZoneId();
			exportServerList(serverList.getData(), exportModels, serverListModel, zoneEntities);

		} else {
			logger.debug("Server list not found for export/import");
		}
		return new GenericResponse<>(exportModels, (long) exportModels.size());
	}
	
	public void exportServerList(List<ServerListProjection> serverList,
			List<ServerExportModel> exportModels, ServerExportReqModel serverListModel, Set<String> zoneEntities) {
		serverList.forEach(serverProj -> {
			if (serverProj != null && serverProj.getProp() != null) {
				ServiceXml serviceXml = XmlParserUtils.convertXmlToObject(serverProj.getProp(), ServiceXml.class);
				if (serviceXml != null && serviceXml.getService() != null) {
					try {
						serviceXml.getService()
								.setServerTimeZoneId(getTimeZoneIdForExpoServer(zoneEntities, serviceXml.getService().getServerTimeZoneId()));
						if (StringUtils.hasLength(serviceXml.getService().getPassword())) {
							serviceXml.getService().setPassword(SecurityUtils.encryptData(serverListModel.getPassphrase(),
									new String(webRootPassMgr.decryptPassword(serviceXml.getService().getPassword()))
											.toCharArray()));
						}
						
						exportModels.add(new ServerExportModel(serverProj.getServerId(), serverProj.getServerName(),
								XmlParserUtils.convertObjectToXml(serviceXml)));
					} catch (Exception e) {
						logger.error("Error in pswd encrypt/decrypt", e);
					}

				}
			}
		});
		

	}
	
	public String getTimeZoneIdForExpoServer(Set<String> dbTimeZoneIds, String serverTimeZone) {
		if(!StringUtils.hasLength(serverTimeZone)) {
			serverTimeZone = ZoneId.systemDefault().getId();
		}
		if(dbTimeZoneIds.contains(serverTimeZone)) {
			return serverTimeZone;
		} else if(TimeZoneServiceImpl.getPropToBDMap().containsKey(serverTimeZone)) {
			return TimeZoneServiceImpl.getPropToBDMap().get(serverTimeZone);
		} else {
			return "UTC";
		}
	}
	
}
