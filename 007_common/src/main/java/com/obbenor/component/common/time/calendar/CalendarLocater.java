package com.obbenor.component.common.time.calendar;

import com.obbenor.component.common.time.FiringCalendar;

/**
 * A calendar locater is used by the various schedulers to lookup a calendar definition by CalendarName.
 */

public interface CalendarLocater {
    /**
     * CalendarComponentMgr returns null for a name it does not hold.
     */
    public FiringCalendar getCalendar(String calendarName);
}
