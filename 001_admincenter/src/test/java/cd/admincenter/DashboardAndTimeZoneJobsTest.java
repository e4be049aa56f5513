package cd.admincenter;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * The dashboard's server counts by operating system, and the time zones offered for servers.
 */
class DashboardAndTimeZoneJobsTest extends AdminCenterTestSupport {

	@Test
	void dashboardCountsManagedServersByOperatingSystem() throws Exception {
		Client admin = new Client();
		admin.login("admin", "password");
		JsonNode before = json(admin.call("GET", "/dashboard/server/count", null)).at("/data");
		long id = jdbc.queryForObject("SELECT COALESCE(MAX(SERVER_ID), 0) + 100000 FROM CC_SERVER", Long.class);
		String insert = "INSERT INTO CC_SERVER (SERVER_ID, NAME, NODE_TYPE_ID, LOGICALLY_DELETED, SERVER_OS) VALUES (?, ?, ?, ?, ?)";
		try {
			jdbc.update(insert, id, unique("s"), 1, 0, "Unix AIX");
			jdbc.update(insert, id + 1, unique("s"), 1, 0, "Windows 2019");
			jdbc.update(insert, id + 2, unique("s"), 1, 0, "OS390");
			jdbc.update(insert, id + 3, unique("s"), 1, 1, "Windows 2019");
			jdbc.update(insert, id + 4, unique("s"), 98, 0, "Unix AIX");
			JsonNode after = json(admin.call("GET", "/dashboard/server/count", null)).at("/data");
			assertThat(after.at("/unixServerCount").asLong() - before.at("/unixServerCount").asLong()).isEqualTo(1);
			assertThat(after.at("/windowsServerCount").asLong() - before.at("/windowsServerCount").asLong()).isEqualTo(1);
			assertThat(after.at("/zosServerCount").asLong() - before.at("/zosServerCount").asLong()).isEqualTo(1);
			assertThat(after.at("/totalServerCount").asLong() - before.at("/totalServerCount").asLong()).isEqualTo(3);
		} finally {
			jdbc.update("DELETE FROM CC_SERVER WHERE SERVER_ID BETWEEN ? AND ?", id, id + 4);
		}
	}

	@Test
	void timeZonesAreListedByOffset() throws Exception {
		Client admin = new Client();
		admin.login("admin", "password");
		JsonNode zones = json(admin.call("GET", "/timezone/list", null)).at("/data");
		assertThat(zones.findValuesAsText("zoneId")).containsExactly("America/Los_Angeles", "America/New_York", "UTC",
				"Europe/London", "Asia/Calcutta");
		assertThat(json(admin.call("GET", "/timezone/get?zoneId=Asia/Calcutta", null)).at("/data/displayName").asText())
				.isEqualTo("(UTC+5:30) Asia/Calcutta");
	}
}
