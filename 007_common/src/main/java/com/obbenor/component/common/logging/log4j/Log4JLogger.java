/*
 * Wraps a log4j 1.x Logger behind the component Logger interface. Every level method forwards to
 * the overridden log with this class's FQCN. That method masks XML passwords in String messages
 * and writes a throwable as its own event. The level checks ask log4j's isEnabledFor using the
 * ExtraLevel constants, where TRACE is 9999, just below DEBUG. Instances come from the log4j
 * LogFactory through makeNewLoggerInstance.
 */
package com.obbenor.component.common.logging.log4j;

import com.obbenor.component.common.util.LoggerUtil;

import java.util.Collections;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * A log4j Logger implementing the SCI Logger interface.
 *
 * Log levels supported are ERROR, WARN, INFO, DEBUG, TRACE.
 *
*/
class Log4JLogger extends Logger
    implements com.obbenor.component.common.logging.Logger
{

    /**
     * Names must match exactly in upper case; setLogLevel ignores any other string.
     */
    protected static final Map logLevelMap;
    static {
        java.util.HashMap map = new java.util.HashMap();
        map.put("ALL", ExtraLevel.ALL);
        map.put("ERROR", ExtraLevel.ERROR);
        map.put("WARN", ExtraLevel.WARN);
        map.put("INFO", ExtraLevel.INFO);
        map.put("DEBUG", ExtraLevel.DEBUG);
        map.put("TRACE", ExtraLevel.TRACE);
        map.put("OFF", ExtraLevel.OFF);
        logLevelMap = Collections.unmodifiableMap(map);
    }

    /**
     * Handed to log4j as the caller's class name so location info points at the code that called
     * error, info and the rest rather than at this class.
     */
    static String FQCN = Log4JLogger.class.getName() + '.';

    Log4JLogger(String name)
    {
        super(name);
    }

    public String getLogLevelName()
    {
        String logLevel = null;
        // Falls back to the nearest explicit level up the hierarchy when the own level is unset.
        if (getLevel() != null) {
            logLevel = getLevel().toString();
        } else {
            logLevel = getParent().getEffectiveLevel().toString();
        }

        return logLevel;
    }

    /**
     * Unlike the JUL logger, an unknown or null name leaves the current level unchanged.
     */
    public void setLogLevel(String logLevel)
    {
        Level localLevel = (Level)logLevelMap.get(logLevel);
        if (localLevel != null) {
            setLevel(localLevel);
        }
    }

    public boolean isError()
    {
        return super.isEnabledFor((Priority)ExtraLevel.ERROR);
    }

    public boolean isWarn()
    {
       return super.isEnabledFor((Priority)ExtraLevel.WARN);
    }

    public boolean isInfo()
    {
       return super.isEnabledFor((Priority)ExtraLevel.INFO);
    }

    public boolean isDebug()
    {
       return super.isEnabledFor((Priority)ExtraLevel.DEBUG);
    }

    /**
     * Apart from the repository threshold, this passes only when the effective level is ALL or
     * TRACE, because every other named level sits above 9999.
     */
    public boolean isTrace()
    {
       return super.isEnabledFor((Priority)ExtraLevel.TRACE);
    }

    public void error(Object message)
    {
        this.log(FQCN, ExtraLevel.ERROR, message, null);
    }

    public void error(Throwable t)
    {
        this.log(FQCN, ExtraLevel.ERROR, (Object)null, t);
    }


    public void error(Object message, Throwable t)
    {
        this.log(FQCN, ExtraLevel.ERROR, message, t);
    }

    public void warn(Object object)
    {
        this.log(FQCN, ExtraLevel.WARN, object, null);
    }

    public void warn(Throwable t)
    {
        this.log(FQCN, ExtraLevel.WARN, (Object)null, t);
    }

    public void warn(Object object, Throwable t)
    {
        this.log(FQCN, ExtraLevel.WARN, object, t);
    }

    public void info(Object message)
    {
        this.log(FQCN, ExtraLevel.INFO, message, null);
    }

    public void info(Throwable t)
    {
        this.log(FQCN, ExtraLevel.INFO, (Object)null, t);
    }

    public void info(Object message, Throwable t)
    {
        this.log(FQCN, ExtraLevel.INFO, message, t);
    }

    public void debug(Object message)
    {
        this.log(FQCN, ExtraLevel.DEBUG, message, null);
    }

    public void debug(Throwable t)
    {
        this.log(FQCN, ExtraLevel.DEBUG, (Object)null, t);
    }

    public void debug(Object message, Throwable t)
    {
        this.log(FQCN, ExtraLevel.DEBUG, message, t);
    }

    public void trace(Object message)
    {
        this.log(FQCN, ExtraLevel.TRACE, message, null);
    }

    public void trace(Throwable t)
    {
        this.log(FQCN, ExtraLevel.TRACE, (Object)null, t);
    }

    public void trace(Object message, Throwable t)
    {
        this.log(FQCN, ExtraLevel.TRACE, message, t);
    }

    /**
     * Logs the message, with XML passwords in string messages masked,
     * and the throwable as separate events.
     */
    public void log(String callerFQCN, Priority priorityLevel, Object message, Throwable t)
    {
        // Override caller FQCN to point to subclass.
        if (message != null || t == null) {
            // Only String messages are masked; other objects reach log4j unchanged.
            if (message instanceof String) {
                message = LoggerUtil.obsuficateXMLPassword((String)message);
            }
            // Runs when a message is present, or when both arguments are null, so the call still
            // leaves an event.
            super.log(FQCN, priorityLevel, message, null);
        }
        if (t != null) {
            // The throwable goes out as the message of a second event with no attached throwable,
            // so error("x", e) produces two events at the same level.
            super.log(FQCN, priorityLevel, (Object)t, null);
        }
    }

    /**
     * Reads the direct parent's own level, not its effective one.
     */
    public String getParentLogLevelName()
    {
        return getParent().getLevel().toString();
    }

}
