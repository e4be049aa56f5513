/*
 * Drives the server endpoints as the signed-in admin and checks both the JSON replies and the rows
 * they leave in CC_SERVER, CC_SERVER_SERVER_GROUP, CC_SERVER_COMPONENT and CC_CLUSTER_EVENT.
 * createServer is the shared first step: it posts a TCPIP server with a random API port and
 * returns the id parsed from the reply. Where the program would wait on something outside it, the
 * test writes that state by SQL, such as an agent row in CC_SERVER_COMPONENT or an event's STATUS,
 * and then reads the effect back over HTTPS. Each test uses a unique server name, so listings
 * filtered by name hold only its own server.
 */
package cd.admincenter.server;

import static org.assertj.core.api.Assertions.assertThat;

import cd.admincenter.AdminCenterTestSupport;
import cd.admincenter.authentication.service.AuthenticationServiceImpl;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpResponse;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Servers, server actions and the start-up dual-host update, over HTTPS as the web UI calls them.
 * The engine that carries out server actions is not part of the program: its status is set by SQL.
 */
public class ServerJobsTest extends AdminCenterTestSupport {

	/**
	 * Called directly to run the start-up dual-host update outside any HTTP request.
	 */
	@Autowired
	AuthenticationServiceImpl authenticationService;

	/**
	 * Set anew before each test by signIn.
	 */
	Client admin;

	@BeforeEach
	void signIn() throws Exception {
		admin = new Client();
		admin.login("admin", "password");
	}

	/** Creates a TCPIP server on 127.0.0.1 with a port of its own; returns its id. */
	public static long createServer(Client client, String name) throws Exception {
		// The API port is drawn from 2000 to 59999.
		HttpResponse<String> created = client.call("POST", "/server/post", "{\"serverName\":\"" + name
				+ "\",\"serverAddress\":\"127.0.0.1\",\"apiPort\":" + ThreadLocalRandom.current().nextInt(2000, 60000)
				+ ",\"connectionType\":\"TCPIP\",\"userId\":\"u1\",\"password\":\"secret\"}");
		assertThat(created.statusCode()).as(created.body()).isEqualTo(200);
		// The reply's data is text; stripping every non-digit leaves the id, so text whose only
		// digits are 42 yields 42.
		return Long.parseLong(json(created).at("/data").asText().replaceAll("\\D", ""));
	}

	@Test
	void serversAreCreatedUpdatedListedExportedAndDeleted() throws Exception {
		String name = unique("srv");
		long id = createServer(admin, name);
		// Stored properties hold a password element but not the clear text secret.
		assertThat(jdbc.queryForObject("SELECT PROPERTIES FROM CC_SERVER WHERE SERVER_ID = ?", String.class, id))
				.contains("<password>").doesNotContain("secret");
		// A new server is put into exactly one group, All CD Servers.
		assertThat(jdbc.queryForList("SELECT SG.NAME FROM CC_SERVER_SERVER_GROUP SSG JOIN CC_SERVER_GROUP SG"
				+ " ON SG.SERVER_GROUP_ID = SSG.SERVER_GROUP_ID WHERE SSG.SERVER_ID = ?", String.class, id))
				.containsExactly("All CD Servers");
		// Creating a server writes exactly one conf event naming the insert, the id and the name.
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM CC_CLUSTER_EVENT WHERE EVENT_TYPE = 'conf' AND EVENT_DATA LIKE ?",
				Integer.class, "%action=\"inserted\" entityId=\"" + id + "\" entityName=\"" + name + "\"%")).isEqualTo(1);

		JsonNode server = json(admin.call("GET", "/server/get/" + id, null)).at("/data");
		// Reads mask the password as a single asterisk.
		assertThat(server.at("/password").asText()).isEqualTo("*");
		int port = server.at("/apiPort").asInt();
		// The update sends no password, keeps the port read back, and changes only the user id, to
		// u2.
		HttpResponse<String> updated = admin.call("PUT", "/server/put", "{\"serverId\":" + id + ",\"serverName\":\"" + name
				+ "\",\"serverAddress\":\"127.0.0.1\",\"apiPort\":" + port + ",\"connectionType\":\"TCPIP\",\"userId\":\"u2\"}");
		assertThat(updated.statusCode()).as(updated.body()).isEqualTo(200);
		assertThat(json(admin.call("GET", "/server/get/" + id, null)).at("/data/userId").asText()).isEqualTo("u2");

		JsonNode list = json(admin.call("POST", "/server/list", "{\"limit\":10,\"startIndex\":1,\"serverName\":\"" + name + "\"}"));
		assertThat(list.at("/count").asInt()).isEqualTo(1);
		// Asking for an existing id plus -1, which names no server, gives a message starting with
		// Server count mismatch.
		assertThat(json(admin.call("POST", "/server/query", "{\"ids\":[" + id + ",-1]}")).at("/message").asText())
				.startsWith("Server count mismatch.");
		assertThat(admin.call("GET", "/server/name/exist?serverName=" + name, null).body()).contains("true");
		assertThat(json(admin.call("GET", "/server/list/like?serverName=" + name, null)).at("/count").asInt()).isEqualTo(1);
		assertThat(admin.call("POST", "/server/export/csv", "{\"ids\":[" + id + "]}").body())
				.contains("Server Name,CD Version,OS,CD Address,API Port", name + ",,,127.0.0.1," + port);
		// Export takes a passphrase and returns the properties XML, which carries the updated user
		// id and a password element.
		JsonNode exported = json(admin.call("POST", "/server/list/export",
				"{\"limit\":10,\"startIndex\":1,\"serverName\":\"" + name + "\",\"passphrase\":\"pass phrase\"}")).at("/data/0");
		assertThat(exported.at("/propertiesXml").asText()).contains("<userId>u2</userId>", "<password>");

		// the agent is up: the server stays; once it is down, the server is logically deleted
		jdbc.update("INSERT INTO CC_SERVER_COMPONENT (SERVER_COMPONENT_ID, SERVER_ID, TYPE, PORT, STATUS) VALUES (?, ?, 'cdagent', 1364, 'UP')",
				-id, id);
		// An agent that is UP and has a port makes deploymentSupport Y.
		assertThat(json(admin.call("GET", "/server/get/" + id, null)).at("/data/deploymentSupport").asText()).isEqualTo("Y");
		// an agent without a port gives no deployment support
		jdbc.update("UPDATE CC_SERVER_COMPONENT SET PORT = NULL WHERE SERVER_ID = ?", id);
		assertThat(json(admin.call("GET", "/server/get/" + id, null)).at("/data/deploymentSupport").asText()).isEqualTo("N");
		// Deleting while the agent is UP is refused with SRBV011E in the body.
		assertThat(admin.call("DELETE", "/server/delete/" + id, null).body()).contains("SRBV011E");
		jdbc.update("UPDATE CC_SERVER_COMPONENT SET STATUS = 'DOWN' WHERE SERVER_ID = ?", id);
		assertThat(admin.call("DELETE", "/server/delete/" + id, null).statusCode()).isEqualTo(200);
		// The row stays in CC_SERVER with LOGICALLY_DELETED set to 1.
		assertThat(jdbc.queryForObject("SELECT LOGICALLY_DELETED FROM CC_SERVER WHERE SERVER_ID = ?", Integer.class, id)).isEqualTo(1);
	}

	@Test
	void invalidServersAreRefusedWithFieldErrors() throws Exception {
		String name = unique("srv");
		// The first server takes the name; the later requests prefix it with x, y or z to stay
		// distinct, except the one meant to clash.
		createServer(admin, name);
		// no connection type: its field error
		HttpResponse<String> noType = admin.call("POST", "/server/post",
				"{\"serverName\":\"x" + name + "\",\"serverAddress\":\"127.0.0.1\",\"apiPort\":1}");
		// A missing connection type gives 400 with an error on that field.
		assertThat(noType.statusCode()).isEqualTo(400);
		assertThat(json(noType).at("/errors").findValuesAsText("field")).contains("connectionType");
		HttpResponse<String> sameName = admin.call("POST", "/server/post", "{\"serverName\":\"" + name
				+ "\",\"serverAddress\":\"127.0.0.1\",\"apiPort\":2,\"connectionType\":\"TLS\"}");
		// Reusing the created server's name gives SRBV010E.
		assertThat(json(sameName).at("/errors").findValuesAsText("code")).contains("SRBV010E");
		// an address holding any of #&*|"'<>? is refused; a missing one gets its @NotBlank error
		HttpResponse<String> badAddress = admin.call("POST", "/server/post",
				"{\"serverName\":\"y" + name + "\",\"serverAddress\":\"bad#host<>\",\"apiPort\":3,\"connectionType\":\"TLS\"}");
		assertThat(json(badAddress).at("/errors").findValuesAsText("code")).contains("SRBV006E");
		HttpResponse<String> noAddress = admin.call("POST", "/server/post",
				"{\"serverName\":\"z" + name + "\",\"apiPort\":4,\"connectionType\":\"TLS\"}");
		assertThat(noAddress.statusCode()).isEqualTo(400);
		// An absent address gives 400 with ACBV016E.
		assertThat(json(noAddress).at("/errors").findValuesAsText("code")).contains("ACBV016E");
	}

	@Test
	void serverActionsWriteEventsWhoseStatusIsReadBack() throws Exception {
		String name = unique("srv");
		long id = createServer(admin, name);
		// as documented: serverAction=TEST CONNECTION
		long test = json(admin.call("GET", "/server/get/action?serverId=" + id + "&serverAction=TEST%20CONNECTION", null))
				.at("/data").asLong();
		// START and STOP each write one event and return its CLUSTER_EVENT_ID as data.
		long start = json(admin.call("GET", "/server/get/action?serverId=" + id + "&serverAction=START", null)).at("/data").asLong();
		long stop = json(admin.call("GET", "/server/get/action?serverId=" + id + "&serverAction=STOP", null)).at("/data").asLong();
		// Tests a connection for a server that is not saved, from host, protocol and port alone.
		long unsaved = json(admin.call("POST", "/server/action/testconn",
				"{\"hostName\":\"127.0.0.1\",\"protocol\":\"TLS1.2\",\"apiPort\":1364}")).at("/data").asLong();
		// Emergency restore takes server names and returns event ids; the first one is used.
		long restore = json(admin.call("POST", "/server/emergencyRestore", "{\"serverNames\":[\"" + name + "\"]}"))
				.at("/data/0").asLong();
		// Ordered by id, the event types follow the call order (tconn, srun, sstop, tconn, emgrr),
		// so event ids rise with each call.
		assertThat(jdbc.queryForList("SELECT EVENT_TYPE FROM CC_CLUSTER_EVENT WHERE CLUSTER_EVENT_ID IN (?, ?, ?, ?, ?)"
				+ " ORDER BY CLUSTER_EVENT_ID", String.class, test, start, stop, unsaved, restore))
				.containsExactly("tconn", "srun", "sstop", "tconn", "emgrr");
		// The protocol TLS1.2 is stored as TLS12 in the event data.
		assertThat(jdbc.queryForObject("SELECT EVENT_DATA FROM CC_CLUSTER_EVENT WHERE CLUSTER_EVENT_ID = ?", String.class, unsaved))
				.contains("<protocol>TLS12</protocol>", "<hostName>127.0.0.1</hostName>");

		// Before the event is processed, its status reads as empty text.
		assertThat(json(admin.call("GET", "/server/get/event/status/" + test, null)).at("/data").asText()).isEmpty();
		// Marks two events processed by SQL, one DONE and one ERROR.
		jdbc.update("UPDATE CC_CLUSTER_EVENT SET STATUS = 'DONE', IS_PROCESSED = 1 WHERE CLUSTER_EVENT_ID = ?", test);
		jdbc.update("UPDATE CC_CLUSTER_EVENT SET STATUS = 'ERROR', IS_PROCESSED = 1 WHERE CLUSTER_EVENT_ID = ?", start);
		assertThat(json(admin.call("GET", "/server/get/event/status/" + test, null)).at("/data").asText()).isEqualTo("DONE");
		// A stored ERROR is reported as FAIL, while DONE is passed through unchanged.
		assertThat(json(admin.call("GET", "/server/get/event/status/" + start, null)).at("/data").asText()).isEqualTo("FAIL");
	}

	@Test
	void startUpGivesServersTheirDualHostName() throws Exception {
		String name = unique("srv");
		long id = createServer(admin, name);
		// Clears the dual host name so the start-up update has something to fill.
		jdbc.update("UPDATE CC_SERVER SET DUAL_HOST_NAME = NULL WHERE SERVER_ID = ?", id);

		// as at start-up: outside any request
		authenticationService.updateDualHostOnStartUp();

		// The update gives the server a dual host name.
		assertThat(jdbc.queryForObject("SELECT DUAL_HOST_NAME FROM CC_SERVER WHERE SERVER_ID = ?", String.class, id)).isNotNull();
		// It writes exactly one updated event for the server with CREATED_BY null, as no user is
		// signed in outside a request.
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM CC_CLUSTER_EVENT WHERE CREATED_BY IS NULL AND EVENT_DATA LIKE ?",
				Integer.class, "%action=\"updated\" entityId=\"" + id + "\" entityName=\"" + name + "\"%")).isEqualTo(1);
	}
}
