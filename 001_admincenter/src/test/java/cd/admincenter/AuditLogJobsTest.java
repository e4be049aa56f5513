package cd.admincenter;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/**
 * Changes are recorded in the audit log by themselves; the log is read, filtered, counted and
 * exported, and a restricted role sees only the broadcasts.
 */
class AuditLogJobsTest extends AdminCenterTestSupport {

	@Test
	void changesAreLoggedAndReadBack() throws Exception {
		Client admin = new Client();
		admin.login("admin", "password");
		String name = unique("au");
		admin.call("POST", "/role/post", "{\"roleName\":\"" + name + "\",\"roleDescription\":\"one\",\"serverGroupList\":[{\"serverGroupId\":1}]}");
		long roleId = jdbc.queryForObject("SELECT ROLE_ID FROM CC_ROLE WHERE NAME=?", Long.class, name);
		admin.call("PUT", "/role/put", "{\"roleId\":" + roleId + ",\"roleName\":\"" + name
				+ "\",\"roleDescription\":\"two\",\"serverGroupList\":[{\"serverGroupId\":1},{\"serverGroupId\":2}]}");

		String today = LocalDate.now().toString();
		String filter = "{\"limit\":50,\"startIndex\":1,\"objectId\":\"" + name + "\",\"userId\":[\"admin\"],\"objectType\":[\"Role\"],\"fromDate\":\""
				+ today + "\",\"toDate\":\"" + today + "\"}";
		JsonNode logs = json(admin.call("POST", "/auditlogs/list", filter)).at("/data");
		assertThat(logs.findValuesAsText("operationType")).contains("Create", "Update");
		assertThat(logs.findValuesAsText("propertyName")).contains("RoleDescription", "Server Groups");
		JsonNode change = logs.findParents("propertyName").stream()
				.filter(n -> n.at("/propertyName").asText().equals("RoleDescription")).findFirst().get();
		assertThat(change.at("/originalValue").asText()).isEqualTo("one");
		assertThat(change.at("/changedValue").asText()).isEqualTo("two");
		assertThat(json(admin.call("GET", "/auditlogs?logId=" + change.at("/id").asLong() + "&propertyName=RoleDescription", null))
				.at("/data/changedValue").asText()).isEqualTo("two");
		assertThat(json(admin.call("GET", "/auditlogs/list/user", null)).at("/data").toString()).contains("\"admin\"");
		assertThat(admin.call("POST", "/auditlogs/export/csv", filter.replace("\"limit\":50,\"startIndex\":1,", "")).body())
				.contains(name).contains("RoleDescription");

		String message = unique("hello");
		assertThat(admin.call("POST", "/auditlogs/broadcast", "{\"messageText\":\"" + message + "\"}").statusCode()).isEqualTo(200);
		assertThat(json(admin.call("GET", "/auditlogs/dashboard/list?limit=500&startIndex=1", null)).at("/data")
				.findValuesAsText("messageText")).contains(message);
	}

	@Test
	void restrictedRoleSeesAndCountsOnlyBroadcasts() throws Exception {
		Client admin = new Client();
		admin.login("admin", "password");
		String name = unique("ar");
		admin.call("POST", "/role/post", "{\"roleName\":\"" + name + "\",\"serverGroupList\":[{\"serverGroupId\":1}]}");
		createUser(admin, name + "u", jdbc.queryForObject("SELECT ROLE_ID FROM CC_ROLE WHERE NAME=?", Long.class, name), "Secret#123");
		admin.call("POST", "/auditlogs/broadcast", "{\"messageText\":\"to all\"}");

		Client restricted = new Client();
		restricted.login(name + "u", "Secret#123");
		JsonNode logs = json(restricted.call("POST", "/auditlogs/list", "{\"limit\":500,\"startIndex\":1}"));
		assertThat(logs.at("/data").findValuesAsText("objectType")).isNotEmpty().containsOnly("Broadcast");
		long broadcasts = jdbc.queryForObject("SELECT COUNT(*) FROM CC_AUDIT_LOG WHERE OBJECT_TYPE='Broadcast'", Long.class);
		assertThat(json(restricted.call("GET", "/auditlogs/list/count", null)).at("/data").asLong()).isEqualTo(broadcasts);
		assertThat(json(admin.call("GET", "/auditlogs/list/count", null)).at("/data").asLong()).isGreaterThan(broadcasts);
	}
}
