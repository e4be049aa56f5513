package com.obbenor.component.common.time;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * YearlyWeekdaySequence is the generator manifestation of the yearlyweekday recurrence 
 * {@link com.obbenor.component.common.time.YearlyWeekdayRecurrence} pattern.
 *
 */
public class YearlyWeekdaySequence extends AbstractSequence {

    /**
     * Creates a yearlyweekday sequence with no specified YearlyWeekdayRecurrence and throws exceptions 
     * if the getDays() method called on the instance without a setPattern() call first.
     */
    public YearlyWeekdaySequence() {
        this(null);
    }
    
    /**
     * Creates a yearlyweekday sequence based on the arguement YearlyWeekdayRecurrence.
     * @param pattern a yearly weekday pattern
     */
    public YearlyWeekdaySequence(YearlyWeekdayRecurrence pattern) {
        super(pattern);
    }
    
    @Override
    public Iterator getDays(Date viewStart, Date viewEnd) {
        // reset view dates
        viewStart = get12amUtcDate(viewStart);
        viewEnd = get12amUtcDate(viewEnd);
        viewStart = getEffectiveStartDate(viewStart);
        List recDays = new ArrayList();
        workCal.setTime(recurrence.getStart());
        Date endTime = getEffectiveEndDate(viewEnd);
        // pattern start
        YearlyWeekdayRecurrence yPattern = (YearlyWeekdayRecurrence) recurrence;
        boolean last = false;
        // -1 selects the last such weekday of the month.
        if (-1 == yPattern.getNth()) last = true;
        TimeUtil.rollCalendarForwardToMonth(workCal, yPattern.getMonth());
        if (!last) {
            // Counts from day 1 of the month. When nth is more than the month has, e.g. a 5th
            // Monday in a month with four, the search runs into the next month.
            TimeUtil.rollCalendarForwardToNthDayOfWeek(workCal, yPattern.getDay(), yPattern.getNth());
        } else {
            // Finds the last occurrence from the end of the month.
            TimeUtil.rollCalendarForwardToLastDayOfWeek(workCal, yPattern.getDay());
        }
        
        while (!workCal.getTime().after(endTime)) {
            if (!workCal.getTime().before(viewStart)) recDays.add(workCal.getTime());
            TimeUtil.bumpCalYears(workCal, 1);
            // After adding a year the date is mid-month, so go back to day 1 before counting
            // again. Example: third Thursday 16 Nov 2023 becomes 16 Nov 2024, then 1 Nov, then 21
            // Nov.
            TimeUtil.rollCalendarBackToMonthStart(workCal);
            if (!last) {
                TimeUtil.rollCalendarForwardToNthDayOfWeek(workCal, yPattern.getDay(), yPattern.getNth());
            } else {
                TimeUtil.rollCalendarForwardToLastDayOfWeek(workCal, yPattern.getDay());
            }
        }
        return recDays.iterator();
    }



}
