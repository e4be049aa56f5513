/*
 * Unchecked, so start-up code can throw it without declaring it, and it ends the start unless
 * something catches it.
 */
package cd.admincenter.exception;

/**
 * Stops the start when the set-up (CONFIG_DIR, the root pass) is not usable.
 */
public class SetupException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SetupException(String message) {
		super(message);
	}

	public SetupException(String message, Throwable cause) {
		super(message, cause);
	}
}
