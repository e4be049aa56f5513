/*
 * Read-only view of one deployment: package, versions, deployment time, deployer and status.
 */
package cd.admincenter.server.model;

import java.time.LocalDateTime;

public interface ServerDeploymentProjection {

    String getCurrentCdVersion();

    String getPackageName();

    String getVersion();

    LocalDateTime getDeploymentDateTime();

    String getDeployedBy();

    String getStatus();
}
