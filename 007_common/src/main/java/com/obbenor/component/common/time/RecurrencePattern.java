package com.obbenor.component.common.time;

import java.util.Date;

/**
 * RecurrencePattern is able to represent a schedule. When taken in conjunction with
 * a DaySequence, this class provides a view of the list of dates which represent
 * the lexicon expressed by this object.
 */
public interface RecurrencePattern {
    /**
     * Used as nth to mean the last occurrence in a month; it is also the lowest nth that
     * MonthlyWeekdayRecurrence accepts.
     */
    final int LAST = -1;

    /** 
     * Return a Sequence Generator which is able to return a
     * list of days which represent this recurrence.
     */
    DaySequence getSequenceGenerator();

    Date getStart();

    Date getEnd();

    int getFreq();

}
