/*
 * Drives the user endpoints over HTTP as the built-in admin and checks the results both in the
 * JSON replies and directly in the database through jdbc. The first test creates two users under a
 * shared prefix, then pages, counts, reads, exports, updates and deletes them. The second test
 * checks the error codes for a taken user id and a malformed email.
 */
package cd.admincenter;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * The user jobs of an administrator: list, count, get, create, update, delete and export.
 */
class UserJobsTest extends AdminCenterTestSupport {

	@Test
	void adminManagesUsers() throws Exception {
		Client admin = new Client();
		admin.login("admin", "password");
		// Every user here is named from this prefix, so the list filter below is expected to match
		// only the two users created in this test, as the count of 2 requires.
		String prefix = unique("usr");
		long first = createUser(admin, prefix + "a", adminRoleId(), "Secret#123");
		long second = createUser(admin, prefix + "b", adminRoleId(), "Secret#123");

		// Sorted by userId descending, the two users come as b then a. With limit=1, startIndex=2
		// picks the second one, a, while /count still reports both filtered rows.
		JsonNode page = json(admin.call("GET", "/user/list?userName=" + prefix
				+ "&sortColumn=userId&sortOrder=desc&limit=1&startIndex=2", null));
		assertThat(page.at("/count").asLong()).isEqualTo(2);
		assertThat(page.at("/data").findValuesAsText("userId")).containsExactly(prefix + "a");
		long count = json(admin.call("GET", "/user/count", null)).at("/data").asLong();
		// The count endpoint covers every row in CC_USER, not only this test's users.
		assertThat(count).isEqualTo(jdbc.queryForObject("SELECT COUNT(*) FROM CC_USER", Long.class));
		assertThat(json(admin.call("GET", "/user/get/" + first, null)).at("/data/userId").asText()).isEqualTo(prefix + "a");

		String csv = admin.call("POST", "/user/exportCsv", "{\"ids\":[" + first + "," + second + "]}").body();
		// Three lines: the CSV header plus one row for each of the two requested ids.
		assertThat(csv.split("\n")).hasSize(3);
		assertThat(csv).startsWith("User ID,Email ID").contains(prefix + "b," + prefix + "b@localhost");

		Client user = new Client();
		user.login(prefix + "a", "Secret#123");
		String roleName = unique("role");
		admin.call("POST", "/role/post", "{\"roleName\":\"" + roleName + "\",\"serverGroupList\":[{\"serverGroupId\":1}]}");
		long otherRole = jdbc.queryForObject("SELECT ROLE_ID FROM CC_ROLE WHERE NAME=?", Long.class, roleName);
		// Changes user a's email and moves a to the new role while a still has an open session.
		HttpResponse<String> updated = admin.call("PUT", "/user/put", MAPPER.createObjectNode().put("id", first)
				.put("email", prefix + "a@example.com").put("roleId", otherRole).toString());
		assertThat(updated.statusCode()).isEqualTo(200);
		// After that change, the session user a opened earlier is refused with 401.
		assertThat(user.call("GET", "/user/count", null).statusCode()).isEqualTo(401);

		long adminId = jdbc.queryForObject("SELECT ID FROM CC_USER WHERE USER_ID='admin'", Long.class);
		// Trying to delete the signed-in admin's own account returns an error code rather than
		// deleting it.
		assertThat(json(admin.call("DELETE", "/user/delete/" + adminId, null)).at("/errors/0/code").asText())
				.isEqualTo("ACUS00019E");
		// Requesting a password reset for b leaves a CC_USER_ACTIVATION row, which deleting b must
		// then remove, as the zero count below checks.
		admin.call("POST", "/api/auth/forgotPassword", MAPPER.createObjectNode().put("userId", prefix + "b").toString());
		assertThat(admin.call("DELETE", "/user/delete/" + second, null).statusCode()).isEqualTo(200);
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM CC_USER_ACTIVATION WHERE USER_ID=?", Long.class, prefix + "b"))
				.isZero();
		// Once b is deleted, reading it back answers 400.
		assertThat(admin.call("GET", "/user/get/" + second, null).statusCode()).isEqualTo(400);
	}

	@Test
	void newUserNeedsAFreeUserIdAndAWellFormedMail() throws Exception {
		Client admin = new Client();
		admin.login("admin", "password");
		HttpResponse<String> taken = admin.call("POST", "/user/post", MAPPER.createObjectNode().put("userId", "admin")
				.put("email", "admin@localhost").put("roleId", adminRoleId()).toString());
		// A user id that already exists is rejected with its own error code.
		assertThat(json(taken).at("/errors").findValuesAsText("code")).contains("ACUS00005E");
		HttpResponse<String> badMail = admin.call("POST", "/user/post", MAPPER.createObjectNode()
				.put("userId", unique("mail")).put("email", "not-a-mail").put("roleId", adminRoleId()).toString());
		assertThat(json(badMail).at("/errors").findValuesAsText("code")).contains("ACUS00010E");
	}
}
