/*
 * Daily pattern whose days DailySequence finds by stepping freq positions at a time through the
 * weekDays list, starting from the pattern start. equals extends the base check with an
 * element-by-element comparison of weekDays.
 */
package com.obbenor.component.common.time;

import java.util.Arrays;
import java.util.Date;

/**
 * DailyRecurrence is a RecurrencePattern for firing any given
 * 'freq' number of days apart.
 */
public class DailyRecurrence extends AbstractRecurrence  {
    // 1 = SUN, 2 = MON, 3 = TUE, 4 = WED, 5 = THUR, 6 = FRI, 7 = SAT
    int[] weekDays = {1, 2, 3, 4, 5, 6, 7};

    public DailyRecurrence() {
        this(new Date(), new Date(Long.MAX_VALUE), 1);
    }

    public DailyRecurrence(Date start, int freq) {
        this(start, new Date(Long.MAX_VALUE), freq);
    }

    public DailyRecurrence(Date start, Date end, int freq) {
        super(start, end, freq);
    }

    public int[] getWeekDays() {
        return weekDays;
    }

    /**
     * DailySequence looks days up with Arrays.binarySearch and reads the last element, so the
     * array must be non-empty and sorted in ascending order.
     */
    public void setWeekDays(int [] weekDays) {
        this.weekDays = weekDays;
    }

    @Override
    public DaySequence getSequenceGenerator() {
        return new DailySequence(this);
    }

     public boolean equals(Object other) {
          boolean ret = super.equals(other);

          if (!ret) {
              return false;
          }

          // The cast cannot fail, because super.equals returned true only for an object of exactly
          // this class.
          DailyRecurrence otherRecurrence = (DailyRecurrence) other;

          return Arrays.equals(this.weekDays, otherRecurrence.weekDays);
     }
}
