package com.obbenor.component.common.time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * MonthlyWeekdaySequence is able to return the list of days representing
 * a MonthlyWeekdayRecurrence.
 */
public class MonthlyWeekdaySequence extends AbstractSequence  {

    public MonthlyWeekdaySequence() {
        this(null);
    }

    public MonthlyWeekdaySequence(MonthlyWeekdayRecurrence pattern) {
        super(pattern);
    }

    @Override
    public Iterator getDays(Date viewStart, Date viewEnd) {
        // Normalizing before dispatch means all three helpers receive midnight UTC bounds; direct
        // callers of the public helpers must normalize themselves.
        viewStart = get12amUtcDate(viewStart);
        viewEnd = get12amUtcDate(viewEnd);
        viewStart = getEffectiveStartDate(viewStart);

        MonthlyWeekdayRecurrence mPattern = (MonthlyWeekdayRecurrence)this.recurrence;

        int day = mPattern.getDay();

        if (MonthlyWeekdayRecurrence.LAST_DAY == day) {
            return getLastDayOfMonthDays(viewStart, viewEnd);
        } else if (MonthlyWeekdayRecurrence.LAST_WEEKDAY == day) {
            return getLastWeekdayOfMonthDays(viewStart, viewEnd);
        }

        return getWeekdayDays(viewStart, viewEnd);
    }

    /**
     * Returns days of particular month that qualify for a LAST_DAY rule
     * @param viewEnd view start and end are used to trim only
     * the days of interest.
     */
    public Iterator getLastDayOfMonthDays(Date viewStart, Date viewEnd) {
        List<Date> recDays = new ArrayList<>();

        // set calendar to the start time
        this.workCal.setTime(this.recurrence.getStart());

        // figure out the effective end time
        Date endTime = getEffectiveEndDate(viewEnd);

        MonthlyRecurrence mPattern = (MonthlyRecurrence)this.recurrence;

        TimeUtil.rollCalendarForwardToDayOfMonth(this.workCal, 31); // last day of the month.

        while (true) {
            if (this.workCal.getTime().after(endTime)) {
                break;
            }

            // add the day only if it's in the specified interval.
            // narrows the list of days to within view
            if (!this.workCal.getTime().before(viewStart) &&
                !this.workCal.getTime().after(endTime)) {
                recDays.add(this.workCal.getTime());
            }

            // advance 'freq' months to the start of that month
            TimeUtil.rollCalendarFwdToMonthStart(this.workCal, recurrence.getFreq());
            /// move to last day.
            TimeUtil.rollCalendarForwardToDayOfMonth(this.workCal, 31);
        }

        return  recDays.iterator();
    }

    /**
     * Returns days of particular month that are last weekday
     * @param viewEnd view start and end are used to trim only
     * the days of interest.
     */
    public Iterator getLastWeekdayOfMonthDays(Date viewStart, Date viewEnd) {
        List<Date> recDays = new ArrayList<>();

        // View and end trimming is applied to the weekday found from each month's last calendar
        // day, not to the last calendar day itself.
        this.workCal.setTime(this.recurrence.getStart());

        // figure out the effective end time
        Date endTime = getEffectiveEndDate(viewEnd);

        TimeUtil.rollCalendarForwardToDayOfMonth(this.workCal, 31); // last day of the month.

        while (true) {
            TimeUtil.rollCalendarBackToWeekday(this.workCal);
            if (this.workCal.getTime().after(endTime)) {
                break;
            }

            if (!this.workCal.getTime().before(viewStart)) {
                recDays.add(this.workCal.getTime());
            }

            // advance 'freq' months to the start of that month, then move to last day.
            TimeUtil.rollCalendarFwdToMonthStart(this.workCal, recurrence.getFreq());
            TimeUtil.rollCalendarForwardToDayOfMonth(this.workCal, 31);
        }

        return  recDays.iterator();
    }

    /**
     * Returns days of particular month that are of particular weekday
     * @param viewEnd view start and end are used to trim only
     * the days of interest.
     */
    public Iterator getWeekdayDays(Date viewStart, Date viewEnd) {
        List<Date> recDays = new ArrayList<>();

        // set calendar to the pattern start
        this.workCal.setTime(this.recurrence.getStart());

        // Stepping begins at the month of the pattern start, so with freq above 1 the chosen
        // months are counted from that month.
        TimeUtil.rollCalendarBackToMonthStart(this.workCal);

        // figure out the effective end time
        Date endTime = getEffectiveEndDate(viewEnd);

        MonthlyWeekdayRecurrence mPattern = (MonthlyWeekdayRecurrence)this.recurrence;

        boolean last = false;
        // LAST selects the last occurrence of the weekday; any other nth is passed on as the
        // occurrence number.
        if (MonthlyWeekdayRecurrence.LAST == mPattern.getNth()) {
            last = true;
        }

        while (!this.workCal.getTime().after(endTime)) {
            int month = this.workCal.get(Calendar.MONTH);
            Date monthStart = this.workCal.getTime();
            if (!last) {
                TimeUtil.rollCalendarForwardToNthDayOfWeek(this.workCal,
                                                         mPattern.getDay(),
                                                         mPattern.getNth());
            } else {
                TimeUtil.rollCalendarForwardToLastDayOfWeek(this.workCal, mPattern.getDay());
            }

            // narrows the list of days to be only those which are in view. An nth weekday that
            // the month does not have runs into the next month and is skipped.
            if (this.workCal.get(Calendar.MONTH) == month &&
                !this.workCal.getTime().before(viewStart) &&
                !this.workCal.getTime().after(endTime)) {
                recDays.add(this.workCal.getTime());
            }

            // Moves freq months ahead to the 1st; the weekday roll at the top of the loop then
            // finds that month's occurrence.
            this.workCal.setTime(monthStart);
            TimeUtil.rollCalendarFwdToMonthStart(this.workCal, mPattern.getFreq());
        }

        return  recDays.iterator();
    }

}
