/*
 * Spring Data JPA repository for SGGEntity rows keyed by a pair of group id and sub-group id. It
 * lists one group's rows and bulk-deletes rows that match either side of the pair.
 */
package cd.admincenter.group.repository;

import cd.admincenter.group.entity.SGGEntity;
import cd.admincenter.repository.BaseAbstractRepository;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ServerGroupGroupRepository extends BaseAbstractRepository<SGGEntity, Long> {

	@Query("SELECT sgg FROM SGGEntity sgg WHERE sgg.sgGroupId.groupId = :groupId "
			+ " AND  sgg.sgGroupId.subGroupId NOT IN (2,3)")
	List<SGGEntity> findByGroupId(@Param("groupId") Long id);

	@Modifying
	@Query("DELETE FROM SGGEntity sgg WHERE sgg.sgGroupId.groupId = ?1 ")
	Integer deleteByserverGroupId(Long groupId);

	@Modifying
	@Query("DELETE FROM SGGEntity sgg WHERE sgg.sgGroupId.subGroupId = ?1 ")
	Integer deleteSubGroupsByserverGroupId(Long subGroupId);

}
