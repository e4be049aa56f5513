/*
 * Wraps a string error code in a BaseException subtype so callers can catch this authentication
 * failure on its own.
 */
package cd.admincenter.authentication.exception;

import cd.admincenter.exception.BaseException;

public class UnsendEmailValidAuthenticationException extends BaseException {
    private static final long serialVersionUID = 1L;
    public UnsendEmailValidAuthenticationException(String code) {
        super(code);
    }
}
