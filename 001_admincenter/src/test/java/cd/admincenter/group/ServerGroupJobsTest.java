/*
 * Tests the server-group endpoints over HTTP as the admin and checks CC_SERVER_GROUP_ASSOCIATION
 * after each change. That table holds, for each group, its own id and the ids of all groups below
 * it at any depth. Each test builds a small tree with createGroup and compares sorted association
 * lists before and after updates, covering shared children, the removal of a nested child, and
 * deletes blocked by a role link.
 */
package cd.admincenter.group;

import static org.assertj.core.api.Assertions.assertThat;

import cd.admincenter.AdminCenterTestSupport;
import cd.admincenter.server.ServerJobsTest;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Server groups over HTTPS: the group tree is kept flattened in CC_SERVER_GROUP_ASSOCIATION.
 */
class ServerGroupJobsTest extends AdminCenterTestSupport {

	/**
	 * A new client and roleId are set before every test.
	 */
	Client admin;

	long roleId;

	@BeforeEach
	void signIn() throws Exception {
		admin = new Client();
		// The login reply carries the admin's role id, which is later linked to a group to block
		// its delete.
		roleId = json(admin.login("admin", "password")).at("/data/roleId").asLong();
	}

	/**
	 * Asserts a 200 reply and takes the new id from the /data text by dropping every non-digit. A
	 * text such as "Created 42" gives 42, but any other digits in that text would be joined into
	 * the number.
	 */
	long createGroup(String body) throws Exception {
		HttpResponse<String> created = admin.call("POST", "/servergroup/post", body);
		assertThat(created.statusCode()).as(created.body()).isEqualTo(200);
		return Long.parseLong(json(created).at("/data").asText().replaceAll("\\D", ""));
	}

	/**
	 * Returns the group's sub-group ids in ascending order as a list string, such as "[12, 15]". A
	 * group with no rows gives "[]".
	 */
	String associations(long groupId) {
		return jdbc.queryForList("SELECT SUB_GROUP_ID FROM CC_SERVER_GROUP_ASSOCIATION WHERE GROUP_ID = ? ORDER BY SUB_GROUP_ID",
				Long.class, groupId).toString();
	}

	@Test
	void groupsAreCreatedUpdatedListedExportedAndDeleted() throws Exception {
		String name = unique("sg");
		long serverId = ServerJobsTest.createServer(admin, unique("srv"));
		long child = createGroup("{\"name\":\"" + name + "c\",\"servers\":[" + serverId + "]}");
		long parent = createGroup("{\"name\":\"" + name + "p\",\"childGroups\":[" + child + "]}");
		// The parent's rows hold both its child and the parent itself.
		assertThat(associations(parent)).isEqualTo("[" + child + ", " + parent + "]");
		assertThat(json(admin.call("GET", "/servergroup/get/" + parent, null)).at("/data/childGroups/0").asLong()).isEqualTo(child);
		assertThat(admin.call("GET", "/servergroup/checkServerGroupNameDuplicate/" + name + "c", null).body()).isEqualTo("false");
		assertThat(admin.call("POST", "/servergroup/exportCsv", "{\"serverGroupId\":" + child + "}").body()).contains("srv");
		assertThat(json(admin.call("GET", "/servergroup/list?isGroup=true", null)).at("/data").findValuesAsText("name"))
				.contains("All CD Servers", "CD UNIX", "CD Windows", "CD zOS", name + "p");
		// Filtered by the unique name, only the two groups made here are counted.
		assertThat(json(admin.call("GET", "/servergroup/get/list?isSystemDefined=true&groupName=" + name, null)).at("/count").asInt())
				.isEqualTo(2);

		// without child groups the update saves
		HttpResponse<String> updated = admin.call("PUT", "/servergroup/put",
				"{\"id\":" + parent + ",\"name\":\"" + name + "p\",\"description\":\"no children\",\"servers\":[" + serverId + "]}");
		assertThat(updated.statusCode()).as(updated.body()).isEqualTo(200);
		assertThat(associations(parent)).isEqualTo("[" + parent + "]");
		// The built-in group with id 1 cannot be changed and is refused with an error code.
		assertThat(admin.call("PUT", "/servergroup/put", "{\"id\":1,\"name\":\"All CD Servers\"}").body()).contains("SGBV016E");

		// the message tells of ids not found
		HttpResponse<String> byIds = admin.call("POST", "/servergroup/put/servergroups", "{\"ids\":[" + child + ",999999999]}");
		// One of the two ids does not exist, so the reply's message reports a count mismatch.
		assertThat(json(byIds).at("/message").asText()).startsWith("Server Group count mismatch.");

		// Linking the group to the admin's role blocks its delete. Once the link is removed, the
		// delete succeeds and takes the group's rows with it.
		jdbc.update("INSERT INTO CC_ROLE_SERVER_GROUP (ROLE_ID, SERVER_GROUP_ID) VALUES (?, ?)", roleId, child);
		assertThat(admin.call("DELETE", "/servergroup/delete/" + child, null).body()).contains("SGBV015E");
		jdbc.update("DELETE FROM CC_ROLE_SERVER_GROUP WHERE ROLE_ID = ? AND SERVER_GROUP_ID = ?", roleId, child);
		assertThat(admin.call("DELETE", "/servergroup/delete/" + child, null).statusCode()).isEqualTo(200);
		assertThat(associations(child)).isEqualTo("[]");
	}

	@Test
	void updatingAGroupWithTwoParentsKeepsEachParentsOwnRows() throws Exception {
		String name = unique("sg");
		long leaf = createGroup("{\"name\":\"" + name + "l\"}");
		long other = createGroup("{\"name\":\"" + name + "o\"}");
		long p1 = createGroup("{\"name\":\"" + name + "p1\",\"childGroups\":[" + leaf + "," + other + "]}");
		long p2 = createGroup("{\"name\":\"" + name + "p2\",\"childGroups\":[" + leaf + "]}");
		String p1Rows = associations(p1);
		String p2Rows = associations(p2);
		HttpResponse<String> updated = admin.call("PUT", "/servergroup/put",
				"{\"id\":" + leaf + ",\"name\":\"" + name + "l\",\"description\":\"changed\"}");
		assertThat(updated.statusCode()).as(updated.body()).isEqualTo(200);
		assertThat(associations(p1)).isEqualTo(p1Rows);
		assertThat(associations(p2)).isEqualTo(p2Rows).isEqualTo("[" + leaf + ", " + p2 + "]");
	}

	@Test
	void removingAChildGroupTakesItsGroupsOutOfTheParentsRows() throws Exception {
		String name = unique("sg");
		long leaf = createGroup("{\"name\":\"" + name + "l\"}");
		long middle = createGroup("{\"name\":\"" + name + "m\",\"childGroups\":[" + leaf + "]}");
		long top = createGroup("{\"name\":\"" + name + "t\",\"childGroups\":[" + middle + "]}");
		HttpResponse<String> updated = admin.call("PUT", "/servergroup/put", "{\"id\":" + middle + ",\"name\":\"" + name + "m\"}");
		assertThat(updated.statusCode()).as(updated.body()).isEqualTo(200);
		assertThat(associations(top)).isEqualTo("[" + middle + ", " + top + "]");
	}
}
