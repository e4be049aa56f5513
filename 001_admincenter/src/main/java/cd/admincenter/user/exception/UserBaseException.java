package cd.admincenter.user.exception;

import cd.admincenter.exception.BaseException;

/**
 * This UserBaseException class will return Error code if there is any error
 *
 */
public class UserBaseException extends BaseException {

	/**
	 * Fixed so that serialized forms stay compatible.
	 */
	private static final long serialVersionUID = 3775698205871709387L;

	/**
	 * Constructor that pass down the exception message code
	 * 
	 * @param messageCode
	 */
	public UserBaseException(String messageCode) {
		// The value is a message code such as ACUS00020E, not display text.
		super(messageCode);
	}

}
