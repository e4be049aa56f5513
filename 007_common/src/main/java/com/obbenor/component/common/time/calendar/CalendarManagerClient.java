package com.obbenor.component.common.time.calendar;

/**
 * The calendar manager client keeps track of which services will be updated if a calendar is updated or deleted,
 * and provides a method for updateCalendar process to inform clients that calendars have been updated.
 */
public interface CalendarManagerClient
{
	/**
	 * A non-null result blocks deleteCalendar and is named in its error.
	 */
	public String whoIsCalendarUsedBy(String calendarName) throws CalendarException;
	
	/**
	 * Throwing here aborts updateCalendar before the stored calendar changes.
	 */
	public void updateCalendar(String calendarName) throws CalendarException;
}
