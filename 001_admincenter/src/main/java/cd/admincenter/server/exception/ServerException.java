/*
 * Exception for server operations that passes its error code straight to the base exception.
 */
package cd.admincenter.server.exception;

import cd.admincenter.exception.BaseException;

public class ServerException extends BaseException {

    private static final long serialVersionUID = 9219135995533646847L;

    public ServerException(String errcode) {
        super(errcode);
    }
}
