/*
 * Posts batches of agent events to /osa/events/post and checks, by JDBC, that a first valid event
 * creates a CC_SERVER row and a later one for the same name and address updates that row and its
 * agent component. The answer is a JSON array with one entry per posted event, each with its own
 * statusCodeValue, so one bad event does not fail the whole batch. Every accepted event is also
 * kept in CC_UNPROCESSED_EVENT. Rows are found by the random name and address the test made, so
 * earlier runs do not disturb it.
 */
package cd.admincenter.osa;

import static org.assertj.core.api.Assertions.assertThat;

import cd.admincenter.AdminCenterTestSupport;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.http.HttpResponse;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

/**
 * Events that agents post over HTTPS with a client certificate.
 */
class AgentEventsTest extends AdminCenterTestSupport {

	/**
	 * The last assertion of the test expects a Client built without the true flag to get 401 on
	 * this same path.
	 */
	HttpResponse<String> postAsAgent(String events) throws Exception {
		return new Client(true).call("POST", "/osa/events/post", events);
	}

	/**
	 * Builds one startup event with every field filled; only name, address, agentPort and version
	 * vary, so the test can tell a create from an update.
	 */
	static ObjectNode event(String name, String address, int agentPort, String version) {
		return MAPPER.createObjectNode().put("architecturePseudo", "x86_64").put("agentPort", agentPort)
				.put("agentServerIpAddress", address).put("connectionType", "TLS1.2").put("event", "startup")
				.put("messageDetails", "Agent started on " + address).put("messageId", "AGT00001I")
				.put("occurred", "2026-01-02T10:20:30.400Z").put("platformCategory", "UNIX").put("platformPseudo", "linux")
				.put("platformRaw", "Linux 6.1").put("serverApiPort", 1363).put("serverName", name)
				.put("serverLocation", "lab").put("serverVersion", version).put("status", "running");
	}

	@Test
	void eventsCreateAndUpdateTheServerAndInvalidOnesAreAnswered() throws Exception {
		String name = unique("agt");
		String address = "10.9." + ThreadLocalRandom.current().nextInt(256) + "." + ThreadLocalRandom.current().nextInt(256);
		// Renames any earlier row holding the random address, so that only this run's server holds
		// it when the lookup by NAME and HOST_NAME runs below.
		jdbc.update("UPDATE CC_SERVER SET HOST_NAME='moved' WHERE HOST_NAME=?", address);
		// Same event under another name, but with a messageId the test expects to be refused and a
		// correlationId the answer must echo in its X-CORRELATION-ID header.
		ObjectNode invalid = event(name + "x", address, 1364, "6.3.0.0").put("messageId", "short").put("correlationId", "c-1");
		HttpResponse<String> answer = postAsAgent(MAPPER.createArrayNode().add(event(name, address, 1364, "6.3.0.0"))
				.add(invalid).toString());
		assertThat(answer.statusCode()).isEqualTo(200);
		// One status per posted event, in posting order: 200 for the good one and 400 for the
		// invalid one, while the HTTP status of the whole call stays 200.
		assertThat(json(answer).findValuesAsText("statusCodeValue")).containsExactly("200", "400");
		assertThat(json(answer).at("/1/headers/X-CORRELATION-ID/0").asText()).isEqualTo("c-1");
		assertThat(json(answer).at("/1/body").asText()).contains("messageId");

		long serverId = jdbc.queryForObject("SELECT SERVER_ID FROM CC_SERVER WHERE NAME=? AND HOST_NAME=?", Long.class, name,
				address);
		// Same name and address with a new port and version, so the row found above is expected to
		// be updated in place rather than duplicated.
		postAsAgent(MAPPER.createArrayNode().add(event(name, address, 1365, "6.3.0.1")).toString());
		assertThat(jdbc.queryForObject("SELECT SERVER_VERSION FROM CC_SERVER WHERE SERVER_ID=?", String.class, serverId))
				.isEqualTo("6.3.0.1");
		assertThat(jdbc.queryForList("SELECT CONCAT(TYPE, ':', PORT, ':', STATUS) FROM CC_SERVER_COMPONENT WHERE SERVER_ID=?",
				String.class, serverId)).containsExactly("cdagent:1365:UP");
		JsonNode stored = MAPPER.readTree(jdbc.queryForObject("SELECT EVENT FROM CC_UNPROCESSED_EVENT WHERE SERVER_ID=?"
				+ " ORDER BY EVENT_ID DESC LIMIT 1", String.class, serverId));
		assertThat(stored.at("/agentPort").asInt()).isEqualTo(1365);
		// Two stored events for this server, one from each accepted post.
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM CC_UNPROCESSED_EVENT WHERE SERVER_ID=?", Long.class, serverId))
				.isEqualTo(2);

		// a connection type that the server's rules refuse is answered as not stored
		assertThat(json(postAsAgent(MAPPER.createArrayNode().add(event(name, address, 1365, "6.3.0.2").put("connectionType", "TLS1.3"))
				.toString())).findValuesAsText("statusCodeValue")).containsExactly("400");

		// Without the flag, even an empty batch is refused with 401.
		assertThat(new Client().call("POST", "/osa/events/post", "[]").statusCode()).isEqualTo(401);
	}
}
