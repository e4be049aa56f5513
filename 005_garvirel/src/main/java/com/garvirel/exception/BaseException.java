/*
 * Holds a code next to the usual message and cause. The code is fixed at construction and read
 * back with getCode.
 */
package com.garvirel.exception;

import java.util.List;

/**
 * Carries an error code (such as ACBV024E), optionally with a message and cause; of several codes
 * raised together the first is the code and the list is the message.
 */
public class BaseException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String code;

    /**
     * With only a code, the code is also the message.
     */
    public BaseException(final String code) {
        super(code);
        this.code = code;
    }

    public BaseException(final String code, final String message) {
        super(message);
        this.code = code;
    }

    public BaseException(final String code, final String message, final Exception exception) {
        super(message, exception);
        this.code = code;
    }

    public BaseException(final List<String> errorCodes) {
        super(String.valueOf(errorCodes));
        // A null or empty list leaves the code null. The message is the list's text, for example
        // [A, B], or "null" for a null list.
        this.code = (errorCodes == null || errorCodes.isEmpty()) ? null : errorCodes.get(0);
    }

    public String getCode() {
        return code;
    }

}
