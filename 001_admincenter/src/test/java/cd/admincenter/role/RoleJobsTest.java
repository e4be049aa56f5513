/*
 * Exercises the role endpoints as a logged-in admin and checks their effects in the tables: the
 * role to server-group links in CC_ROLE_SERVER_GROUP and the sub-role links in CC_ROLE_ROLE. The
 * tests expect one role to become a sub-role of another when its group set is contained in the
 * other's. They also expect the list to filter, sort and page while reporting the full count, and
 * a delete to remove a role's links. The second test logs in as a user of a restricted role and
 * checks the error code of each refused call and of the protected roles.
 */
package cd.admincenter.role;

import static org.assertj.core.api.Assertions.assertThat;

import cd.admincenter.AdminCenterTestSupport;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The role jobs of an administrator over HTTPS as the web UI calls them, and the rules they rest on.
 */
class RoleJobsTest extends AdminCenterTestSupport {

	/** The body of /role/post (roleId null) or /role/put with the given server groups. */
	static String role(Long roleId, String name, long... groupIds) {
		// For role(7L, "x", 1, 2) the body is
		// {"roleId":7,"roleName":"x","roleDescription":"d","serverGroupList":[{"serverGroupId":1},{"serverGroupId":2}]};
		// with no ids the list is empty.
		StringBuilder groups = new StringBuilder();
		for (long groupId : groupIds) {
			// A comma goes only before the second and later entries.
			groups.append(groups.length() == 0 ? "" : ",").append("{\"serverGroupId\":").append(groupId).append('}');
		}
		return "{" + (roleId == null ? "" : "\"roleId\":" + roleId + ",") + "\"roleName\":\"" + name
				+ "\",\"roleDescription\":\"d\",\"serverGroupList\":[" + groups + "]}";
	}

	long createRole(Client admin, String name, long... groupIds) throws Exception {
		HttpResponse<String> created = admin.call("POST", "/role/post", role(null, name, groupIds));
		assertThat(created.statusCode()).as(created.body()).isEqualTo(200);
		// The id is looked up by the unique role name, since the response body is only used for
		// the failure message.
		return jdbc.queryForObject("SELECT ROLE_ID FROM CC_ROLE WHERE NAME=?", Long.class, name);
	}

	/** A server group of this test's own, so that no other role shares its groups. */
	long serverGroup(String name) {
		// Derived from the nanosecond clock so that two groups created in a row get different ids.
		long id = 1000000 + System.nanoTime() % 1000000000;
		jdbc.update("INSERT INTO CC_SERVER_GROUP (SERVER_GROUP_ID, NAME, SYSTEM_DEFINED) VALUES (?, ?, '0')", id, name);
		return id;
	}

	/**
	 * Ids of the roles linked as secondary to the given primary role.
	 */
	List<Long> subRoles(long roleId) {
		return jdbc.queryForList("SELECT ROLE_ID_SECONDARY FROM CC_ROLE_ROLE WHERE ROLE_ID_PRIMARY=?", Long.class, roleId);
	}

	@Test
	void adminManagesRolesAndTheirServerGroups() throws Exception {
		Client admin = new Client();
		admin.login("admin", "password");
		String prefix = unique("rl");
		long g1 = serverGroup(prefix + "g1");
		long g2 = serverGroup(prefix + "g2");
		// Role a holds g1 and g2 and b holds only g1, so b is expected as a's sub-role and not the
		// other way round.
		long a = createRole(admin, prefix + "a", g1, g2);
		long b = createRole(admin, prefix + "b", g1);
		assertThat(jdbc.queryForList("SELECT SERVER_GROUP_ID FROM CC_ROLE_SERVER_GROUP WHERE ROLE_ID=?", Long.class, a))
				.containsExactlyInAnyOrder(g1, g2);
		assertThat(subRoles(a)).containsExactly(b);
		assertThat(subRoles(b)).isEmpty();

		// equal group sets: each role is the other's sub-role, once
		assertThat(admin.call("PUT", "/role/put", role(b, prefix + "b", g1, g2)).statusCode()).isEqualTo(200);
		assertThat(subRoles(a)).containsExactly(b);
		assertThat(subRoles(b)).containsExactly(a);

		// Gives role a one user, so a sorts first when sorting descending by user count.
		createUser(admin, prefix + "u", a, "Secret#123");
		// The prefix filter, a descending sort by name and one row per page: page one holds b,
		// while count still covers both roles.
		JsonNode byName = json(admin.call("GET", "/role/list?roleName=" + prefix
				+ "&sortColumn=roleName&sortOrder=desc&limit=1&startIndex=1", null));
		assertThat(byName.at("/count").asLong()).isEqualTo(2);
		assertThat(byName.at("/data").findValuesAsText("roleName")).containsExactly(prefix + "b");
		// by user count the second page holds the other role, and the count is that of all roles
		JsonNode byUsers = json(admin.call("GET", "/role/list?roleName=" + prefix
				+ "&sortColumn=userCount&sortOrder=desc&limit=1&startIndex=2", null));
		assertThat(byUsers.at("/data/0/roleName").asText()).isEqualTo(prefix + "a");
		assertThat(byUsers.at("/data/0/userCount").asInt()).isEqualTo(1);
		assertThat(byUsers.at("/count").asLong()).isEqualTo(2);
		// without a sort order, ascending as in the other lists
		assertThat(json(admin.call("GET", "/role/list?roleName=" + prefix + "&sortColumn=userCount", null)).at("/data")
				.findValuesAsText("roleName")).containsExactly(prefix + "b", prefix + "a");

		// Compared with the whole table, as this count is not filtered.
		assertThat(json(admin.call("GET", "/role/count", null)).at("/data").asLong())
				.isEqualTo(jdbc.queryForObject("SELECT COUNT(*) FROM CC_ROLE", Long.class));
		JsonNode got = json(admin.call("GET", "/role/get/" + b, null)).at("/data");
		assertThat(got.at("/serverGroupList").findValuesAsText("serverGroupName")).containsExactlyInAnyOrder(
				prefix + "g1", prefix + "g2");
		// The CSV row holds the id, the name, description d, then admin, then the user count 1
		// before the bracketed group names.
		assertThat(admin.call("POST", "/role/exportCsv", "{\"ids\":[" + a + "]}").body()).startsWith("Role ID,Name")
				.contains(a + "," + prefix + "a,d,admin,", ",1,[", prefix + "g2");

		// Deleting b must also drop its group links and its link as a's sub-role; reading it
		// afterwards gives 400.
		assertThat(admin.call("DELETE", "/role/delete/" + b, null).statusCode()).isEqualTo(200);
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM CC_ROLE_SERVER_GROUP WHERE ROLE_ID=?", Long.class, b)).isZero();
		assertThat(subRoles(a)).isEmpty();
		assertThat(admin.call("GET", "/role/get/" + b, null).statusCode()).isEqualTo(400);
	}

	@Test
	void restrictedRolesAreRefusedAndRolesInUseStay() throws Exception {
		Client admin = new Client();
		admin.login("admin", "password");
		String name = unique("rr");
		// The role holds only group 1; its user is expected to be refused list, count and create
		// with ACSV00004E.
		long restricted = createRole(admin, name, 1);
		createUser(admin, name + "u", restricted, "Secret#123");
		Client user = new Client();
		user.login(name + "u", "Secret#123");
		for (HttpResponse<String> refused : List.of(user.call("GET", "/role/list", null), user.call("GET", "/role/count", null),
				user.call("POST", "/role/post", role(null, name + "x", 1)))) {
			assertThat(json(refused).at("/errors/0/code").asText()).isEqualTo("ACSV00004E");
		}

		// A role that still has a user cannot be deleted.
		assertThat(json(admin.call("DELETE", "/role/delete/" + restricted, null)).at("/errors/0/code").asText())
				.isEqualTo("ACSV00018E");
		// The admin role can neither be deleted nor, below, renamed, each with its own code.
		assertThat(json(admin.call("DELETE", "/role/delete/" + adminRoleId(), null)).at("/errors/0/code").asText())
				.isEqualTo("ACSV00009E");
		assertThat(json(admin.call("PUT", "/role/put", role(adminRoleId(), "superuser"))).at("/errors/0/code").asText())
				.isEqualTo("ACSV00003E");
		// A role without server groups is refused, and so is a name sent as an array instead of a
		// string.
		assertThat(json(admin.call("POST", "/role/post", role(null, name))).at("/errors/0/code").asText())
				.isEqualTo("ACSV00005E");
		assertThat(json(admin.call("POST", "/role/post", "{\"roleName\":[]}")).at("/errors/0/code").asText()).isEqualTo("ACBV029E");
	}
}
