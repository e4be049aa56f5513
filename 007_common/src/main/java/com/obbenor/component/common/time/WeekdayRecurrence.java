package com.obbenor.component.common.time;

import java.util.Calendar;
import java.util.Date;

/**
 * A recurrence pattern implementation that recurrs on all weekdays
 *
 */
public class WeekdayRecurrence extends DailyRecurrence {
    /**
     * Creates a weekday recurring event law daily pattern starting now with infinite
     * end period.
     */
    public WeekdayRecurrence() {
        // Starts now with freq 1 and the Monday to Friday set.
        this(new Date(), 1);
    }
    
    /**
     * Creates a weekday recurring event law daily pattern with infinite end period and 
     * started on the specified date.
     * @param start a Date specifying the start date of the recurrence
     * @param freq number of days between consecutive occurences (not used)
     */
    public WeekdayRecurrence(Date start, int freq) {
        // Long.MAX_VALUE as the end date makes the pattern open-ended.
        this(start, new Date(Long.MAX_VALUE), freq, new int[] { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY });
    }
    
    /**
     * Creates a weekday recurring event law daily pattern started on the specified
     * date and ending on the specified end date.
     * @param start a Date specifying the start date of the recurrence
     * @param end a Date specifying the end date of the recurrence
     * @param freq number of days between consecutive occurences (not used)
     */
    public WeekdayRecurrence(Date start, Date end, int freq) {
        this(start, end, freq, new int[] { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY });
    }
    
    /**
     * Creates a daily recurring event law daily pattern on the specified weekdays,
     * started on the specified date and ending on the specified end date.
     * @param start a Date specifying the start date of the recurrence
     * @param end a Date specifying the end date of the recurrence
     * @param freq number of days between consecutive occurrences (not used)
     * @param weekDays the Calendar weekday constants on which the pattern is valid
     */
    public WeekdayRecurrence(Date start, Date end, int freq, int[] weekDays) {
        super(start, end, freq);
        // The array is stored as given, so later changes by the caller affect this pattern.
        this.weekDays = weekDays;
    }
}
