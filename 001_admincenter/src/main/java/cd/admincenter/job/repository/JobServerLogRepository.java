/*
 * Fetches the stored log entries of one server within one job, newest id first. The size column is
 * always the literal 0 rather than a measured length.
 */
package cd.admincenter.job.repository;

import cd.admincenter.job.entity.JobServerLogEntity;
import cd.admincenter.job.model.JobServerLogWithSizeProjection;
import cd.admincenter.repository.BaseAbstractRepository;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface JobServerLogRepository extends BaseAbstractRepository<JobServerLogEntity, Long> {

	@Query(value = "Select 0 as size, jsl.logData as logData, jsl.fileExtension as fileExtension"
			+ " from JobServerLogEntity jsl"
			+ " where jsl.job.id =:jobId AND jsl.serverId =:serverId ORDER BY jsl.id DESC", nativeQuery = false)
	List<JobServerLogWithSizeProjection> findJobServerLogByJobId(@Param("jobId") Long jobId, @Param("serverId") Long serverId);
}
