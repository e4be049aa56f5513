/*
 * Signs in a user whose password is checked by an external authentication server, here an
 * in-process StandInServer fed from a temporary users file. The right password succeeds with
 * isExternal true, and a wrong one is refused with AUTH009E.
 */
package cd.admincenter;

import static org.assertj.core.api.Assertions.assertThat;

import com.obbenor.standin.StandInServer;
import com.obbenor.standin.Users;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * A user with an external id signs in against the authentication server named by the seas.*
 * settings (here the stand-in of stubs/, on a free port).
 */
class ExternalLoginJobsTest extends AdminCenterTestSupport {

	@Test
	void externalUserSignsInThroughTheAuthenticationServer() throws Exception {
		File usersFile = File.createTempFile("users", ".properties");
		// Gives the entry ext1 a password and the default profile; the created user's externalID
		// ext1 ties it to this entry.
		Files.writeString(usersFile.toPath(), "ext1.password=Outside#1\next1.profiles=default\n");
		StandInServer server = new StandInServer(new Users(usersFile.getPath()));
		// Port 0 lets the server pick a free port; listen returns that port, which is published as
		// seas.primaryPort before any login runs.
		System.setProperty("seas.primaryPort", String.valueOf(server.listen("127.0.0.1", 0, null)));
		try {
			Client admin = new Client();
			admin.login("admin", "password");
			String userId = unique("ext");
			assertThat(admin.call("POST", "/user/post", MAPPER.createObjectNode().put("userId", userId)
					.put("email", userId + "@localhost").put("externalID", "ext1").put("roleId", adminRoleId()).toString())
					.statusCode()).isEqualTo(200);

			HttpResponse<String> login = new Client().login(userId, "Outside#1");
			assertThat(login.statusCode()).isEqualTo(200);
			assertThat(json(login).at("/data/isExternal").asBoolean()).isTrue();
			HttpResponse<String> refused = new Client().login(userId, "wrong");
			assertThat(json(refused).at("/errors/0/code").asText()).isEqualTo("AUTH009E");
			new Client().login("admin", "password");
		} finally {
			// Runs even after a failed assertion, so the server, the system property and the
			// temporary file do not leak into later tests in the same JVM.
			server.stop();
			System.clearProperty("seas.primaryPort");
			usersFile.delete();
		}
	}
}
