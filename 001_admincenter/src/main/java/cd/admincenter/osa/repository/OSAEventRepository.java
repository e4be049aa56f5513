/*
 * Declares JPQL lookups of ServerEntity rows on a repository typed for OSAUnprocessedEventEntity
 * with Long keys. One lookup matches location plus host name and the other matches server name,
 * and each returns an empty Optional when no row matches.
 */
package cd.admincenter.osa.repository;

import cd.admincenter.osa.entity.OSAUnprocessedEventEntity;
import cd.admincenter.repository.BaseAbstractRepository;
import cd.admincenter.server.entity.ServerEntity;

import java.util.Optional;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface OSAEventRepository extends BaseAbstractRepository<OSAUnprocessedEventEntity, Long> {

	// Looks up a server by its location and host name.
	@Query(value = "SELECT server FROM ServerEntity server WHERE server.location = :serverLocation and server.hostName= :agentServerIpAddress")
	Optional<ServerEntity> getServerDetail(@Param("serverLocation") String serverLocation,
			@Param("agentServerIpAddress") String agentServerIpAddress);

	/**
	 * Matches on the name field alone, with no location filter.
	 */
	@Query(value = "SELECT server FROM ServerEntity server WHERE server.name = :nodeName")
	Optional<ServerEntity> getServerName(@Param("nodeName") String nodeName);

}
