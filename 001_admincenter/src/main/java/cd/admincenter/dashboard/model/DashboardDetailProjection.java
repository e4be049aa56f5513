/*
 * Read-only view of the per-OS server counts that the dashboard count query fills.
 */
package cd.admincenter.dashboard.model;

public interface DashboardDetailProjection {

	Long getUnixServerCount();

	Long getWindowsServerCount();

	Long getZosServerCount();

	Long getUnknownServerCount();
	
	Long getTotalServerCount();
}
