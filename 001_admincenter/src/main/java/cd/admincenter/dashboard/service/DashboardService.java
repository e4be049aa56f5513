/*
 * Supplies the dashboard server counts for the current user.
 */
package cd.admincenter.dashboard.service;

import cd.admincenter.dashboard.model.DashboardDetailProjection;

public interface DashboardService {

	DashboardDetailProjection getServerCount();
}
