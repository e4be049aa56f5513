/*
 * Package exception whose constructors take one error code, a code with a message and an optional
 * cause, or a list of codes, and pass each straight to the matching BaseException constructor.
 */
package com.garvirel.exception;

import java.util.List;

public class PackageException extends BaseException {

    private static final long serialVersionUID = 1L;

    public PackageException(final String code) {
        super(code);
    }

    public PackageException(final String code, final String message) {
        super(code, message);
    }

    public PackageException(final String code, final String message, final Exception exception) {
        super(code, message, exception);
    }

    public PackageException(final List<String> errorCodes) {
        super(errorCodes);
    }

}
