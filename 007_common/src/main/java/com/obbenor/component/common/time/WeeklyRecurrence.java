package com.obbenor.component.common.time;

import java.util.Arrays;
import java.util.Date;

/**
 * WeeklyRecurrence captures the common practice of recurring events within 
 * a week pattern. Among the list of weekdays the pattern offers to skip as
 * many as the pattern defines during instantieaoion, over as many weeks as 
 * the "freq" parameter defines. 
 *
 */
public class WeeklyRecurrence extends AbstractRecurrence {

    /**
     * Calendar weekday constants, 1..7.
     */
    int[] days;
    
    /**
     * Creates a weekly recurrence pattern starting now with infinite end period. Weeks start on
     * on Sunday. 
     */
    public WeeklyRecurrence() {
        // An empty days array makes the sequence produce no dates.
        this(new Date(), 1, new int[0]);
    }
    
    /**
     * Creates a weekly recurrence pattern with infinite end period starting on a specified date. 
     * Weeks start on on Sunday. 
     * @param start a Date specifying the start date of the pattern
     * @param freq number of weeks between recurrences
     * @param days  an integer array of weekdays as defined by the Calendar constants 
     * representing the days on which the pattern is valid 
     */
    public WeeklyRecurrence(Date start, int freq, int[] days) {
        this(start, new Date(Long.MAX_VALUE), freq, days);
    }
    
    /**
     * Creates a weekly recurrence pattern using the specified parameters. Weeks start on
     * on Sunday.
     * @param start a Date specifying the start date of the pattern
     * @param end a Date specifying the end date of the pattern
     * @param freq number of weeks between recurrences
     * @param days an integer array of weekdays as defined by the Calendar constants 
     * representing the days on which the pattern is valid 
     */
    public WeeklyRecurrence(Date start, Date end, int freq, int[] days) {
        super(start, end, freq);
        // Throws IllegalArgumentException for any day outside 1..7. A null array throws
        // NullPointerException.
        TimeUtil.validateWeekdays(days);
        this.freq = freq;
        this.days = days;
    }

    /**
     * Returns the days of the week during which the pattern is in effect as an array of
     * {@link java.util.Calendar} constant integer representation.
     * @return Returns the days.
     */
    public int[] getDays() {
        // The stored array itself is returned, so changing it changes the pattern.
        return days;
    }

    /**
     * Sets the day of the week the pattern spec is in effect. The array has to be 
     * constructed from Calendar constants. The array can contain single or multiple entries.
     * This method only supports the Calendar's definition of weekday, and that is 
     * Calendar.SUNDAY through Calendar.SATURDAY
     * 
     * @param days integer constants defined in java.util.Calendar
     */
    public void setDays(int[] days) {
        // No validation here, unlike the constructor.
        this.days = days;
    }

    @Override
    public DaySequence getSequenceGenerator() {
        return new WeeklySequence(this);
    }
    
    @Override
    public boolean equals(Object other) {
        boolean ret = super.equals(other);
        if (ret) {
            WeeklyRecurrence otherRecurrence = (WeeklyRecurrence) other;
            // Arrays.equals depends on order, so the same days listed in another order are not
            // equal.
            return Arrays.equals(days, otherRecurrence.days);
        }
        return false;
    }


}
