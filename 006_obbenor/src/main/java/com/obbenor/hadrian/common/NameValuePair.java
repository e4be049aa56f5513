/*
 * Pairs a name with a value of any type. Both are set once, at construction, and never change.
 */
package com.obbenor.hadrian.common;

/**
 * A named value, as used in configuration lists (e.g. the converters handed to the dispatcher).
 */
public class NameValuePair
{
    private String name;

    /**
     * Not limited to strings, so the caller casts it to what it expects.
     */
    private Object value;

    public NameValuePair(String name, Object value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public Object getValue()
    {
        return value;
    }
}
