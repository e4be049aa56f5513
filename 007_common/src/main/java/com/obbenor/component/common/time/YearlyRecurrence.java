package com.obbenor.component.common.time;

import java.util.Date;

/**
 * YearlyRecurrence captures the common practice of recurring events within 
 * a yearly pattern. You have to specify the month as well as the day of the
 * month on which the event will be valid.
 */

public class YearlyRecurrence extends AbstractRecurrence {

    /**
     * 0-based Calendar month.
     */
    int month;
    protected int day;
    
    /**
     * Creates a yearly recurrence pattern starting now with infinite end period. 
     */
    public YearlyRecurrence() {
        // The defaults are month 1 (February, since months are 0-based) and day 1.
        this(new Date(), new Date(Long.MAX_VALUE), 1, 1);
    }
    
    /**
     * Creates a yearly recurrence pattern with infinite end period starting on a specified date. 
     * @param start a Date specifying the start date of the pattern
     * @param month an integer representing the month
     * @param day an integer representing the day of the month
     */
    public YearlyRecurrence(Date start, int month, int day) {
        this(start, new Date(Long.MAX_VALUE), month, day);
    }
    
    /**
     * Creates a yearly recurrence pattern using the specified parameters.
     * @param start a Date specifying the start date of the pattern
     * @param end a Date specifying the end date of the pattern
     * @param month an integer representing the month
     * @param day an integer representing the day of the month
     */
    public YearlyRecurrence(Date start, Date end, int month, int day) {
        // freq is fixed at 1, one occurrence a year.
        super(start, end, 1);
        TimeUtil.validateMonthOfYear(month);
        // Up to 31 is accepted for any month. The sequence clamps a too-large day to the month's
        // last day.
        TimeUtil.validateDayOfMonth(day);
        this.month = month;
        this.day = day;
    }
    
    public int getMonth() {
        return month;
    }

    /**
     * The setters skip the range checks the constructor applies.
     */
    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
    
    @Override
    public boolean equals(Object other) {
        boolean ret = super.equals(other);
        if (ret) {
            YearlyRecurrence otherRecurrence = (YearlyRecurrence) other;
            return month == otherRecurrence.month && day == otherRecurrence.day;            
        }
        return false;
    }


    @Override
    public DaySequence getSequenceGenerator() {
        return new YearlySequence(this);
    }
    

}
