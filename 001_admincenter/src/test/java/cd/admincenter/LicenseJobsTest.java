package cd.admincenter;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

/**
 * Licence usage as the servers write it into CD_LICENSE_DATA: listed, counted by environment and
 * by licence type (SOLO counts in tens, rounded up), and exported.
 */
class LicenseJobsTest extends AdminCenterTestSupport {

	private JsonNode soloProduction(Client admin) throws Exception {
		for (JsonNode usage : json(admin.call("GET", "/license/countByLicense/", null)).at("/data")) {
			if (usage.at("/envType").asText().equals("Production") && usage.at("/licenseEdition").asText().equals("SOLO")) {
				return usage;
			}
		}
		return null;
	}

	private void insertSoloProduction(long id, String server, Timestamp metricDate) {
		jdbc.update("INSERT INTO CC_SERVER (SERVER_ID, NAME, HOST_NAME, SERVER_OS, NODE_TYPE_ID, LOGICALLY_DELETED) VALUES (?, ?, 'h', 'UNIX', 1, 0)",
				id, server);
		jdbc.update("INSERT INTO CD_LICENSE_DATA (CD_LICENSE_DATA_ID, LICENSE_TYPE, SERVER_ID, LICENSE_ENVIRONMENT, PVU_MSU, "
				+ "MAX_SIMULTANEOUS_SESSION, FREQUENCY, METRIC_DATE) VALUES (?, 'Production', ?, 'SOLO', 10, 5, 1, ?)", id, id, metricDate);
	}

	@Test
	void licenceUsageIsListedCountedAndExported() throws Exception {
		Client admin = new Client();
		admin.login("admin", "password");
		long id = jdbc.queryForObject("SELECT GREATEST(COALESCE(MAX(CD_LICENSE_DATA_ID), 0), "
				+ "(SELECT COALESCE(MAX(SERVER_ID), 0) FROM CC_SERVER)) + 100000 FROM CD_LICENSE_DATA", Long.class);
		String server = unique("lic");
		// one snapshot: the latest counts are those of the newest metric date
		Timestamp now = new Timestamp(System.currentTimeMillis() / 1000 * 1000);
		try {
			insertSoloProduction(id, unique("lic"), now);
			long countBefore = soloProduction(admin).at("/countLicense").asLong();
			long productionBefore = json(admin.call("GET", "/license/countByEnv", null)).at("/data/productionCount").asLong();
			insertSoloProduction(id + 1, server, now);

			JsonNode solo = soloProduction(admin);
			assertThat(solo.at("/countLicense").asLong()).isEqualTo(countBefore + 1);
			assertThat(solo.at("/historicalHighUsageSolo").isNumber()).isTrue();
			assertThat(json(admin.call("GET", "/license/countByEnv", null)).at("/data/productionCount").asLong())
					.isEqualTo(productionBefore + 1);
			JsonNode list = json(admin.call("GET", "/licence/get/list?environmentType=Production&licenseEdition=Solo%20Edition&serverName="
					+ server, null));
			assertThat(list.at("/data").findValuesAsText("serverName")).containsExactly(server);
			assertThat(admin.call("POST", "/license/exportCsv", "{\"ids\":[" + (id + 1) + "]}").body()).contains(server);
		} finally {
			jdbc.update("DELETE FROM CD_LICENSE_DATA WHERE CD_LICENSE_DATA_ID IN (?, ?)", id, id + 1);
			jdbc.update("DELETE FROM CC_SERVER WHERE SERVER_ID IN (?, ?)", id, id + 1);
		}
	}
}
