/*
 * Passes a message code to BaseException. When thrown out of a Spring MVC handler and not
 * otherwise handled, it becomes a 404 response.
 */
package cd.admincenter.osa.exception;

import cd.admincenter.exception.BaseException;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.NOT_FOUND)
public class UnprocessedEventBaseException extends BaseException {

    private static final long serialVersionUID = 3775698205871709387L;

    public UnprocessedEventBaseException(String messageCode) {
        super(messageCode);
    }
}
