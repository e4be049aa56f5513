package cd.admincenter.dashboard.service;

import cd.admincenter.dashboard.model.DashboardDetailProjection;
import cd.admincenter.dashboard.repository.DashboardRepository;
import cd.admincenter.server.repository.ServerRepository;
import cd.admincenter.user.model.UserDetails;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DashboardServiceImpl implements DashboardService {

	@Autowired
	private UserDetails userDetail;

	@Autowired
	private DashboardRepository dashboardRepository;

	@Autowired
	private ServerRepository serverRepository;

	/**
	 * @return the current user's role id if that role has server groups,
	 *         otherwise null so that no role filter is applied
	 */
	public Long getRoleId() {
		return hasRoleServerGroup() ? userDetail.getRoleID() : null;
	}

	/**
	 * @return true if the current user's role is assigned at least one server group
	 */
	public boolean hasRoleServerGroup() {
		// Null checks come first so the repository is never queried with a null role id.
		return userDetail != null && userDetail.getRoleID() != null
				&& (serverRepository.getRoleServerGroupCount(userDetail.getRoleID())) > 0;
	}
	
	@Override
	public DashboardDetailProjection getServerCount() {
		// A role with no server groups yields null, so such users see counts for all servers
		// rather than none.
		return dashboardRepository.serverCount(getRoleId());
	}
}
