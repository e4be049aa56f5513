/*
 * Checks TCPUserPasswordValidator on both server models, calling isValid with a null context.
 */
package cd.admincenter.server.validation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cd.admincenter.server.model.ModifiableServerModel;
import cd.admincenter.server.model.ServerModel;

import org.junit.jupiter.api.Test;

class TCPUserPasswordValidatorTest {

	private final TCPUserPasswordValidator validator = new TCPUserPasswordValidator();

	/* TCPIP needs a user id, and a new server also a password. */
	@Test
	void tcpipCredentialsAreRequired() {
		ServerModel server = new ServerModel();
		server.setConnectionType("TCPIP");
		server.setUserId("user");
		// With only a user id, the new server is refused; adding the password makes it valid.
		assertFalse(validator.isValid(server, null));
		server.setPassword("secret");
		assertTrue(validator.isValid(server, null));

		ModifiableServerModel modified = new ModifiableServerModel();
		// Lower-case tcpip must be matched as TCPIP too.
		modified.setConnectionType("tcpip");
		modified.setUserId("user");
		assertTrue(validator.isValid(modified, null));
	}
}
