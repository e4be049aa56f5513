package cd.admincenter;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.jupiter.api.Test;

/**
 * An agent posts its events with a client certificate: a valid event creates its server and agent
 * component and is stored; an invalid one gets its error answer.
 */
class AgentEventJobsTest extends AdminCenterTestSupport {

	@Test
	void agentEventsCreateTheirServerAndInvalidOnesAreAnswered() throws Exception {
		String name = unique("agt");
		String address = "10.9." + (System.nanoTime() % 250) + "." + (System.nanoTime() % 250);
		ObjectNode event = MAPPER.createObjectNode().put("architecturePseudo", "x86_64").put("agentPort", 9001)
				.put("agentServerIpAddress", address).put("connectionType", "TLS1.2").put("correlationId", "c-ok")
				.put("cdStatus", "UP").put("event", "CD_SERVER_STARTED").put("messageDetails", "Server started ok")
				.put("messageId", "AGT00001I").put("occurred", "2026-01-01T10:00:00Z").put("platformCategory", "UNIX")
				.put("platformPseudo", "Linux").put("platformRaw", "Linux").put("serverApiPort", 1363)
				.put("serverName", name).put("serverLocation", "/opt/cd").put("serverVersion", "6.2.0.1");
		ObjectNode invalid = MAPPER.createObjectNode().put("correlationId", "c-bad").put("serverName", name);
		String events = MAPPER.createArrayNode().add(event).add(invalid).toString();

		assertThat(new Client().call("POST", "/osa/events/post", events).statusCode()).isEqualTo(401);
		JsonNode answers = json(new Client(true).call("POST", "/osa/events/post", events));
		assertThat(answers.at("/0/statusCodeValue").asInt()).isEqualTo(200);
		assertThat(answers.at("/1/statusCodeValue").asInt()).isEqualTo(400);
		assertThat(answers.at("/1/headers/X-CORRELATION-ID/0").asText()).isEqualTo("c-bad");

		long serverId = jdbc.queryForObject("SELECT SERVER_ID FROM CC_SERVER WHERE NAME=? AND HOST_NAME=?", Long.class, name, address);
		assertThat(jdbc.queryForObject("SELECT PORT FROM CC_SERVER_COMPONENT WHERE SERVER_ID=?", Integer.class, serverId)).isEqualTo(9001);
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM CC_UNPROCESSED_EVENT WHERE SERVER_ID=?", Long.class, serverId)).isEqualTo(1);
	}
}
