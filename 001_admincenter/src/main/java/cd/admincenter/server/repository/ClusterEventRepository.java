/*
 * Spring Data repository for ClusterEventEntity rows keyed by Long, adding nothing to the shared
 * base operations.
 */
package cd.admincenter.server.repository;

import cd.admincenter.repository.BaseAbstractRepository;
import cd.admincenter.server.entity.ClusterEventEntity;

import org.springframework.stereotype.Repository;

@Repository
public interface ClusterEventRepository extends BaseAbstractRepository<ClusterEventEntity, Long>{

}
