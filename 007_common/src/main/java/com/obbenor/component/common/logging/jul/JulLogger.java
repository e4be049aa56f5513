/*
 * Adapts java.util.logging to the component Logger interface. Five custom levels sit one step
 * above their standard neighbours, and each error/warn/info/debug/trace call builds a LogRecord,
 * stamps it with the first stack frame outside this class, and hands it to the standard Logger.log
 * for level filtering and handlers. setLogLevel looks names up in a fixed map, and an unknown name
 * clears the level so the logger inherits its parent's.
 */
package com.obbenor.component.common.logging.jul;

import java.util.Collections;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * SCI Logger implementation using JUL.
 *
 */
public class JulLogger extends Logger
                       implements com.obbenor.component.common.logging.Logger
{
    private static final com.obbenor.component.common.logging.Logger NULL_LOGGER = null;

    /**
     * Each level is its standard neighbour plus one (SEVERE 1000 gives ERROR 1001, FINE 500 gives
     * DEBUG 501), so a logger set to ERROR still passes ERROR records but drops a plain SEVERE
     * one. The empty body makes an anonymous subclass because the Level constructor is protected.
     */
    protected static final Level ERROR = new Level("ERROR", Level.SEVERE.intValue() + 1) { };
    protected static final Level WARN = new Level("WARN", Level.WARNING.intValue() + 1) { };
    protected static final Level INFO = new Level("INFO", Level.INFO.intValue() + 1) { };
    protected static final Level DEBUG = new Level("DEBUG", Level.FINE.intValue() + 1) { };
    protected static final Level TRACE = new Level("TRACE", Level.FINEST.intValue() + 1) { };

    /**
     * Keyed by exact level name (OFF, ERROR, WARN, INFO, DEBUG, TRACE, ALL); lookups are
     * case-sensitive and the map is read-only after class loading.
     */
    protected static final Map logLevelMap;
    static {
        java.util.HashMap map = new java.util.HashMap();
        map.put(Level.OFF.getName(), Level.OFF);
        map.put(ERROR.getName(), ERROR);
        map.put(WARN.getName(), WARN);
        map.put(INFO.getName(), INFO);
        map.put(DEBUG.getName(), DEBUG);
        map.put(TRACE.getName(), TRACE);
        map.put(Level.ALL.getName(), Level.ALL);
        logLevelMap = Collections.unmodifiableMap(map);
    }


    JulLogger(String name)
    {
        this(name, (String)null);
    }

    /**
     * Package-private; the jul LogFactory creates instances and registers them with the
     * LogManager. Clearing the level makes the logger take its effective level from its parent
     * until setLogLevel is called.
     */
    JulLogger(String name, String resourceBundleName)
    {
        super(name, resourceBundleName);

        setLevel(null);

    }

    public String getLogLevelName()
    {
        // A custom level and its standard neighbour give the same name, e.g. both 1001 and 1000
        // read as ERROR. Other values such as OFF or ALL keep their own name. Without a level of
        // its own the logger has its parent's.
        if (getLevel() == null) return getParentLogLevelName();
        int level = getLevel().intValue();
        if (level == ERROR.intValue() || level == Level.SEVERE.intValue()) {
            return ERROR.getName();
        } else if (level == WARN.intValue() || level == Level.WARNING.intValue()) {
            return WARN.getName();
        } else if (level == INFO.intValue() || level == Level.INFO.intValue()) {
            return INFO.getName();
        } else if (level == DEBUG.intValue() || level == Level.FINE.intValue()) {
            return DEBUG.getName();
        } else if (level == TRACE.intValue() || level == Level.FINEST.intValue()) {
            return TRACE.getName();
        } else {
            // Standard levels with no custom twin, such as CONFIG (700) or FINER (400), are also
            // returned under their own name.
            return getLevel().getName();
        }
    }

    /**
     * A name missing from logLevelMap, including null or a lower-case spelling, yields null and so
     * clears the level, making the logger inherit again rather than keep its old level.
     */
    public void setLogLevel(String logLevel)
    {
        Level localLevel = (Level)logLevelMap.get(logLevel);
        setLevel(localLevel);
    }

    public void error(Object message)
    {
        julLog(ERROR, message, null);
    }

    public void error(Throwable t)
    {
        julLog(ERROR, null, t);
    }

    public void error(Object message, Throwable t)
    {
        julLog(ERROR, message, t);
    }

    public void warn(Object object)
    {
        julLog(WARN, object, null);
    }

    public void warn(Throwable t)
    {
        julLog(WARN, null, t);
    }


    public void warn(Object object, Throwable t)
    {
        julLog(WARN, object, t);
    }

    public void info(Object message)
    {
        julLog(INFO, message, null);
    }

    public void info(Throwable t)
    {
        julLog(INFO, null, t);
    }

    public void info(Object message, Throwable t)
    {
        julLog(INFO, message, t);
    }

    public void debug(Object message)
    {
        julLog(DEBUG, message, null);
    }

    public void debug(Throwable t)
    {
        julLog(DEBUG, null, t);
    }

    public void debug(Object message, Throwable t)
    {
        julLog(DEBUG, message, t);
    }

    public void trace(Object message)
    {
        julLog(TRACE, message, null);
    }

    public void trace(Throwable t)
    {
        julLog(TRACE, null, t);
    }

    public void trace(Object message, Throwable t)
    {
        julLog(TRACE, message, t);
    }

    /**
     * The record is built and the stack walked before super.log applies isLoggable, filters and
     * handlers, so a disabled level still pays for the caller search. A null object gives a null
     * message, so throwable-only calls produce a record carrying just the throwable.
     */
    protected void julLog(Level level, Object object, Throwable t)
    {
       String message = (object != null ? object.toString() : null);
       LogRecord record = new LogRecord(level, message);
       record.setThrown(t);

       // naively try to find the caller
       inferCaller(record);

       super.log(record);
    }

    /**
     * The first loop finds the first frame of this logger's runtime class, and the second skips
     * consecutive frames of that class and records the next one as source class and method. For
     * the frames inferCaller, julLog, info (all this class), then Service.run, the source is
     * Service.run. If no frame matches, the source fields stay unset.
     */
    private void inferCaller(LogRecord record)
    {
        StackTraceElement[] stack = (new Throwable()).getStackTrace();
        String loggerClassName = getClass().getName();

        int index = 0;
        for ( ; index < stack.length; index++) {
            StackTraceElement stackElement = stack[index];
            String stackClassName = stackElement.getClassName();
            if (stackClassName.equals(loggerClassName)) {
                break;
            }
        }

        // skip past the frames of the Logger implementation class
        for ( ; index < stack.length; index++) {
            StackTraceElement stackElement = stack[index];
            String stackClassName = stackElement.getClassName();
            if (!stackClassName.equals(loggerClassName))
            {
                record.setSourceClassName(stackClassName);
                record.setSourceMethodName(stackElement.getMethodName());
                break;
            }
        }
    }

    /**
     * isLoggable compares against the effective level, so isDebug is false for a logger inheriting
     * standard INFO: 501 is below 800.
     */
    public boolean isError() {
		return isLoggable(ERROR);
	}

	public boolean isWarn() {
		return isLoggable(WARN);
	}

	public boolean isInfo() {
		return isLoggable(INFO);
	}

	public boolean isDebug() {
		return isLoggable(DEBUG);
	}

	public boolean isTrace() {
		return isLoggable(TRACE);
	}

    /**
     * Walks up until an ancestor has its own level or has no parent, then names that level as
     * getLogLevelName does, except that unmatched levels use toString.
     */
    public String getParentLogLevelName()
    {
        Logger parent = getParent();
        while (parent.getLevel() == null && parent.getParent() != null) {
            parent = parent.getParent();
        }
        int level = parent.getLevel().intValue();
        if (level == ERROR.intValue() || level == Level.SEVERE.intValue()) {
            return ERROR.getName();
        } else if (level == WARN.intValue() || level == Level.WARNING.intValue()) {
            return WARN.getName();
        } else if (level == INFO.intValue() || level == Level.INFO.intValue()) {
            return INFO.getName();
        } else if (level == DEBUG.intValue() || level == Level.FINE.intValue()) {
            return DEBUG.getName();
        } else if (level == TRACE.intValue() || level == Level.FINEST.intValue()) {
            return TRACE.getName();
        } else {
            return parent.getLevel().toString();
        }
    }


}
