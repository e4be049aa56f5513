/*
 * Checks the audit trail that the role and server-group endpoints leave behind, reading it back
 * through the audit-log list, detail, count, user list, CSV export and broadcast endpoints. A role
 * and a group are created under one unique name, so filtering by that name finds only this test's
 * rows. The second test signs in as a user of a newly made role and checks that this user's list
 * and count hold only broadcast entries.
 */
package cd.admincenter.audit;

import static org.assertj.core.api.Assertions.assertThat;

import cd.admincenter.AdminCenterTestSupport;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.jupiter.api.Test;

/**
 * The audit log: changes recorded by the listener and the aspect, read back through its jobs.
 */
class AuditLogJobsTest extends AdminCenterTestSupport {

	@Test
	void changesAreRecordedListedExportedAndBroadcastsPosted() throws Exception {
		Client admin = new Client();
		admin.login("admin", "password");
		String name = unique("aud");
		// The role and the group share one name, so objectType alone separates their entries in
		// the queries below.
		admin.call("POST", "/role/post", "{\"roleName\":\"" + name + "\",\"serverGroupList\":[{\"serverGroupId\":1}]}");
		admin.call("POST", "/servergroup/post", "{\"name\":\"" + name + "\",\"description\":\"d\"}");

		// Today's UTC date serves as both bounds, so the date filter still includes entries
		// written just now.
		String today = LocalDate.now(ZoneOffset.UTC).toString();
		JsonNode list = json(admin.call("POST", "/auditlogs/list", "{\"objectId\":\"" + name + "\",\"userId\":[\"admin\"],"
				+ "\"objectType\":[\"Role\"],\"fromDate\":\"" + today + "\",\"toDate\":\"" + today + "\"}"));
		// Creating a role records one row per property, Name and Server Groups. The reported count
		// must equal the number of rows returned.
		assertThat(list.at("/data").findValuesAsText("propertyName")).containsExactlyInAnyOrder("Name", "Server Groups").hasSize(list.at("/count").asInt());
		assertThat(list.at("/data").findValuesAsText("operationType")).containsOnly("Create");
		long logId = list.at("/data/0/id").asLong();
		// The detail lookup picks one property of a log entry. For Name, the changed value is the
		// role's name.
		assertThat(json(admin.call("GET", "/auditlogs?logId=" + logId + "&propertyName=Name", null)).at("/data/changedValue")
				.asText()).isEqualTo(name);
		assertThat(json(admin.call("POST", "/auditlogs/list", "{\"objectId\":\"" + name + "\",\"objectType\":[\"Server Group\"]}"))
				.at("/data/0/messageText").asText()).isEqualTo("Server Group '" + name + "' Created");
		// A date range long before this test finds none of its entries.
		assertThat(json(admin.call("POST", "/auditlogs/list", "{\"objectId\":\"" + name + "\",\"fromDate\":\"2001-01-01\","
				+ "\"toDate\":\"2001-01-02\"}")).at("/count").asInt()).isZero();

		assertThat(admin.call("GET", "/auditlogs/list/user", null).body()).contains("\"admin\"");
		// The count endpoint must agree with the total of an unfiltered list, since both are taken
		// for the same admin.
		assertThat(json(admin.call("GET", "/auditlogs/list/count", null)).at("/data").asLong())
				.isEqualTo(json(admin.call("POST", "/auditlogs/list", "{}")).at("/count").asLong());
		// The export starts with a header, and a row for the role's Name property names admin as
		// the one who made the change.
		assertThat(admin.call("POST", "/auditlogs/export/csv", "{\"objectId\":\"" + name + "\",\"objectType\":[\"Role\"]}").body())
				.contains("Object Id,Object Type,Property,Change by,Date and Time(UTC)", name + ",Role,Name,admin,");

		String text = unique("hello ");
		// A posted broadcast shows up among the dashboard messages. Up to 100 entries are read
		// from index 1 so the new one is included.
		assertThat(admin.call("POST", "/auditlogs/broadcast", "{\"messageText\":\"" + text + "\"}").statusCode()).isEqualTo(200);
		assertThat(json(admin.call("GET", "/auditlogs/dashboard/list?limit=100&startIndex=1", null)).at("/data")
				.findValuesAsText("messageText")).contains(text);
		// An empty broadcast message is refused with an error code instead of being posted.
		assertThat(json(admin.call("POST", "/auditlogs/broadcast", "{\"messageText\":\"\"}")).at("/errors/0/code").asText())
				.isEqualTo("ACBV016E");
	}

	@Test
	void aRestrictedRoleSeesAndCountsOnlyBroadcasts() throws Exception {
		Client admin = new Client();
		admin.login("admin", "password");
		String name = unique("audr");
		admin.call("POST", "/role/post", "{\"roleName\":\"" + name + "\",\"serverGroupList\":[{\"serverGroupId\":1}]}");
		long roleId = jdbc.queryForObject("SELECT ROLE_ID FROM CC_ROLE WHERE NAME=?", Long.class, name);
		createUser(admin, name + "u", roleId, "Secret#123");
		// The admin's broadcast guarantees that the restricted user has at least one visible
		// entry, so the isNotEmpty check below can pass.
		admin.call("POST", "/auditlogs/broadcast", "{\"messageText\":\"to all\"}");

		Client user = new Client();
		user.login(name + "u", "Secret#123");
		// A large limit reads the user's whole list in one page.
		JsonNode list = json(user.call("POST", "/auditlogs/list", "{\"limit\":1000,\"startIndex\":1}"));
		assertThat(list.at("/data").findValuesAsText("objectType")).isNotEmpty().containsOnly("Broadcast");
		// The count endpoint must give the same total as the list, which for this role covers
		// broadcasts only.
		assertThat(json(user.call("GET", "/auditlogs/list/count", null)).at("/data").asLong())
				.isEqualTo(list.at("/count").asLong());
	}
}
