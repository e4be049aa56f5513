/*
 * Declares the logging interface: string level names, error to trace methods that each take a
 * message, a throwable or both, level checks, and level name accessors. The nested Factory
 * forwards to LogManager, so every logger it returns comes from LogManager's shared factory.
 */
package com.obbenor.component.common.logging;

public interface Logger
{
    /**
     * Level names as strings, the form setLogLevel takes and getLogLevelName returns.
     */
    public static final String OFF = "OFF";
    public static final String ERROR = "ERROR";
    public static final String WARN = "WARN";
    public static final String INFO = "INFO";
    public static final String DEBUG = "DEBUG";
    public static final String TRACE = "TRACE";
    public static final String FORCE_TRACE = "FORCE_TRACE";
    public static final String ALL = "ALL";

    public String getName();

    public String getLogLevelName();
    public void setLogLevel(String level);

    public void error(Object message);
    public void error(Throwable throwable);
    public void error(Object message, Throwable throwable);

    public void warn(Object message);
    public void warn(Throwable throwable);
    public void warn(Object message, Throwable throwable);

    public void info(Object message);
    public void info(Throwable throwable);
    public void info(Object message, Throwable throwable);

    public void debug(Object message);
    public void debug(Throwable throwable);
    public void debug(Object message, Throwable throwable);

    public void trace(Object message);
    public void trace(Throwable throwable);
    public void trace(Object message, Throwable throwable);

    public boolean isError();
    public boolean isWarn();
    public boolean isInfo();
    public boolean isDebug();
    public boolean isTrace();

    public String getParentLogLevelName();

    /**
     * Lets callers get a logger through the Logger type alone, as EventBroadcaster does for its
     * static logger.
     */
    public final static class Factory
    {
        public static Logger getLogger(Class type)
        {
            return LogManager.getLogger(type);
        }

        public static Logger getLogger(String name)
        {
            return LogManager.getLogger(name);
        }
    }
}
