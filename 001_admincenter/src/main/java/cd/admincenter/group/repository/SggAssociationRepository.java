/*
 * Spring Data JPA repository over SggAssociation rows that link a group id to a sub-group id. It
 * reads the links in both directions, resolves servers through them, and bulk-deletes links by
 * either column.
 */
package cd.admincenter.group.repository;

import cd.admincenter.repository.BaseAbstractRepository;
import cd.admincenter.server.entity.SggAssociation;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repository class to manage all the server group associations details.
 */
@Repository
public interface SggAssociationRepository extends BaseAbstractRepository<SggAssociation, Long> {

	List<SggAssociation> findByGroupIdIn(Set<Long> groupId);
	
	/**
	 * Joins each association's sub-group to the SSGroupEntity server memberships, so the result
	 * holds every server in any sub-group of the given groups, with each id listed once.
	 */
	@Query("SELECT DISTINCT ssg.ssGroupId.serverId FROM SSGroupEntity ssg, SggAssociation asso "
			+ " WHERE ssg.ssGroupId.serverGroupId = asso.subGroupId and asso.groupId IN ( ?1) ")
	List<Long> findServersIdByGroupIds(Set<Long> serverGroupId);

	@Modifying
	@Query("DELETE FROM SggAssociation asso WHERE asso.groupId= ?1")
	Integer deleteByServerGroupId(Long groupId);

	@Modifying
	@Query("DELETE FROM SggAssociation asso WHERE asso.subGroupId= ?1")
	Integer deleteServerGroupByServerGroupId(Long subGroupId);

	/**
	 * Finds the parent groups of a sub-group, leaving out any row whose group id equals the
	 * sub-group id itself.
	 */
	@Query("SELECT DISTINCT asso.groupId  FROM SggAssociation asso"
			+ " WHERE asso.subGroupId = :subGroupId AND asso.groupId <> :subGroupId ")
	Set<Long> findServerGroupBySubServerGroup(@Param("subGroupId")Long id);
	
	@Query("SELECT DISTINCT asso.subGroupId  FROM SggAssociation asso"
			+ " WHERE asso.groupId = :groupId ")
	Set<Long> findSubSGByServerGroup(@Param("groupId")Long id);

}
