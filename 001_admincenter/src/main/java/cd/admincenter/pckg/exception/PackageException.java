/*
 * Package-area exception that carries one error code or a list of codes, optionally with a message
 * and cause, passing each to BaseException's matching constructor.
 */
package cd.admincenter.pckg.exception;

import cd.admincenter.exception.BaseException;

import java.util.List;

public class PackageException extends BaseException {

	private static final long serialVersionUID = 1L;

	public PackageException(String code) {
		super(code);
	}

	public PackageException(String code, String message) {
		super(code, message);
	}

	public PackageException(String code, String message, Exception exception) {
		super(code, message, exception);
	}

	public PackageException(List<String> code) {
		super(code);
	}

}
