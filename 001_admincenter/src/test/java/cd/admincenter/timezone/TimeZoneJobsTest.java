/*
 * Reads /timezone/list and /timezone/get as an admin and checks the zone order, the count, and the
 * display name and offset of single zones.
 */
package cd.admincenter.timezone;

import static org.assertj.core.api.Assertions.assertThat;

import cd.admincenter.AdminCenterTestSupport;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * The time zones offered by the setting timeZoneIds, sorted by offset, and one zone by its id.
 */
class TimeZoneJobsTest extends AdminCenterTestSupport {

	@Test
	void zonesOfTheSettingAreListedByOffset() throws Exception {
		Client admin = new Client();
		admin.login("admin", "password");
		JsonNode list = json(admin.call("GET", "/timezone/list", null));
		// The expected order runs from the most negative offset up to +5:30, with UTC in the
		// middle.
		assertThat(list.at("/data").findValuesAsText("zoneId")).containsExactly("America/Los_Angeles", "America/New_York",
				"UTC", "Europe/London", "Asia/Calcutta");
		assertThat(list.at("/count").asInt()).isEqualTo(5);
		assertThat(json(admin.call("GET", "/timezone/get?zoneId=Asia/Calcutta", null)).at("/data/displayName").asText())
				.isEqualTo("(UTC+5:30) Asia/Calcutta");
		// a short id of the old zone names, such as the database zones use
		assertThat(json(admin.call("GET", "/timezone/get?zoneId=IST", null)).at("/data/offSetId").asInt()).isEqualTo(330);
	}
}
