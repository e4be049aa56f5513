/*
 * Implements the component Logger without a logging framework, printing to System.err. The level
 * is held as a log4j Level chosen from logLevelMap and defaults to ALL. Each level method first
 * checks isEnabledFor, then routes through the private log overloads, which print the level, the
 * logger name and the message on one line, plus throwable text.
 */
package com.obbenor.component.common.logging.log4j;

import java.util.Collections;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Priority;

/**
 * Logger writing to standard error.
 *
 */
public class StdioLogger implements com.obbenor.component.common.logging.Logger

{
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

    private String name = null;
    /**
     * Never null after construction, because the constructor sets ALL and setLevel only stores
     * levels found in the map.
     */
    private org.apache.log4j.Level logLevel = null;

    static String FQCN = StdioLogger.class.getName() + '.';

    public StdioLogger(String loggerName)
    {
        name = loggerName;
        setLevel("ALL");
    }

    /**
     * Unknown names, lower-case spellings and null are ignored, keeping the current level.
     */
    public void setLevel(String logLevel)
    {
        Level localLevel = (Level)logLevelMap.get(logLevel);
        if (localLevel != null) {
            this.logLevel = localLevel;
        }
    }

    /**
     * Compares integer levels: with INFO (20000) set, DEBUG (10000) and TRACE (9999) fail while
     * WARN (30000) passes; ALL lets everything through and OFF nothing.
     */
    public boolean isEnabledFor(Priority loggerLevel)
    {
        return loggerLevel.isGreaterOrEqual((Priority)logLevel);
    }

    public String getName()
    {
        return name;
    }

    /**
     * getLogLevel and getLogLevelName return the same text, the level's name.
     */
    public String getLogLevel()
    {
        return logLevel.toString();
    }

    public String getLogLevelName()
    {
        return logLevel.toString();
    }

    public void setLogLevel(String logLevel)
    {
        setLevel(logLevel);
    }

    public boolean isError()
    {
        return isEnabledFor((Priority)ExtraLevel.ERROR);
    }

    public boolean isWarn()
    {
       return isEnabledFor((Priority)ExtraLevel.WARN);
    }

    public boolean isInfo()
    {
       return isEnabledFor((Priority)ExtraLevel.INFO);
    }

    public boolean isDebug()
    {
       return isEnabledFor((Priority)ExtraLevel.DEBUG);
    }

    public boolean isTrace()
    {
       return isEnabledFor((Priority)ExtraLevel.TRACE);
    }

    /**
     * For info("up") on logger svc this prints INFO svc up; the stack trace from LoggerUtil
     * follows only when t is non-null.
     */
    private void log(Object obj, String level, Throwable t)
    {
        if (obj != null || t == null) {
            System.err.println(level + " " + name + " " + obj);
        }
        if (t != null) {
            System.err.println(com.obbenor.component.common.util.LoggerUtil.stackTrace(t));
        }
    }

    /**
     * With a message and a throwable, the three-argument call prints the line and the stack trace,
     * then the recursive call prints a second line whose message is the throwable itself. With
     * only a throwable, just that second line appears.
     */
    private void log(String callerFQCN, String priorityLevel, Object message, Throwable t)
    {
        if (message != null || t == null)
            log(message, priorityLevel, t);

        if (t != null)
            log(FQCN, priorityLevel, (Object)t, null);
    }

    /**
     * The level check comes first, so a disabled call prints nothing and never converts the
     * message to text.
     */
    public void error(Object message)
    {
        if (isError())
        {
            this.log(FQCN, "ERROR", message, null);
        }
    }

    public void error(Throwable t)
    {
        if (isError())
        {
            this.log(FQCN, "ERROR", (Object)null, t);
        }
    }

    public void error(Object message, Throwable t)
    {
        if (isError())
        {
            this.log(FQCN, "ERROR", message, t);
        }
    }

    public void warn(Object object)
    {
        if (isWarn())
        {
            this.log(FQCN, "WARN", object, null);
        }
    }

    public void warn(Throwable t)
    {
        if (isWarn())
        {
            this.log(FQCN, "WARN", (Object)null, t);
        }
    }

    public void warn(Object object, Throwable t)
    {
        if (isWarn())
        {
            this.log(FQCN, "WARN", object, t);
        }
    }

    public void info(Object message)
    {
        if (isInfo())
         {
             this.log(FQCN, "INFO", message, null);
         }
    }

    public void info(Throwable t)
    {
        if (isInfo())
        {
             this.log(FQCN, "INFO", (Object)null, t);
        }
    }

    public void info(Object message, Throwable t)
    {
        if (isInfo())
        {
            this.log(FQCN, "INFO", message, t);
        }
    }

    public void debug(Object message)
    {
        if (isDebug())
        {
            this.log(FQCN, "DEBUG", message, null);
        }
    }

    public void debug(Throwable t)
    {
        if (isDebug())
        {
            this.log(FQCN, "DEBUG", (Object)null, t);
        }
    }

    public void debug(Object message, Throwable t)
    {
        if (isDebug())
        {
            this.log(FQCN, "DEBUG", message, t);
        }
    }

    public void trace(Object message)
    {
        if (isTrace())
        {
            this.log(FQCN, "TRACE", message, null);
        }
    }

    public void trace(Throwable t)
    {
        if (isTrace())
        {
            this.log(FQCN, "TRACE", (Object)null, t);
        }
    }

    public void trace(Object message, Throwable t)
    {
        if (isTrace())
        {
            this.log(FQCN, "TRACE", message, t);
        }
    }

    /**
     * There is no parent hierarchy here, so the logger's own level is returned.
     */
    public String getParentLogLevelName()
    {
        return logLevel.toString();
    }

}
