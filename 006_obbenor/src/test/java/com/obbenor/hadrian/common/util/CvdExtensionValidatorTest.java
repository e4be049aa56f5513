/*
 * Checks CvdExtensionValidator on extension expressions: a boolean expression over braced names
 * passes, and each kind of bad value fails with a ValidationException whose key tells which check
 * refused it.
 */
package com.obbenor.hadrian.common.util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.obbenor.hadrian.api.CrlDistributionPointsMetaData;

import org.junit.jupiter.api.Test;

class CvdExtensionValidatorTest
{
    private final CvdExtensionValidator validator = new CvdExtensionValidator();

    @Test
    void validExpressionPassesTheScriptEngine()
    {
        assertDoesNotThrow(() -> validator.validate("keyUsage", "{digitalSignature} && ({keyEncipherment} || !{dataEncipherment})"));
        // An empty value is accepted for the CRL distribution point key, while a blank keyUsage
        // value below is refused.
        assertDoesNotThrow(() -> validator.validate(CrlDistributionPointsMetaData.KEY_CRLDEF, ""));
    }

    @Test
    void invalidValuesAreRefused()
    {
        ValidationException syntax = assertThrows(ValidationException.class, () -> validator.validate("keyUsage", "{a} &&"));
        assertEquals("invalid.required", syntax.getKey());

        assertEquals("invalid.fieldValue", assertThrows(ValidationException.class, () -> validator.validate("keyUsage", " ")).getKey());
        assertEquals("invalid.variable", assertThrows(ValidationException.class, () -> validator.validate("keyUsage", "{a} && {b")).getKey());
        // A brace left open or an empty pair of braces gives invalid.variable, and a dangling
        // operator gives invalid.required.
        assertEquals("invalid.variable", assertThrows(ValidationException.class, () -> validator.validate("keyUsage", "{} || {a}")).getKey());
    }
}
