package com.obbenor.component.common.time.calendar;

import com.obbenor.component.common.time.FiringCalendar;

/**
 * CalendarRepository is able to save and delete calendars. to a data repository. Different
 * implementations can store calendars where ever they see fit: a file system,
 * relational database, or other storage mechanism. The caller is generally
 * unaware of how or where the files are stored.
 * 
 */
public interface CalendarRepository {

	/**
	 * Loads all the calendars that exist in this CalendarRepository. These
	 * calendars will be loaded when the repository is set on CalendarComponentMgr.
	 * 
	 * @return array of FiringCalendar's.
	 */
	public FiringCalendar[] loadCalendars() throws CalendarException;

	/**
	 * This is used to persist a Firing Calendar.
	 * 
	 * @param calendarName
	 *            The name/id of the calendar to be persisted.
	 * @param calendarXML
	 *            The contents of the file to be persisted.
	 */
	public void saveCalendar(String calendarName, String calendarXML)
			throws CalendarException;

	/**
	 * This is used to retrieve a Firing Calendar.
	 * 
	 * @param calendarName
	 *            The name/id of the calendar to be retrieved.
	 * @return String that represents the calendar XML.
	 */
	public String retrieveCalendar(String calendarName) throws CalendarException;

	/**
	 * This is used to remove a Firing Calendar.
	 * 
	 * @param calendarName
	 *            is the name/id of the calendar to be removed.
	 */
	public void removeCalendar(String calendarName) throws CalendarException;

}
