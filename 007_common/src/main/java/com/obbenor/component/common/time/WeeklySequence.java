package com.obbenor.component.common.time;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * WeeklySequence is a concrete strategy implementation for the 
 * {@link com.obbenor.component.common.time.WeeklyRecurrence} pattern.
 *
 */
public class WeeklySequence extends AbstractSequence {

    /**
     * Creates a weekly sequence with no specified WeeklyRecurrence and throws exceptions 
     * if the getDays() method called on the instance without a setPattern() call first.
     */
    public WeeklySequence() {
        // A null pattern: getDays fails until a pattern is set.
        this(null);
    }
    
    /**
     * Creates a weekly sequence based on the supplied argument 
     * {@link WeeklyRecurrence} instance.
     * @param pattern a weekly pattern
     */
    public WeeklySequence(WeeklyRecurrence pattern) {
        super(pattern);
    }

    
    /**
     * Generates a sequence of Date objects for each pattern occurrence 
     * between the supplied date arguments. If there are no occurrences 
     * during the specified date interval, then an empty iterator is returned.
     * 
     * @param viewStart start date of the interval for occurrences
     * @param viewEnd end date of the interval for occurrences
     * @return an Iterator over all the recurrence dates
     */
    @Override
    public Iterator getDays(Date viewStart, Date viewEnd) {
        // reset view dates
        viewStart = get12amUtcDate(viewStart);
        viewEnd = get12amUtcDate(viewEnd);
        viewStart = getEffectiveStartDate(viewStart);
        List recDays = new ArrayList();
        workCal.setTime(recurrence.getStart());
        // Start from the Sunday of the week holding the pattern start.
        TimeUtil.rollCalendarBack(workCal, 1);
        Date endTime = getEffectiveEndDate(viewEnd);
        // pattern start
        WeeklyRecurrence wPattern = (WeeklyRecurrence) recurrence;
        while (!workCal.getTime().after(endTime)) {
            // iterate the selected days for this week    
            Date weekStart = workCal.getTime();
            for (int i = 0; i < wPattern.getDays().length; i++) {
                // Each roll starts again from the week's Sunday, so the days may be in any order.
                workCal.setTime(weekStart);
                TimeUtil.rollCalendarForwardToDayOfWeek(workCal, wPattern.getDays()[i]);
                // Days before the view are skipped, but the calendar has still moved past them.
                if (workCal.getTime().before(viewStart) || workCal.getTime().after(endTime)) continue;
                recDays.add(workCal.getTime());
            }
            // freq weeks ahead, then back to Sunday. Example: from a Friday with freq 1 this is
            // the next week's Sunday.
            TimeUtil.bumpCalWeeks(workCal, recurrence.getFreq());
        }
        Collections.sort(recDays);
        return recDays.iterator();
    }
     
}
