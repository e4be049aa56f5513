/*
 * Checked exception whose code is fixed at construction. The constructors differ only in the
 * message and the cause they pass to Exception.
 */
package cd.admincenter.exception;

import java.util.List;

/**
 * Carries a message code (such as ACBV001E) to ExceptionControllerAdvice, which looks up its
 * text. Of several codes raised together the first is the code, the list is the message.
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String code;

	public BaseException(String code) {
		this.code = code;
	}

	public BaseException(String code, Exception exception) {
		super(exception);
		this.code = code;
	}

	public BaseException(String code, String message) {
		super(message);
		this.code = code;
	}

	public BaseException(String code, String message, Exception exception) {
		super(message, exception);
		this.code = code;
	}

	/**
	 * The message is the printed list and the code is its first entry: ["A1","B2"] gives the
	 * message "[A1, B2]" and the code "A1". An empty list gives "[]" and a null list gives "null",
	 * both with a null code.
	 */
	public BaseException(List<String> codes) {
		super(String.valueOf(codes));
		this.code = codes == null || codes.isEmpty() ? null : codes.get(0);
	}

	public String getCode() {
		return code;
	}
}
