/*
 * A checked exception built on BaseException, so its code travels the same way; the attempt count
 * is fixed at construction.
 */
package cd.admincenter.authentication.exception;

import cd.admincenter.exception.BaseException;

/**
 * Carries the error code of a refused sign-in or password call and, after a failed login, the
 * attempts left before the address is locked.
 */
public class AuthenticationException extends BaseException {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when built from a code alone; otherwise it is whatever count the caller passes, which
	 * may also be null.
	 */
	private final Integer attempts;

	public AuthenticationException(String code) {
		super(code);
		this.attempts = null;
	}

	public AuthenticationException(String code, Integer attempts, Throwable cause) {
		super(code);
		// BaseException(String) sets no cause, so initCause can attach one here exactly once.
		initCause(cause);
		this.attempts = attempts;
	}

	public Integer getAttempts() {
		return attempts;
	}
}
