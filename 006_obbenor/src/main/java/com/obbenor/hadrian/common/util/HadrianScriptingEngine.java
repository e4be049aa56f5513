/*
 * Runs script text through the JDK scripting API's JavaScript engine. validate adds a
 * system-property switch that can turn evaluation off. One instance is shared through getInstance,
 * and each eval asks the shared manager for a fresh engine, so no variables carry over between
 * scripts.
 */
package com.obbenor.hadrian.common.util;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HadrianScriptingEngine
{
    private static Logger log = LogManager.getLogger(HadrianScriptingEngine.class);

    /**
     * This manager is static and shared by all calls, and it finds engine factories once, when the
     * class loads.
     */
    private static ScriptEngineManager factory = new ScriptEngineManager();

    private static HadrianScriptingEngine instance = new HadrianScriptingEngine();

    private static final String HADRIAN_SCRIPT_VALIDATION = "hadrianScriptValidation";

    protected HadrianScriptingEngine()
    {
    }

    public static HadrianScriptingEngine getInstance()
    {
        return instance;
    }

    /**
     * Will evaluate that passed in script with standard Java Scripting evaluation mechanism
     * 
     * @param script String script to execute
     * @return script engine eval results
     * @throws ScriptException
     */
    public Object eval(String script) throws ScriptException
    {
        if (log.isDebugEnabled())
        {
            log.debug("Evaluating the following script: " + script);
        }

        ScriptEngine engine = factory.getEngineByName("JavaScript");

        return engine.eval(script);

    }

    /**
     * Will only evaluate the script passed in if hadrianScriptValidation property is not set or is set true
     * 
     * @param script String script to execute (only if hadrianScriptValidation property not set or true)
     * @throws ScriptException
     */
    public void validate(String script) throws ScriptException
    {
        // The property is read on every call, so changing it takes effect without building a new
        // instance.
        String validateFlag = System.getProperty(HADRIAN_SCRIPT_VALIDATION);
        Boolean toValidate = true;
        // Unset or blank means evaluate. Otherwise Boolean.valueOf decides: true in any letter
        // case enables evaluation, and anything else, including yes, 1, or true with surrounding
        // spaces, disables it.
        if (validateFlag != null && validateFlag.trim().length() > 0)
        {
            toValidate = Boolean.valueOf(validateFlag);
        }
        if (toValidate)
        {
            // The script's result is discarded; validation depends only on whether eval throws
            // ScriptException.
            eval(script);
        } else
        {
            if (log.isDebugEnabled())
            {
                log.debug(HADRIAN_SCRIPT_VALIDATION + " is " + toValidate);
            }
        }
    }

}
