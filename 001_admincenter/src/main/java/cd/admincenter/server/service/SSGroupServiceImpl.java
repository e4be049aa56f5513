/*
 * Spring service over SSGroupRepository that saves, lists, deletes and reads server-to-group
 * links, logging each call.
 */
package cd.admincenter.server.service;

import cd.admincenter.server.entity.SSGroupEntity;
import cd.admincenter.server.repository.SSGroupRepository;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SSGroupServiceImpl {
	private static final Logger logger = LogManager.getLogger(SSGroupServiceImpl.class);
	
	@Autowired
	private SSGroupRepository sSGroupRepository;


	/**
	 * Saves each link separately and keeps only the group id of each saved key, so links (server
	 * 5, group 3) and (server 6, group 3) give {3}. A null set throws before anything is saved.
	 */
	public Set<Long> saveServerServerGroup(Set<SSGroupEntity> ssGroups) {
		logger.info("SSGroupServiceImpl :: inside saveServerServerGroup for save ssg data");
		Set<Long> ssgIds = null;
		ssgIds = ssGroups.stream()
				.map(ssg -> sSGroupRepository.save(ssg).getSsGroupId().getServerGroupId())
				.collect(Collectors.toSet());
		if (logger.isDebugEnabled()) {
			logger.debug("Id's of all saved server server group : " + ssgIds);
		}
		return ssgIds;
	}

	/**
	 * The ids go straight into the repository's IN clause.
	 */
	public List<SSGroupEntity> getAllServer(List<Long> groupIds) {
		logger.info("SSGroupServiceImpl :: inside getAllServer for find all ssg where groupIds : " + groupIds);
		return sSGroupRepository.findByServerGroupIdIn(groupIds);
	}
	
	/**
	 * The count of removed links that the repository returns is discarded.
	 */
	public void deleteByServerId(Long serverId) {
		logger.info("SSGroupServiceImpl :: inside deleteByServerId for delete all ssg by server id : " + serverId);
		sSGroupRepository.deleteBySsGroupIdServerId(serverId);
	}
	
	/**
	 * Returns every link of the server, system-defined groups included, unlike
	 * findGroupsIdByServerId.
	 */
	public List<SSGroupEntity> findByServerId(Long serverId) {
		
		return sSGroupRepository.findGroupsByServerId(serverId);
	}
}
