/*
 * Holds the error list exactly as passed, without copying it, and exposes it through one getter.
 */
package cd.admincenter.model;

import java.util.List;

/**
 * The body of every error answer.
 */
public class ErrorResponse {

	private List<ErrorMessage> errors;

	public ErrorResponse(List<ErrorMessage> errors) {
		this.errors = errors;
	}

	public List<ErrorMessage> getErrors() {
		return errors;
	}
}
