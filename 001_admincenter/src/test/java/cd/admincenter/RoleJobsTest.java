package cd.admincenter;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * The role jobs of an administrator, and their refusal to a restricted role.
 */
class RoleJobsTest extends AdminCenterTestSupport {

	private long saveRole(Client admin, String method, Long roleId, String name, long... groups) throws Exception {
		StringBuilder list = new StringBuilder();
		for (long group : groups) {
			list.append(list.length() == 0 ? "" : ",").append("{\"serverGroupId\":").append(group).append('}');
		}
		HttpResponse<String> saved = admin.call(method, method.equals("POST") ? "/role/post" : "/role/put",
				"{" + (roleId == null ? "" : "\"roleId\":" + roleId + ",") + "\"roleName\":\"" + name
						+ "\",\"roleDescription\":\"d\",\"serverGroupList\":[" + list + "]}");
		assertThat(saved.statusCode()).isEqualTo(200);
		return jdbc.queryForObject("SELECT ROLE_ID FROM CC_ROLE WHERE NAME=?", Long.class, name);
	}

	@Test
	void adminManagesRoles() throws Exception {
		Client admin = new Client();
		admin.login("admin", "password");
		String prefix = unique("rl");
		long narrow = saveRole(admin, "POST", null, prefix + "a", 1);
		long wide = saveRole(admin, "POST", null, prefix + "b", 1, 2);
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM CC_ROLE_ROLE WHERE ROLE_ID_PRIMARY=? AND ROLE_ID_SECONDARY=?",
				Long.class, wide, narrow)).isEqualTo(1);

		JsonNode byName = json(admin.call("GET", "/role/list?roleName=" + prefix + "&sortColumn=roleName&sortOrder=desc&limit=1&startIndex=2", null));
		assertThat(byName.at("/count").asLong()).isEqualTo(2);
		assertThat(byName.at("/data").findValuesAsText("roleName")).containsExactly(prefix + "a");
		long roles = json(admin.call("GET", "/role/count", null)).at("/data").asLong();
		JsonNode byUsers = json(admin.call("GET", "/role/list?sortColumn=userCount&sortOrder=asc&limit=1&startIndex=2", null));
		assertThat(byUsers.at("/count").asLong()).isEqualTo(roles);
		assertThat(byUsers.at("/data")).hasSize(1);

		saveRole(admin, "PUT", narrow, prefix + "a", 2, 3);
		assertThat(jdbc.queryForList("SELECT SERVER_GROUP_ID FROM CC_ROLE_SERVER_GROUP WHERE ROLE_ID=? ORDER BY 1", Long.class, narrow))
				.containsExactly(2L, 3L);
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM CC_ROLE_ROLE WHERE ROLE_ID_PRIMARY=? AND ROLE_ID_SECONDARY=?",
				Long.class, wide, narrow)).isZero();
		JsonNode role = json(admin.call("GET", "/role/get/" + narrow, null)).at("/data");
		assertThat(role.at("/serverGroupList").findValuesAsText("serverGroupName")).containsExactly("CD UNIX", "CD Windows");
		assertThat(admin.call("POST", "/role/exportCsv", "{\"ids\":[" + narrow + "]}").body())
				.startsWith("Role ID,Name").contains(narrow + "," + prefix + "a,d,admin");

		createUser(admin, prefix + "u", narrow, "Secret#123");
		assertThat(json(admin.call("DELETE", "/role/delete/" + narrow, null)).at("/errors/0/code").asText()).isEqualTo("ACSV00018E");
		assertThat(json(admin.call("DELETE", "/role/delete/" + adminRoleId(), null)).at("/errors/0/code").asText())
				.isEqualTo("ACSV00009E");
		assertThat(admin.call("DELETE", "/role/delete/" + wide, null).statusCode()).isEqualTo(200);

		Client restricted = new Client();
		restricted.login(prefix + "u", "Secret#123");
		assertThat(json(restricted.call("GET", "/role/list", null)).at("/errors/0/code").asText()).isEqualTo("ACSV00004E");
	}
}
