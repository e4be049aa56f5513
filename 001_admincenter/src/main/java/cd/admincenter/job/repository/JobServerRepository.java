/*
 * Exposes JobServerEntity rows keyed by Long through inherited repository operations only.
 */
package cd.admincenter.job.repository;

import cd.admincenter.job.entity.JobServerEntity;
import cd.admincenter.repository.BaseAbstractRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface JobServerRepository extends BaseAbstractRepository<JobServerEntity, Long> {

}
