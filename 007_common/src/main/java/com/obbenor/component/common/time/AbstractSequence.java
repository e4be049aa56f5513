package com.obbenor.component.common.time;

import java.util.Calendar;
import java.util.Date;

/**
 * AbstractSequence is the superclass for all SequenceGenerator types.
 */
public abstract class AbstractSequence implements DaySequence {
    RecurrencePattern recurrence;
    Calendar workCal;

    private void init(RecurrencePattern recurrence) {
        this.recurrence = recurrence;
        this.workCal = TimeUtil.getUtcCalendar();
    }

    /**
     * Returns whichever of the view end and the pattern end comes first; when they are equal the
     * pattern end is returned.
     */
    protected Date getEffectiveEndDate(Date viewEnd) {
        Date endDate = null;
        if (viewEnd.before(recurrence.getEnd())) {
            endDate = viewEnd;
        } else {
            endDate = recurrence.getEnd();
        }
        return endDate;
    }

    /**
     * Returns whichever of the view start and the pattern start comes last, so no day before the
     * pattern start is given.
     */
    protected Date getEffectiveStartDate(Date viewStart) {
        return viewStart.before(recurrence.getStart()) ? recurrence.getStart() : viewStart;
    }

    protected Date get12amUtcDate(Date start) {
        return TimeUtil.get12amDate(workCal, start);
    }

    /**
     * Leaves the pattern null; setRecurrencePattern must be called before getEffectiveEndDate or
     * any getDays.
     */
    public AbstractSequence() {
        init(null);
    }

    public AbstractSequence(RecurrencePattern recurrence) {
        init(recurrence);
    }

    @Override
    public RecurrencePattern getRecurrencePattern() {
        return recurrence;
    }

    public void setRecurrencePattern(RecurrencePattern recurrence) {
        this.recurrence = recurrence;
    }

}
