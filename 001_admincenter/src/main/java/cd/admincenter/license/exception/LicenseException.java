/*
 * Exception for the license module. Each constructor passes an error code, a list of codes, or a
 * code with a message and cause unchanged to BaseException.
 */
package cd.admincenter.license.exception;

import cd.admincenter.exception.BaseException;

import java.util.List;

public class LicenseException extends BaseException{
	
	private static final long serialVersionUID = 1L;

	public LicenseException(String code) {
		super(code);
	}
	
	public LicenseException(String code, String message) {
		super(code, message);
	}
	
	public LicenseException(String code, String message, Exception exception) {
		super(code, message, exception);
	}
	
	public LicenseException(List<String> code) {
		super(code);
	}

}
