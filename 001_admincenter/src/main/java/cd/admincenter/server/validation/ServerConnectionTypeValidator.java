/*
 * Accepts a connection type only if it is one of a fixed list of names.
 */
package cd.admincenter.server.validation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class ServerConnectionTypeValidator implements ConstraintValidator<ServerConnectionType, String> {

	@Override
	public boolean isValid(final String connectionType, final ConstraintValidatorContext context) {
		// Matching is exact and case-sensitive, so "tls" fails, and null fails because no literal
		// equals it.
		String[] arr = { "TCPIP", "TLS", "TLS1.1", "TLS1.2", "SSL", "TLS11", "TLS12"};
		for (String conn : arr) {
			if (conn.equals(connectionType)) {
				return true;
			}
		}
		return false;
	}
}
