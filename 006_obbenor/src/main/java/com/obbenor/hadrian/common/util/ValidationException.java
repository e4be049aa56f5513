/*
 * Unchecked, so validate need not declare it; field and key are fixed at construction, while a
 * reason may be added later through setReason.
 */
package com.obbenor.hadrian.common.util;

/**
 * Tells that the value of a field is invalid: the field, the key of the message that describes the
 * fault, the message and, optionally, the underlying reason.
 */
public class ValidationException extends RuntimeException
{
    private String field;

    /**
     * The message key, such as invalid.variable as thrown by AbstractValidator.
     */
    private String key;

    private String reason;

    public ValidationException(String field, String key, String msg)
    {
        super(msg);
        this.field = field;
        this.key = key;
    }

    public String getField()
    {
        return field;
    }

    public String getKey()
    {
        return key;
    }

    public void setReason(String reason)
    {
        this.reason = reason;
    }
}
