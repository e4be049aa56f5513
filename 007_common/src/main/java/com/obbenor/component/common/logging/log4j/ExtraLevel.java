package com.obbenor.component.common.logging.log4j;

import org.apache.log4j.Level;

/**
 * An extended Priority class defining SCI specific log levels.
 *
 */
public class ExtraLevel extends Level {

    /**
     * One below log4j's DEBUG (10000), so TRACE is enabled only at a TRACE or ALL threshold.
     */
    public static final int TRACE_INT = 9999;


    private static String TRACE_STR = "TRACE";

    /**
     * Syslog equivalent 7, the same as DEBUG.
     */
    public static final ExtraLevel TRACE = new ExtraLevel(TRACE_INT, TRACE_STR, 7);

    protected ExtraLevel(int level, String levelStr, int syslogEquivalent) {
        super(level, levelStr, syslogEquivalent);
    }

    /**
     * Convert the string passed as argument to a level. If the conversion
     * fails, then this method returns {@link #TRACE}.
     */
    public static Level toLevel(String sArg) {
        // An unrecognised name yields TRACE, so a misspelt name turns on trace output.
        return toLevel(sArg, TRACE);
    }

    /**
     * Convert the string passed as argument to a level. If the conversion
     * fails, then this method returns the specified default.
     */
    public static Level toLevel(String sArg, Level defaultLevel) {
        if(sArg == null)
            return defaultLevel;

        // Matched here, ignoring case, so the name always resolves to this class's TRACE rather
        // than whatever Level.toLevel returns.
        if(TRACE_STR.equalsIgnoreCase(sArg))
            return TRACE;

        // this will default to the specified default rather than return null without a default
        return Level.toLevel(sArg, defaultLevel);

    }

    /**
     * Convert an integer passed as argument to a level; values other than
     * {@link #TRACE_INT} are converted by {@link Level#toLevel(int)}.
     */
    public static Level toLevel(int val) throws IllegalArgumentException {
        if (val == TRACE_INT)
            return TRACE;
        else
            return Level.toLevel(val);
    }

}
