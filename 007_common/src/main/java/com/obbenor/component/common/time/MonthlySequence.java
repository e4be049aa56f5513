package com.obbenor.component.common.time;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * MonthlySequence is able to return the list of days representing
 * a MonthlyRecurrence.
 */
public class MonthlySequence extends AbstractSequence  {

    public MonthlySequence() {
        this(null);
    }

    public MonthlySequence(MonthlyRecurrence pattern) {
        super(pattern);
    }

    /**
     * Iterator of days which represent the MonthlyRecurrence pattern.
     * if none then returned iterator's .hasNext() will return false.
     * @param viewEnd view start and end are used to trim only
     * the days of interest.
     */
    @Override
    public Iterator getDays(Date viewStart, Date viewEnd) {
        // View bounds are cut to midnight UTC so the day-aligned checks below compare whole days.
        viewStart = get12amUtcDate(viewStart);
        viewEnd = get12amUtcDate(viewEnd);
        viewStart = getEffectiveStartDate(viewStart);

        List<Date> recDays = new ArrayList<>();

        // set calendar to the start of the pattern
        this.workCal.setTime(this.recurrence.getStart());

        // figure out the effective end time by taking the end-day of
        // either the view or the pattern, whichever comes first.
        Date endTime = getEffectiveEndDate(viewEnd);

        // The pattern must be a MonthlyRecurrence; any other type fails this cast.
        MonthlyRecurrence mPattern = (MonthlyRecurrence)this.recurrence;

        /*
         * First set the Calendar to the MonthStart
         * then, roll to the day of the month we care about
         */
        TimeUtil.rollCalendarBackToMonthStart(this.workCal);

        // Starting from the month's first day lets the target day be found within the start month.
        TimeUtil.rollCalendarForwardToDayOfMonth(this.workCal, mPattern.getDay());

        while (true) {
            // The check runs before the next step, so the loop stops once the calendar passes the
            // earlier of view end and pattern end.
            if (this.workCal.getTime().after(endTime)) {
                break;
            }

            // add the day only if it's in our view.
            // this trimming yields a precise list
            // of days for this:
            // - startDay
            // - view
            // - endDay
            if (!this.workCal.getTime().before(viewStart) &&
                !this.workCal.getTime().after(endTime)) {
                recDays.add(this.workCal.getTime());
            }

            // Going through the month start keeps the day from drifting. Example: day 15 and freq
            // 3: Jan 15 goes to Apr 1, then to Apr 15.
            TimeUtil.rollCalendarFwdToMonthStart(this.workCal, recurrence.getFreq());
            TimeUtil.rollCalendarForwardToDayOfMonth(this.workCal, mPattern.getDay());
        }

        return  recDays.iterator();
    }
}
