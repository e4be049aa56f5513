package com.obbenor.component.common.time;

import java.util.Date;

/**
 * YearlyWeekdayRecurrence captures the common practice of recurring events within 
 * a yearly pattern where the day is a weekday further specified with a "x'th"
 * occurrence within the month, e.g. the 3rd Thursday of November.
 */
public class YearlyWeekdayRecurrence extends YearlyRecurrence {

  /**
   * Defines which of the weekday's in a month (first, second, etc.) would be valid. A value
   * of -1 selects the last such weekday of the month.
   */
  private int nth;

  /**
   * Creates a yearlyweekday recurrence pattern starting now with infinite end period. 
   */
  public YearlyWeekdayRecurrence() {
    // The defaults are February (month 1, 0-based), Sunday (day 1) and the first occurrence.
    this(new Date(), new Date(Long.MAX_VALUE), 1, 1, 1);
  }

  /**
   * Creates a yearlyweekday recurrence pattern with infinite end period starting on a specified date. 
   * @param start a Date specifying the start date of the pattern
   * @param month an integer representing the month
   * @param day  an integer representing the weekday in the month 
   * @param nth  an integer representing the occurrence of the weekday in the month
   */
  public YearlyWeekdayRecurrence(Date start, int month, int day, int nth) {
    this(start, new Date(Long.MAX_VALUE), month, day, nth);
  }

  /**
   * Creates a yearlyweekday recurrence pattern using the specified parameters.
   * @param start a Date specifying the start date of the pattern
   * @param end a Date specifying the end date of the pattern
   * @param month an integer representing the month
   * @param day  an integer representing the weekday in the month 
   * @param nth  an integer representing the occurrence of the weekday in the month
   */
  public YearlyWeekdayRecurrence(Date start, Date end, int month, int day, int nth) {
    super(start, end, month, day);
    // super already checked day against 1..31. Here it is a weekday, so it is narrowed to 1..7.
    TimeUtil.validateDayOfWeek(day);
    // -1 means the last occurrence. 0 passes this check.
    if (nth < -1)
      throw new IllegalArgumentException("Occurrence cannot be less than: -1");
    this.nth = nth;
  }
  
  /**
   * Returns the nth weekday occurrence value.
   */
    public int getNth() {
        return nth;
    }

    /**
     * Sets the nth weekday occurrence.
     * @param nth an integer. Positive values are the one-based occurrence of the weekday
     * inside the month, while -1 stands for the last occurrence in the month.
     */
    public void setNth(int nth) {
        // Not range-checked, unlike the constructor.
        this.nth = nth;
    }
    
    @Override
    public boolean equals(Object other) {
        boolean ret = super.equals(other);
        if (ret) {
            YearlyWeekdayRecurrence otherRecurrence = (YearlyWeekdayRecurrence) other;
            return nth == otherRecurrence.nth;            
        }
        return false;
    }


    @Override
    public DaySequence getSequenceGenerator() {
        return new YearlyWeekdaySequence(this);
    }


}
