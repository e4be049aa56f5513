package com.obbenor.component.common.time;

import java.util.Date;

/**
 * MonthlyWeekdayRecurrence is a RecurrencePattern for firing any given
 * 'freq' month apart and on the specified 'day of the week', for example:
 *     - First Monday
 *     - Second Friday
 *     - Third Tuesday
 *     - Last Thursday
 */
public class MonthlyWeekdayRecurrence extends MonthlyRecurrence {
    /** Occurrence of the weekday within the month; LAST (-1) means the last one. */
    private int nth;

    /** Special day values: last day of the month and last weekday of the month. */
    public static final int LAST_DAY = 8;
    public static final int LAST_WEEKDAY = 9;

    public MonthlyWeekdayRecurrence() {
        // Default: from today, with no practical end, monthly on the first occurrence of weekday
        // 1.
        this(new Date(), new Date(Long.MAX_VALUE), 1, 1, 1);
    }

    public MonthlyWeekdayRecurrence(Date start, int freq, int day, int nth) {
        this(start, new Date(Long.MAX_VALUE), freq, day, nth);
    }

    public MonthlyWeekdayRecurrence(Date start, Date end, int freq, int day, int nth) {
        super(start, end, freq, day);

        // The two special day values are accepted only with nth == LAST; any other day must be a
        // valid day of the week.
        if (LAST_DAY == day || LAST_WEEKDAY == day) {
            if (LAST != nth) {
                throw new IllegalArgumentException("day and weekday only apply to 'Last'");
            }
        } else {
            TimeUtil.validateDayOfWeek(day);
        }

        // Only a lower bound is enforced: nth must be LAST (-1) or greater, and no upper limit is
        // checked here.
        if (nth < LAST) {
            throw new IllegalArgumentException("Occurrence cannot be less than: " + LAST);
        }

        this.nth = nth;
    }

    public int getNth() {
        return nth;
    }

    public void setNth(int nth) {
        this.nth = nth;
    }

    @Override
    public DaySequence getSequenceGenerator() {
        return new MonthlyWeekdaySequence(this);
    }

    /**
     * Adds nth to the comparison; day, dates and frequency are already compared by
     * MonthlyRecurrence.
     */
    public boolean equals(Object other) {
         boolean ret = super.equals(other);

         if (!ret) {
             return false;
         }

         MonthlyWeekdayRecurrence otherRecurrence = (MonthlyWeekdayRecurrence) other;

         return this.nth == otherRecurrence.nth;
    }

}
