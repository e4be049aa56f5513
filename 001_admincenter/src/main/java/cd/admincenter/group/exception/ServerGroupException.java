/*
 * Server group error that carries only a code string, passed unchanged to BaseException.
 */
package cd.admincenter.group.exception;

import cd.admincenter.exception.BaseException;

public class ServerGroupException extends BaseException {

	private static final long serialVersionUID = -4300260333436653087L;

	public ServerGroupException(String code) {
		super(code);
	}
}
