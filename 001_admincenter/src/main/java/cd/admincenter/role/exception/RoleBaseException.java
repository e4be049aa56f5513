package cd.admincenter.role.exception;

import cd.admincenter.exception.BaseException;

/**
 * This class extend {@link BaseException} general useded for roles
 *  
 */
public class RoleBaseException extends BaseException{

	/**
	 * The serialVersionID 
	 */
	private static final long serialVersionUID = 3775698205871709387L;

	public RoleBaseException(String messageCode) {
		super(messageCode);
	}

	/**
	 * Keeps the underlying exception as the cause while reporting the given message code.
	 */
	public RoleBaseException(String messageCode, Exception e) {
		super(messageCode, e);
	}

}
