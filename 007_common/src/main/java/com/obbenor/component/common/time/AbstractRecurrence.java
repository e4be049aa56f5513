/*
 * Holds the start date, end date and frequency shared by every recurrence pattern. init checks
 * them once and truncates both dates to midnight UTC using a private UTC calendar. Subclasses add
 * their own fields and extend equals, and the sequence classes read start, end and freq through
 * the getters. Equality requires the exact same runtime class, so patterns of different kinds
 * never match, even with equal dates and frequency.
 */
package com.obbenor.component.common.time;

import java.util.Calendar;
import java.util.Date;

/**
 * AbstractRecurrence is the superclass for all recurrence patterns.
 */
public abstract class AbstractRecurrence implements RecurrencePattern {
    protected Date start;
    protected Date end;
    protected int freq;

    Calendar workCal;

    /**
     * Rejects null dates and any frequency below 1, so a freq of 0 or -2 throws before any field
     * is set.
     */
    private void init(Date theStart, Date theEnd, int theFreq) {
        if (null == theStart || null == theEnd) {
            throw new IllegalArgumentException("Start or End date cannot be null");
        }
        if (theFreq < 1) {
            throw new IllegalArgumentException("Frequency cannot be less than 1");
        }

        // The calendar must exist before the two get12amUtcDate calls below, which use it to
        // truncate the dates.
        this.workCal = TimeUtil.getUtcCalendar();
        this.freq = theFreq;
        this.start = get12amUtcDate(theStart);
        this.end = get12amUtcDate(theEnd);
    }

    private Date get12amUtcDate(Date theStart) {
        return TimeUtil.get12amDate(this.workCal, theStart);
    }

    public AbstractRecurrence() {
        // Runs from the current moment, truncated to midnight, up to the largest representable
        // date, with frequency 1.
        this.init(new Date(), new Date(Long.MAX_VALUE), 1);
    }

    public AbstractRecurrence(Date start, Date end, int freq) {
        this.init(start, end, freq);
    }

    @Override
    public Date getStart() {
        return start;
    }

    /**
     * Stores the date as given: unlike the constructors, it does no null check and no midnight
     * truncation.
     */
    public void setStart(Date date) {
        start = date;
    }

    @Override
    public Date getEnd() {
        return end;
    }

    public void setEnd(Date date) {
        end = date;
    }

    @Override
    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (null == other || !(other.getClass().equals(this.getClass()))) {
            return false;
        }

        AbstractRecurrence otherRecurrence = (AbstractRecurrence) other;

        boolean ret = (this.freq == otherRecurrence.freq && this.start.equals(otherRecurrence.start) && this.end.equals(otherRecurrence.end));

        return ret;
    }

    /**
     * Sums the start hash, the end hash when end is non-null, and freq. Every field that equals
     * compares feeds in, so equal objects get equal hashes.
     */
    public int hashCode() {
        int hashcode = this.start.hashCode();

        if (null != this.end) {
            hashcode += this.end.hashCode();
        }

        hashcode += freq;
        return hashcode;
    }

}
