/*
 * Spring Data repository for ServerComponentEntity rows keyed by Long.
 */
package cd.admincenter.server.repository;

import cd.admincenter.repository.BaseAbstractRepository;
import cd.admincenter.server.entity.ServerComponentEntity;

import org.springframework.stereotype.Repository;

@Repository
public interface ServerComponentRepository
		extends BaseAbstractRepository<ServerComponentEntity, Long> {
	/**
	 * Single-result query, so more than one match for a server id fails.
	 */
	ServerComponentEntity findByServerId(Long serverId);
}
