package com.obbenor.component.common.util;

import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Manage Static references to Accumulators and provide the ability to dump
 * their values in order of most used.
 * 
 * Accumulators added via the constructor
 * 
 */
public class TimeMetricsManager {
    /**
     * Keyed by accumulator name, so a later accumulator with the same name replaces the earlier
     * one. Wrapped so that puts from several threads go through one lock.
     */
    private static Map accumulators = Collections
            .synchronizedMap(new HashMap());

    /**
     * TimeAccumulator objects register themselves with the static accumulator
     * 
     * @param accumulator
     *            reference to aggregrate time information related to this name
     */
    public static void addAccumulator(TimeAccumulator accumulator) {
        accumulators.put(accumulator.getName(), accumulator);
    }

    /**
     * dump free formatted time in MS ordered by greatest total time on top
     * 
     * @param out
     *            target print stream, e.g. System.out
     */
    public static void dumpMetrics(PrintStream out) {
        // Ordered by TimeAccumulaterComparator, greatest total first.
        SortedSet accums = new TreeSet(new TimeAccumulaterComparator());
        accums.addAll(accumulators.values());

        for (Iterator iter = accums.iterator(); iter.hasNext();) {
            TimeAccumulator accum = (TimeAccumulator) iter.next();
            out.println("Time spent in - " + accum.getName() + ": "
                    + prettyPrint(accum.getAccumulatedTime()));
        }
    }

    private static String prettyPrint(long accumulatedTime) {
        // Splits milliseconds into whole seconds and the remainder: 12345 prints as "12s, 345ms ".
        long seconds = (long) Math.floor(accumulatedTime / 1000.0);
        long millis = accumulatedTime % (long) 1000;
        StringBuffer sbuf = new StringBuffer(Long.toString(seconds));
        sbuf.append("s, ");
        sbuf.append(Long.toString(millis));
        sbuf.append("ms ");

        return sbuf.toString();
    }

}
