/*
 * Computes the dashboard server counts in one JPQL aggregate query over ServerEntity, optionally
 * limited to the servers that a role may see.
 */
package cd.admincenter.dashboard.repository;

import cd.admincenter.dashboard.model.DashboardDetailProjection;
import cd.admincenter.repository.BaseAbstractRepository;
import cd.admincenter.server.entity.ServerEntity;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Repository
public interface DashboardRepository extends BaseAbstractRepository<ServerEntity, Long> {

	/**
	 * When roleId is null this clause filters nothing. Otherwise it keeps only servers whose
	 * server group is granted to that role through RoleServerGroupEntity.
	 */
	String SERVER_ROLE_QUERY_CLAUSE_AND = " AND (:roleId is null OR server.serverId  IN "
			+ "(SELECT DISTINCT ssg.ssGroupId.serverId FROM  RoleServerGroupEntity rsg, SggAssociation asso LEFT JOIN"
			+ " SSGroupEntity ssg  ON asso.subGroupId = ssg.ssGroupId.serverGroupId  " + " WHERE rsg.roleSgId.roleId"
			+ " = :roleId AND ssg.ssGroupId.serverGroupId IN (rsg.roleSgId.serverGroupId))) ";

	/**
	 * A COUNT(CASE ...) counts only rows where the CASE yields 1, because non-matching rows yield
	 * null. For example, OS values 'Unix', 'OS390', null and 'Linux' give unix 1, zos 1, unknown 1
	 * and total 4, so the per-OS counts need not add up to the total.
	 */
	@Query(" select COUNT( CASE WHEN UPPER(serverOs) LIKE '%UNIX%' THEN 1 END) AS unixServerCount, "
			+ " COUNT( CASE WHEN UPPER(serverOs) LIKE '%WINDOWS%' THEN 1 END) AS "
			+ "windowsServerCount, COUNT( CASE WHEN UPPER(serverOs) IN ('OS390', 'ZOS390', 'MVS') "
			+ " THEN 1 END) AS zosServerCount, count(serverId) as totalServerCount, count(case when "
			+ "serverOs IS NULL then 1 end) as unknownServerCount from ServerEntity  as server "
			+ "where server.logicallyDeleted=0 AND server.nodeTypeId = 1" + SERVER_ROLE_QUERY_CLAUSE_AND)
	DashboardDetailProjection serverCount(@Param("roleId") Long roleId);
}
