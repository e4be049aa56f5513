package com.obbenor.component.common.time;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * DailySequence is able to return the list of days representing
 * a DailyRecurrence.
 */
public class DailySequence extends AbstractSequence  {

    public DailySequence() {
        super(null);
    }

    public DailySequence(DailyRecurrence pattern) {
        super(pattern);
    }

    /**
     * Iterator of days which represent the DailyRecurrence pattern.
     * if none then returned iterator's .hasNext() will return false.
     * @param viewEnd view start and end are used to trim only
     * the days of interest.
     */
    @Override
    public Iterator getDays(Date viewStart, Date viewEnd) {
        // View bounds are cut to midnight UTC so they compare directly with the day-aligned
        // pattern dates.
        viewStart = get12amUtcDate(viewStart);
        viewEnd = get12amUtcDate(viewEnd);

        List<Date> recDays = new ArrayList<>();

        // set calendar to the start of the pattern
        this.workCal.setTime(recurrence.getStart());

        DailyRecurrence dPattern = (DailyRecurrence)this.recurrence;

        int[] weekDays = dPattern.getWeekDays();
        int freq = dPattern.getFreq();

        // figure out the effective end time by taking the end-day of
        // either the view or the pattern, whichever comes first.
        Date endTime = getEffectiveEndDate(viewEnd);

        // figure out the first weekday we need to look at
        int currWeekDay = this.workCal.get(Calendar.DAY_OF_WEEK);

        // Finds the first selected weekday on or after the start's weekday. Example: weekDays
        // {2,4,6} and a start on weekday 7: 7 is past 6, so it wraps to 2.
        while (0 > Arrays.binarySearch(weekDays, currWeekDay)) {
            if (currWeekDay > weekDays[weekDays.length - 1]) {
                currWeekDay = weekDays[0];
            } else {
                currWeekDay++;
            }
        }

        while (true) {
            if (this.workCal.getTime().after(endTime)) {
                break;
            }

            // The roll can carry the calendar past endTime, so the range is tested again before
            // adding.
            TimeUtil.rollCalendarForwardToDayOfWeek(this.workCal, currWeekDay);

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

            // Example: weekDays {2,4,6}, freq 2, current weekday 4: index 1, next index (1+2)%3 =
            // 0, so the next weekday is 2. freq/3 = 0 whole weeks, and because 2 < 4 one extra
            // week is added.
            int currIndex = Arrays.binarySearch(weekDays, currWeekDay);
            int nextIndex = (currIndex + freq) % weekDays.length;
            int nextWeekDay = weekDays[nextIndex];

            // bump the calendar by the number of full weeks covered by freq;
            // if the next weekday comes before the current one, it falls
            // into the following week.
            int weeksToBump = freq / weekDays.length;
            TimeUtil.bumpCalWeeks(this.workCal, weeksToBump);

            if (nextWeekDay < currWeekDay) {
                // about to overlap into the next week
                TimeUtil.bumpCalWeeks(this.workCal, 1);
            }

            currWeekDay = nextWeekDay;
        }

        return  recDays.iterator();
    }
}
