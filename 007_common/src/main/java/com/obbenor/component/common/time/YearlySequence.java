package com.obbenor.component.common.time;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * YearlySequence is the generator manifestation of the yearly recurrence 
 * {@link com.obbenor.component.common.time.YearlyRecurrence} pattern.
 *
 */
public class YearlySequence extends AbstractSequence {

    /**
     * Creates a yearly sequence with no specified YearlyRecurrence and throws exceptions 
     * if the getDays() method called on the instance without a setPattern() call first.
     */
    public YearlySequence() {
        this(null);
    }
    
    /**
     * Creates a yearly sequence based on the arguement YearlyRecurrence.
     * @param pattern a yearly pattern
     */
    public YearlySequence(YearlyRecurrence pattern) {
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
        YearlyRecurrence yPattern = (YearlyRecurrence) recurrence;
        // Finds the first target month on or after the start, then its day 1.
        TimeUtil.rollCalendarForwardToMonth(workCal, yPattern.getMonth());
        // Stops at the month's end if day is larger, e.g. day 31 in April gives 30 April.
        TimeUtil.rollCalendarForwardToDayOfMonth(workCal, yPattern.getDay());
        
        while (!workCal.getTime().after(endTime)) {
            if (!workCal.getTime().before(viewStart)) recDays.add(workCal.getTime());
            // add(YEAR) clamps the day, so a 29 February start gives 28 February and stays on the
            // 28th in later years.
            TimeUtil.bumpCalYears(workCal, 1);
        }
        return recDays.iterator();
    }



}
