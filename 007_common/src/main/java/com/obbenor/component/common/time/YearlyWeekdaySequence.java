package com.obbenor.component.common.time;

import java.util.ArrayList;
import java.util.Calendar;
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
        int month = workCal.get(Calendar.MONTH);
        Date monthDate = workCal.getTime();
        if (!last) {
            // Counts from day 1 of the month. When nth is more than the month has, e.g. a 5th
            // Monday in a month with four, the search runs into the next month and that year
            // is skipped.
            TimeUtil.rollCalendarForwardToNthDayOfWeek(workCal, yPattern.getDay(), yPattern.getNth());
        } else {
            // Finds the last occurrence from the end of the month.
            TimeUtil.rollCalendarForwardToLastDayOfWeek(workCal, yPattern.getDay());
        }
        
        while (!workCal.getTime().after(endTime)) {
            if (workCal.get(Calendar.MONTH) == month && !workCal.getTime().before(viewStart)) recDays.add(workCal.getTime());
            workCal.setTime(monthDate);
            TimeUtil.bumpCalYears(workCal, 1);
            // The year is added to day 1 of the month, and counting starts again from day 1.
            // Example: third Thursday 16 Nov 2023 goes back to 1 Nov, becomes 1 Nov 2024, then 21
            // Nov.
            TimeUtil.rollCalendarBackToMonthStart(workCal);
            monthDate = workCal.getTime();
            if (!last) {
                TimeUtil.rollCalendarForwardToNthDayOfWeek(workCal, yPattern.getDay(), yPattern.getNth());
            } else {
                TimeUtil.rollCalendarForwardToLastDayOfWeek(workCal, yPattern.getDay());
            }
        }
        return recDays.iterator();
    }



}
