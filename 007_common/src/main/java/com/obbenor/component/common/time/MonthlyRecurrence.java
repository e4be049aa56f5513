/*
 * Monthly pattern that fires on a fixed day of the month every freq months, with MonthlySequence
 * producing the dates. The day is validated only in the constructor, and it also takes part in
 * equals.
 */
package com.obbenor.component.common.time;

import java.util.Date;

/**
 * MonthlyRecurrence is a RecurrencePattern for firing any given
 * 'freq' number of months apart and on the specified day.
 */
public class MonthlyRecurrence extends AbstractRecurrence {
    /**
     * MonthlyWeekdayRecurrence inherits this field and stores a weekday code in it instead of a
     * day of the month.
     */
    protected int day;

    public MonthlyRecurrence() {
        this(new Date(), new Date(Long.MAX_VALUE), 1, 1);
    }

    public MonthlyRecurrence(Date start, int freq, int day) {
        this(start, new Date(Long.MAX_VALUE), freq, day);
    }

    public MonthlyRecurrence(Date start, Date end, int freq, int day) {
        super(start, end, freq);

        // super has already checked the dates and freq, so a bad day throws only after those pass.
        TimeUtil.validateDayOfMonth(day);

        this.day = day;
    }

    public int getDay() {
        return day;
    }

    /**
     * Stores the value without the validateDayOfMonth check the constructor applies.
     */
    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public DaySequence getSequenceGenerator() {
        return new MonthlySequence(this);
    }

    @Override
     public boolean equals(Object other) {
          boolean ret = super.equals(other);

          if (!ret) {
              return false;
          }

          MonthlyRecurrence otherRecurrence = (MonthlyRecurrence) other;

          return this.day == otherRecurrence.day;
     }

}
