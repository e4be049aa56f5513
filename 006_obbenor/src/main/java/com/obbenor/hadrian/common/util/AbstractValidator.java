/*
 * Gives subclasses checkVariableUsage, which scans a value in two passes and reports any fault by
 * throwing ValidationException with key invalid.variable.
 */
package com.obbenor.hadrian.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the field validators. Values may refer to variables as {name}.
 */
public abstract class AbstractValidator
{
    /**
     * Matches one brace pair with no brace inside, so nested braces are matched from the innermost
     * pair outward.
     */
    private static final Pattern VARIABLE = Pattern.compile("\\{([^{}]*)\\}");

    /**
     * @throws ValidationException if the value of the field is invalid
     */
    public abstract void validate(String field, String value);

    /**
     * Checks that every variable reference in the value is a complete {name} with a name made of
     * letters, digits, '.', '_' or '-'.
     * 
     * @throws ValidationException for an empty, malformed or unclosed reference
     */
    protected void checkVariableUsage(String field, String value)
    {
        if (value == null)
        {
            return;
        }
        Matcher m = VARIABLE.matcher(value);
        while (m.find())
        {
            if (!m.group(1).matches("[\\w.\\-]+"))
            {
                throw new ValidationException(field, "invalid.variable", field + ": invalid variable reference " + m.group());
            }
        }
        // Removing every matched pair leaves only stray braces: {{a}} loses {a} and leaves {},
        // which is reported as unbalanced, and so is an unclosed {a. A bare {} is caught earlier,
        // because its empty name fails the name check.
        if (m.replaceAll("").matches(".*[{}].*"))
        {
            throw new ValidationException(field, "invalid.variable", field + ": unbalanced variable reference");
        }
    }
}
