package com.obbenor.component.common.util;

/**
 * Response time paired with a name/category/namespace etc. Could be modified to
 * reflect min,max,average,etc
 * 
 */
public class TimeAccumulator {
    private String name;

    private long startTime;

    private long endTime;

    long accumulatedTime;

    public TimeAccumulator(String name) {
        this.name = name;
        // Registering under the name replaces any earlier accumulator with the same name.
        TimeMetricsManager.addAccumulator(this);
    }

    /**
     * Collapse provided stop watch into the current accumulated value
     * 
     * @param stopWatch
     *            measured time
     */
    public synchronized void accumulate(StopWatch stopWatch) {
        // A startTime of 0 marks an empty accumulator; the first watch sets the span and the
        // total.
        if (startTime == 0) {
            startTime = stopWatch.getStart();
            endTime = stopWatch.getStop();
            accumulatedTime = stopWatch.getDelta();
        } else if (stopWatch.getStart() > endTime) {
            // this is the next sequential call
            endTime = stopWatch.getStop();
            accumulatedTime += stopWatch.getDelta();
        } else {
            // the times overlap, add the max with deadticks on both sides
            if (startTime > stopWatch.getStart()) {
                accumulatedTime += startTime - stopWatch.getStart();
                startTime = stopWatch.getStart();
            }
            if (endTime < stopWatch.getStop()) {
                accumulatedTime += stopWatch.getStop() - endTime;
                endTime = stopWatch.getStop();
            }
        }
    }

    /**
     * accessor for accumulated time value
     * 
     * @return current response time
     */
    public synchronized long getAccumulatedTime() {
        return accumulatedTime;
    }

    /**
     * accessor for name of this accumulator
     * 
     * @return name reference
     */
    public Object getName() {

        return name;
    }

}
