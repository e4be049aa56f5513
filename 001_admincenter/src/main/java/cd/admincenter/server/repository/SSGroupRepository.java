/*
 * Spring Data repository for the link rows between servers and server groups, keyed by the
 * composite SSGroupId of server id and server group id. Its queries read links by a set of groups,
 * by one group or by one server, and its two deletes remove every link of one server or of one
 * group.
 */
package cd.admincenter.server.repository;

import cd.admincenter.repository.BaseAbstractRepository;
import cd.admincenter.server.entity.SSGroupEntity;
import cd.admincenter.server.entity.SSGroupId;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SSGroupRepository extends BaseAbstractRepository<SSGroupEntity, SSGroupId> {
	
	@Query("SELECT ssg FROM SSGroupEntity ssg WHERE ssg.ssGroupId.serverGroupId IN (:groupId)")
	List<SSGroupEntity> findByServerGroupIdIn(@Param("groupId")List<Long> groupId);

	/**
	 * The LEFT JOIN is filtered on server columns in the WHERE clause, so links whose server is
	 * missing, logically deleted or of another node type are left out.
	 */
	@Query("SELECT ssg FROM SSGroupEntity ssg  LEFT JOIN ServerEntity server ON ssg.ssGroupId.serverId= server.serverId  WHERE  server.logicallyDeleted=0 AND server.nodeTypeId = 1 AND  ssg.ssGroupId.serverGroupId = :groupId ")
	List<SSGroupEntity> findByServerGroupId(@Param("groupId") Long groupId);
	
	@Query("SELECT ssg FROM SSGroupEntity ssg WHERE ssg.ssGroupId.serverId = :serverId ")
	List<SSGroupEntity> findGroupsByServerId(@Param("serverId") Long serverId);
	
	/**
	 * Only ids of groups whose systemDefined is 0 are returned, and repeated ids collapse in the
	 * Set.
	 */
	@Query("SELECT ssg.ssGroupId.serverGroupId FROM SSGroupEntity ssg LEFT JOIN ServerGroupEntity sg ON sg.id = ssg.ssGroupId.serverGroupId  WHERE ssg.ssGroupId.serverId = :serverId AND sg.systemDefined=0")
	Set<Long> findGroupsIdByServerId(@Param("serverId") Long serverId);

	/**
	 * Derived delete over the composite key's serverId, which returns the number of links removed.
	 */
	Integer deleteBySsGroupIdServerId(Long serverId);

	@Modifying
	@Query("DELETE FROM SSGroupEntity ssg WHERE ssg.ssGroupId.serverGroupId = ?1 ")
	Integer deleteServerByServerGroupId(Long serverGroupId);
	
}
