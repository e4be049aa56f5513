/*
 * Immutable triple filled by its constructors. The two-argument form leaves field null, for errors
 * that concern no single field.
 */
package cd.admincenter.model;

/**
 * One error of an error answer: its message code, the message text and the field it concerns.
 */
public class ErrorMessage {

	private String code;

	private String message;

	private String field;

	public ErrorMessage(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public ErrorMessage(String code, String message, String field) {
		this.code = code;
		this.message = message;
		this.field = field;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getField() {
		return field;
	}
}
