package cd.admincenter.osa.service;

import cd.admincenter.osa.controller.OSAEventRestControllerImpl;
import cd.admincenter.osa.model.OSAUnprocessedEventModel;
import cd.admincenter.server.entity.SSGroupEntity;
import cd.admincenter.server.entity.ServerComponentEntity;
import cd.admincenter.server.entity.ServerEntity;
import cd.admincenter.server.exception.ServerException;
import cd.admincenter.server.model.ModifiableServerModel;
import cd.admincenter.server.model.ServerModel;
import cd.admincenter.server.repository.ServerComponentRepository;
import cd.admincenter.server.service.SSGroupServiceImpl;
import cd.admincenter.server.service.ServerNetworkServiceImpl;
import cd.admincenter.server.service.ServerServiceImpl;
import cd.admincenter.server.service.ValidatorUtil;
import cd.security.CryptoException;
import cd.security.provider.SCIProviderException;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.validation.BindException;

@Service
public class OSAEventServiceImpl implements OSAEventService {

	private static final Logger LOGGER = LogManager.getLogger(OSAEventRestControllerImpl.class.getName());
	/**
	 * Used for the name clash check and for the final updateServer or saveServer call.
	 */
	@Autowired
	private ServerServiceImpl serverService;
	/**
	 * Read only on the update path, to reuse the server's stored component row.
	 */
	@Autowired
	private ServerComponentRepository componentRepository;
	/**
	 * Supplies the group memberships that are carried over when an existing server is updated.
	 */
	@Autowired
	private SSGroupServiceImpl ssGroupServiceImpl;
	@Autowired
	ValidatorUtil validatorUtil;
	/**
	 * Finds the existing server, if any, by agent address and API port.
	 */
	@Autowired
	private ServerNetworkServiceImpl serverNetworkService;

	/**
	 * Events are handled one at a time in list order, and a failure in one does not stop the rest.
	 * For example, with three events where the second fails validation, the result is [200, 400,
	 * 200]. An empty list gives an empty result.
	 */
	@Override
	public List<ResponseEntity<Object>> createOSAEvent(List<OSAUnprocessedEventModel> osaEventModel,
			final HttpServletRequest request) {
		LOGGER.info("Inside class OSAEventServiceImpl processing createOSAEvent method");
		List<ResponseEntity<Object>> responseList = new ArrayList<>();
		// Declared outside the loop so the catch block can still read the event that failed and
		// take its correlation id.
		OSAUnprocessedEventModel osaEModel = null;
		ResponseEntity<Object> output = null;
		// A null list throws NullPointerException here, outside the try, so it leaves the method
		// instead of becoming a 400 entry.
		for (int i = 0; i < osaEventModel.size(); i++) {
			osaEModel = osaEventModel.get(i);
			try {
				// Validation runs before any lookup or write, so an invalid event persists nothing
				// and goes straight to the catch block.
				validatorUtil.modelValidate(osaEModel, osaEModel.getClass());
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Inside class OSAEventServiceImpl processing createOSAEvent method with given request osa event model "
							+ osaEModel);
				}
				Long serverCreatedId = serverCheckup(osaEModel, request);
				// When serverCheckup returns null, no entry is added for that event, so the result
				// can be shorter than the input list.
				if (serverCreatedId != null) {
					output = new ResponseEntity<Object>("OSA event successfully persisted", HttpStatus.OK);
					responseList.add(output);
				}
			} catch (Exception e) {
				// Every exception type lands here, including the IllegalStateException wrappers
				// from serverCheckup, and each one is reported as 400 with the exception message
				// as body.
				LOGGER.error(
						"Inside class OSAEventServiceImpl, processing createOSAEvent method exception occured while validating and persisting OSA Event json",
						e);
				// The header is always present: it holds the event's correlation id when set, and
				// the literal "no correlation id" otherwise.
				if (osaEModel.getCorrelationId() != null) {
					String correlationID = osaEModel.getCorrelationId();
					output = ResponseEntity.badRequest().header("X-CORRELATION-ID", correlationID).body(e.getMessage());
				} else {
					output = ResponseEntity.badRequest().header("X-CORRELATION-ID", "no correlation id")
							.body(e.getMessage());
				}
				LOGGER.error(
						"Inside class OSAEventServiceImpl, processing createOSAEvent in exception block ::" + e);
				responseList.add(output);
			}
		}
		return responseList;

	}

	/**
	 * Changes the given model in place (agent address and possibly server name), so the caller's
	 * event object reflects those changes afterwards. Returns the id from updateServer or
	 * saveServer.
	 */
	private Long serverCheckup(OSAUnprocessedEventModel osaeModel, HttpServletRequest request) {
		/**
		 * If agent ip address is 0.0.0.0, then we are trying to take in bound http
		 * request ip address and assigning it to agent ip address.
		 */
		if ("0.0.0.0".equals(osaeModel.getAgentServerIpAddress())) {
			// This must happen before the lookup below, because the lookup and every address field
			// set later read the replaced value.
			osaeModel.setAgentServerIpAddress(request.getRemoteAddr());
		}

		// A null result, or an entity without an id, sends the event down the create branch at the
		// bottom.
		ServerEntity serverEntity = serverNetworkService.getServerEntity(osaeModel.getAgentServerIpAddress(),
				osaeModel.getServerApiPort());
		// Passes the matched server's id, or null when none matched.
		if (serverService.serverNameExists(osaeModel.getServerName(),
				serverEntity != null ? serverEntity.getServerId() : null)) {
			// The suffix comes from the hash of the current time in milliseconds as a string, so
			// "srv1" becomes "srv1_" followed by that number.
			osaeModel.setServerName(
					osaeModel.getServerName() + "_" + Math.abs(String.valueOf(System.currentTimeMillis()).hashCode()));
		}
		// If updateServer or saveServer throws one of the caught exceptions, it is logged and
		// rethrown, so the caller reports a failure for that event.
		Long id = 1L;
		ServerModel servModel = null;
		ModifiableServerModel modServModel = null;
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Inside class OSAEventRestControllerImpl, processing serverCheckup method");
		}

		// Chooses between updating the matched server and creating a new one.
		if (serverEntity != null && serverEntity.getServerId() != null) {
			LOGGER.info(
					"Inside serverCheckup method, setting modifiable server model from osa for existing server details");
			modServModel = new ModifiableServerModel();
			List<SSGroupEntity> ssGroups = ssGroupServiceImpl.findByServerId(serverEntity.getServerId());
			Set<Long> ssGroupList = null;
			// With no groups, ssGroupList stays null rather than empty, and that null is what gets
			// set on the model.
			if (!CollectionUtils.isEmpty(ssGroups)) {
				ssGroupList = ssGroups.stream().map(ssGroup -> ssGroup.getSsGroupId().getServerGroupId())
						.collect(Collectors.toSet());
			}
			id = serverEntity.getServerId();
			modServModel.setServerId(id);
			modServModel.setAgentPort(osaeModel.getAgentPort());
			modServModel.setApiPort(osaeModel.getServerApiPort());
			modServModel.setAgentVersion(osaeModel.getAgentVersion());
			modServModel.setServerVersion(osaeModel.getServerVersion());
			modServModel.setServerOsType(osaeModel.getPlatformCategory());
			// Stamped in UTC. The create branch sets no modified date.
			modServModel.setModifiedDate(LocalDateTime.now(ZoneId.of("UTC")));
			// An empty or missing timezone leaves both the override flag and the zone id unset, so
			// the server-provided zone is not marked as ignored.
			if (StringUtils.hasLength(osaeModel.getTimezone())) {
				modServModel.setIgnoreServerProvidedTZ(Boolean.TRUE);
				modServModel.setServerTimeZoneId(osaeModel.getTimezone());
			}
			modServModel.setConnectionType(osaeModel.getConnectionType());
			modServModel.setServerAddress(osaeModel.getAgentServerIpAddress());
			modServModel.setServerName(osaeModel.getServerName());
			modServModel.setLocation(osaeModel.getServerLocation());
			modServModel.setArchitecture(osaeModel.getArchitecturePseudo());
			modServModel.setPlatform(osaeModel.getPlatformPseudo());
			modServModel.setOsVersion(osaeModel.getPlatformRaw());
			modServModel.setServerGroups(ssGroupList);
			modServModel.setCdStatus(osaeModel.getCdStatus());

			LOGGER.info(
					"Inside serverCheckup method, setting server component entity details from osa for existing server component details");
			ServerComponentEntity serverComponent = componentRepository.findByServerId(id);
			// With no stored component, a fresh one gets the same fixed type, excluded and shared
			// values the create branch uses.
			if (serverComponent == null) {
				serverComponent = new ServerComponentEntity();
				serverComponent.setType("cdagent");
				serverComponent.setExcluded("N");
				serverComponent.setShared("N");
			} else {
				// The component is flagged dirty only when its stored hash code equals the one
				// sent in the event.
				if (serverComponent.getServerComponentHashCode() == osaeModel.getServerComponentHashCode()) {
					serverComponent.setDirty(true);
				}
			}
			serverComponent.setPort(osaeModel.getAgentPort());
			serverComponent.setProtocol(osaeModel.getConnectionType());
			// Status is forced to "UP" on every event, and the description takes the event's
			// status text.
			serverComponent.setStatus("UP");
			serverComponent.setDescription(osaeModel.getStatus());
			serverComponent.setHostname(osaeModel.getAgentServerIpAddress());
			serverComponent.setProtocol(osaeModel.getConnectionType());
			serverComponent.setPort(osaeModel.getAgentPort());
			serverComponent.setLocation(osaeModel.getServerLocation());

			// These checked exceptions are logged and rethrown here. Like any other exception they
			// reach createOSAEvent and become a 400 response.
			try {
				// The id is replaced by whatever updateServer returns, and that value is what
				// serverCheckup hands back.
				id = serverService.updateServer(modServModel, serverComponent, osaeModel);
				LOGGER.info("Inside serverCheckup method, modified server entity id is :" + id);
			} catch (ServerException e) {
				LOGGER.error(
						"Inside OSAEventServiceImpl class, in serverCheckup method server exception occured while updating dynamic server via agent osa event",
						e);
				// The message and cause are kept, so the 400 body in createOSAEvent shows the
				// original exception's message.
				throw new IllegalStateException(e.getMessage(), e);
			} catch (BindException e) {
				LOGGER.error(
						"Inside OSAEventServiceImpl class, in serverCheckup method bind exception occured while updating dynamic server via agent osa event",
						e);
				// Same wrapping as above, so the original message reaches the 400 body.
				throw new IllegalStateException(e.getMessage(), e);
			} catch (CryptoException e) {
				LOGGER.error(
						"Inside OSAEventServiceImpl class, in serverCheckup method CryptoException occured while updating dynamic server via agent osa event",
						e);
				throw new IllegalStateException(e.getMessage(), e);
			} catch (IOException e) {
				LOGGER.error(
						"Inside OSAEventServiceImpl class, in serverCheckup method IOException occured while updating dynamic server via agent osa event",
						e);
				throw new IllegalStateException(e.getMessage(), e);
			} catch (SCIProviderException e) {
				LOGGER.error(
						"Inside OSAEventServiceImpl class, in serverCheckup method SCIProviderException occured while updating dynamic server via agent osa event",
						e);
				throw new IllegalStateException(e.getMessage(), e);
			}
		} else {
			LOGGER.info("Inside serverCheckup method, adding new server model details from osa");
			// Unlike the update branch, no server id, server groups or modified date are set here.
			servModel = new ServerModel();
			servModel.setAgentPort(osaeModel.getAgentPort());
			servModel.setApiPort(osaeModel.getServerApiPort());
			servModel.setAgentVersion(osaeModel.getAgentVersion());
			servModel.setConnectionType(osaeModel.getConnectionType());
			servModel.setServerAddress(osaeModel.getAgentServerIpAddress());
			servModel.setLocation(osaeModel.getServerLocation());
			servModel.setServerOsType(osaeModel.getPlatformCategory());
			servModel.setServerVersion(osaeModel.getServerVersion());
			servModel.setServerName(osaeModel.getServerName());
			if (StringUtils.hasLength(osaeModel.getTimezone())) {
				servModel.setIgnoreServerProvidedTZ(Boolean.TRUE);
				servModel.setServerTimeZoneId(osaeModel.getTimezone());
			}
			servModel.setArchitecture(osaeModel.getArchitecturePseudo());
			servModel.setPlatform(osaeModel.getPlatformPseudo());
			servModel.setOsVersion(osaeModel.getPlatformRaw());
			servModel.setCdStatus(osaeModel.getCdStatus());

			LOGGER.info("Inside serverCheckup method, adding new server component entity details from osa");
			ServerComponentEntity serverComponentEntity = new ServerComponentEntity();
			// A new component always gets this fixed description, whereas updates take the
			// description from the event's status.
			serverComponentEntity.setDescription("Agent is configured");
			serverComponentEntity.setHostname(osaeModel.getAgentServerIpAddress());
			serverComponentEntity.setProtocol(osaeModel.getConnectionType());
			serverComponentEntity.setType("cdagent");
			serverComponentEntity.setExcluded("N");
			serverComponentEntity.setPort(osaeModel.getAgentPort());
			serverComponentEntity.setShared("N");
			serverComponentEntity.setStatus("UP");
			serverComponentEntity.setLocation(osaeModel.getServerLocation());

			// Same handling as the update path: these exceptions are logged and rethrown.
			try {
				// Returns the id of the saved server, which replaces the initial value of id.
				id = serverService.saveServer(servModel, serverComponentEntity, osaeModel);
				LOGGER.info("Inside serverCheckup method, new server entity id is :" + id);
			} catch (BindException e) {
				LOGGER.error(
						"Inside OSAEventServiceImpl class, in serverCheckup method BindException occured while adding dynamic server via agent osa event",
						e);
				// Wrapped with its message and cause so createOSAEvent can report it as a 400.
				throw new IllegalStateException(e.getMessage(), e);
			} catch (CryptoException e) {
				LOGGER.error(
						"Inside OSAEventServiceImpl class, in serverCheckup method CryptoException occured while adding dynamic server via agent osa event",
						e);
				throw new IllegalStateException(e.getMessage(), e);
			} catch (IOException e) {
				LOGGER.error(
						"Inside OSAEventServiceImpl class, in serverCheckup method IOException occured while adding dynamic server via agent osa event",
						e);
				throw new IllegalStateException(e.getMessage(), e);
			} catch (SCIProviderException e) {
				LOGGER.error(
						"Inside OSAEventServiceImpl class, in serverCheckup method SCIProviderException occured while adding dynamic server via agent osa event",
						e);
				throw new IllegalStateException(e.getMessage(), e);
			}
		}

		// Holds the id from updateServer or saveServer, since each branch either sets it or
		// throws.
		return id;

	}
}
