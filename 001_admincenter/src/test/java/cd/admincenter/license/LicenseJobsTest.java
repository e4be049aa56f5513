/*
 * Checks licence-usage reporting by writing servers, a group and CD_LICENSE_DATA rows with SQL,
 * then querying them for one day through the list, count, detail and CSV endpoints. A random id
 * sets both the row keys and the day, so each run is likely to read a day that only its own rows
 * use. Three rows are on that day, one production, one non-production and one with no environment,
 * and a fourth is on the day before to show that other days are left out.
 */
package cd.admincenter.license;

import static org.assertj.core.api.Assertions.assertThat;

import cd.admincenter.AdminCenterTestSupport;
import cd.admincenter.license.service.LicenseServiceImpl;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

/**
 * Licence usage read from CD_LICENSE_DATA rows (written by the servers; here by SQL) on a day of its own.
 */
class LicenseJobsTest extends AdminCenterTestSupport {

	@Test
	void usageIsListedCountedAndExported() throws Exception {
		Client admin = new Client();
		admin.login("admin", "password");
		// Row keys id to id+3 and server ids id and id+1 all come from this number.
		long id = ThreadLocalRandom.current().nextLong(1000000, 1000000000);
		// The day is id mod 7000 days after a fixed start. For id 1000005 that is 6005 days later.
		LocalDate day = LocalDate.of(2001, 1, 1).plusDays(id % 7000);
		// Endpoints take the day as text in the dd.MM.yyyy pattern.
		String date = day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
		String name = "lic" + id;
		// Server id is the Windows server and id+1 the UNIX server. Their names end in "w" and
		// "u".
		jdbc.update("INSERT INTO CC_SERVER (SERVER_ID, NAME, HOST_NAME, DUAL_HOST_NAME, SERVER_OS, LOGICALLY_DELETED, NODE_TYPE_ID)"
				+ " VALUES (?, ?, 'win.local', 'win', 'WINDOWS', 0, 1), (?, ?, 'unix.local', 'unix', 'UNIX', 0, 1)", id, name + "w", id + 1, name + "u");
		// The group id holds both servers and is used for the group details and the group CSV.
		jdbc.update("INSERT INTO CC_SERVER_GROUP (SERVER_GROUP_ID, NAME, SYSTEM_DEFINED) VALUES (?, ?, '0')", id, name);
		jdbc.update("INSERT INTO CC_SERVER_SERVER_GROUP (SERVER_ID, SERVER_GROUP_ID) VALUES (?, ?), (?, ?)", id, id, id + 1, id);
		// Each row fills ID, LICENSE_TYPE, SERVER_ID, LICENSE_ENVIRONMENT,
		// MAX_SIMULTANEOUS_SESSION and METRIC_DATE. PVU_MSU is always 0, FREQUENCY 1,
		// NUMBER_OF_PARTNERS 2 and TOTAL_SESSION_SERVERED 50.
		String row = "(?, ?, ?, ?, 0, ?, 1, ?, 2, 50)";
		jdbc.update("INSERT INTO CD_LICENSE_DATA (CD_LICENSE_DATA_ID, LICENSE_TYPE, SERVER_ID, LICENSE_ENVIRONMENT, PVU_MSU,"
				+ " MAX_SIMULTANEOUS_SESSION, FREQUENCY, METRIC_DATE, NUMBER_OF_PARTNERS, TOTAL_SESSION_SERVERED) VALUES "
				+ String.join(",", row, row, row, row),
				id, "Production", id, "STANDARD", 5, day + " 10:00:00", id + 1, "Non-Production", id + 1, "SOLO", 3,
				day + " 10:00:00", id + 2, "", id + 1, "", 4, day + " 10:00:00", id + 3, "Production", id, "STANDARD", 9,
				day.minusDays(1) + " 10:00:00");

		JsonNode list = json(admin.call("GET", "/licence/get/list?environmentType=Production&licenseEdition=Standard%20Edition"
				+ "&createdDate=" + date + "&serverName=" + name, null));
		// Only row id matches. Row id+3 has the same filters but the previous day.
		assertThat(list.at("/data").findValuesAsText("id")).containsExactly(String.valueOf(id));
		assertThat(list.at("/data/0/maxSession").asInt()).isEqualTo(5);
		JsonNode byEnv = json(admin.call("GET", "/license/countByEnv?createdDate=" + date, null)).at("/data");
		// Row id+2, with an empty environment, is counted as unconfigured.
		assertThat(byEnv.toString()).isEqualTo("{\"productionCount\":1,\"nonProductionCount\":1,\"unconfiguredCount\":1}");

		// SOLO's historical high is a CEIL(..), an integer on MariaDB
		JsonNode byType = json(admin.call("GET", "/license/countByLicense/?createdDate=" + date, null)).at("/data");
		// Only the two keys below are checked. Any other entry passes through the loop unchecked.
		for (JsonNode count : byType) {
			String key = count.at("/envType").asText() + " " + count.at("/licenseEdition").asText();
			if (key.equals("Non-Production SOLO")) {
				assertThat(count.at("/countLicense").asInt()).isEqualTo(1);
				assertThat(count.at("/historicalHighUsageSolo").asDouble()).isPositive();
			} else if (key.equals("Production STANDARD")) {
				// Usage is 5 from the day's row, not 9 from the previous day's row.
				assertThat(count.at("/usage").asInt()).isEqualTo(5);
			}
		}
		// The row with an empty licence type is reported under UNSPECIFIED.
		assertThat(byType.findValuesAsText("licenseEdition")).contains("SOLO", "STANDARD", "UNSPECIFIED");

		assertThat(json(admin.call("GET", "/license/get/?serverId=" + id + "&createdDate=" + date, null)).at("/data/id")
				.asLong()).isEqualTo(id);
		// The group's two servers have three rows on the day (id, id+1 and id+2), and all three
		// are listed.
		JsonNode group = json(admin.call("GET", "/license/getLicenseDetails/" + id + "?createdDate=" + date, null));
		assertThat(group.at("/data").findValuesAsText("id")).containsExactlyInAnyOrder(String.valueOf(id),
				String.valueOf(id + 1), String.valueOf(id + 2));
		assertThat(admin.call("POST", "/license/exportCsv?createdDate=" + date, "{\"ids\":[" + id + "]}").body())
				.startsWith(LicenseServiceImpl.CSV_HEADER).contains(name + "w,win.local,5,50,Production,STANDARD");
		String groupCsv = admin.call("POST", "/license/group/exportcsv", "{\"ids\":[],\"serverGroupId\":" + id
				+ ",\"createdDate\":\"" + date + "\"}").body();
		// Four lines: the header plus the group's three rows for the day.
		assertThat(groupCsv.split("\n")).hasSize(4);
	}
}
