/*
 * Checks the dashboard's server counts by taking them before and after inserting servers straight
 * into CC_SERVER. One live server each for Windows, MVS and UNIX must raise each operating-system
 * count and the total, while a logically deleted server must not be counted.
 */
package cd.admincenter.dashboard;

import static org.assertj.core.api.Assertions.assertThat;

import cd.admincenter.AdminCenterTestSupport;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

/**
 * The dashboard's server counts by operating system.
 */
class DashboardJobsTest extends AdminCenterTestSupport {

	@Test
	void serversAreCountedByOperatingSystem() throws Exception {
		Client admin = new Client();
		admin.login("admin", "password");
		JsonNode before = json(admin.call("GET", "/dashboard/server/count", null)).at("/data");
		// A random id from a wide range keeps these rows apart from the ids of other rows and
		// other runs. The four rows use id through id+3.
		long id = ThreadLocalRandom.current().nextLong(1000000, 1000000000);
		// The fourth row is UNIX but has LOGICALLY_DELETED 1, so it must add to neither the UNIX
		// count nor the total.
		jdbc.update("INSERT INTO CC_SERVER (SERVER_ID, NAME, DUAL_HOST_NAME, SERVER_OS, LOGICALLY_DELETED, NODE_TYPE_ID) VALUES"
				+ " (?, 'w', 'w', 'Windows', 0, 1), (?, 'z', 'z', 'MVS', 0, 1), (?, 'u', 'u', 'UNIX', 0, 1), (?, 'x', 'x', 'UNIX', 1, 1)",
				id, id + 1, id + 2, id + 3);

		JsonNode after = json(admin.call("GET", "/dashboard/server/count", null)).at("/data");
		// The MVS row is expected under zosServerCount.
		for (String count : new String[] { "windowsServerCount", "zosServerCount", "unixServerCount" }) {
			assertThat(after.get(count).asLong()).as(count).isEqualTo(before.get(count).asLong() + 1);
		}
		// The total rises by 3, not 4, because the deleted row is left out.
		assertThat(after.get("totalServerCount").asLong()).isEqualTo(before.get("totalServerCount").asLong() + 3);
	}
}
