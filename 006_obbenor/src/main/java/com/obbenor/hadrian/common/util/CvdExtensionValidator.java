/*
 * Validates CRL distribution point extension values. A value is required unless its field is one
 * of the two CRL definition keys. Each variable reference is then replaced by the literal true,
 * and the result is run through the shared scripting engine, with script errors turned into a
 * ValidationException.
 */
package com.obbenor.hadrian.common.util;

import com.obbenor.hadrian.api.CrlDistributionPointsMetaData;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.script.ScriptException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CvdExtensionValidator extends AbstractValidator
{
    /**
     * log4j2 Logger
     */
    private static Logger log = LogManager.getLogger(CvdExtensionValidator.class);

    Set nonMandatoryFields = new HashSet(Arrays.asList(new String[] { CrlDistributionPointsMetaData.KEY_CRLDEF,
            CrlDistributionPointsMetaData.KEY_CA_CRLDEF }));

    @Override
    public void validate(String field, String value)
    {
        // Null or blank is rejected only for mandatory fields. A null non-mandatory value returns
        // just below, with no script check.
        if (!nonMandatoryFields.contains(field) && (value == null || value.trim().equals("")))
        {
            throw new ValidationException(field, "invalid.fieldValue", field + ": required field missing");
        }
        if (value == null)
        {
            return;
        }
        try
        {
            checkVariableUsage(field, value);
            if (log.isDebugEnabled())
            {
                log.debug("value is:" + value);
            }

            // replace all variable references in extensions with the script literal 'true'
            String cleanValue = value.replaceAll("\\{.*?\\}", "true");

            if (log.isDebugEnabled())
            {
                log.debug("cleanValue is:" + cleanValue);
            }

            // For example, {a} && {b} becomes true && true before evaluation. The non-greedy match
            // stops at the first closing brace and does not cross line breaks.
            HadrianScriptingEngine.getInstance().validate(cleanValue);
        } catch (ScriptException e)
        {
            // Only ScriptException is converted here. The engine's own message is kept as the
            // reason, alongside the generic message.
            ValidationException ve = new ValidationException(field, "invalid.required", "Extension Value is Invalid");
            ve.setReason(e.getMessage());
            throw ve;
        }

    }
}
