package com.obbenor.component.common.time.calendar;

import EDU.oswego.cs.dl.util.concurrent.ReadWriteLock;
import EDU.oswego.cs.dl.util.concurrent.ReentrantWriterPreferenceReadWriteLock;

import com.obbenor.component.common.i18n.ComponentMessage;
import com.obbenor.component.common.logging.Logger;
import com.obbenor.component.common.time.FiringCalendar;
import com.obbenor.component.common.util.IgnoreCaseStringKeyHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds every loaded calendar in memory, keyed by name, and mirrors each change to the
 * CalendarRepository. Mutators are synchronized on this instance. Updates and deletes also take
 * the writer-preference write lock.
 */
public class CalendarComponentMgr implements CalendarLocater {
   
	private static final Logger logger = Logger.Factory
			.getLogger(CalendarComponentMgr.class);

	/** To manage name and calendar **/
	protected Map/* <String, FiringCalendar> */calendarsTable;

	/** To manage clients. Use a set to avoid duplicates. */
	protected Collection/* <CalendarManagerClients> */calendarManagerClients;

	/** To control access or single reads and exclusive writes */
	protected ReadWriteLock readWriteLock;

	/** CalendarRepository will load, save and delete calendars. */
	protected CalendarRepository calendarRepository;

	public CalendarComponentMgr() {
		// getCalendar and isDuplicateCalendar are not synchronized and rely on the map's own
		// locking.
		calendarsTable = Collections
				.synchronizedMap(new IgnoreCaseStringKeyHashMap());
		calendarManagerClients = new HashSet();
		readWriteLock = new ReentrantWriterPreferenceReadWriteLock();
	}

	/**
	 * Set the CalendarRepository. This configures the location CalendarManager
	 * uses to store calendars. Also, the calendars are loaded at this time.
	 */
	public void setCalendarRepository(CalendarRepository calendarRepository)
			throws CalendarException {
		this.calendarRepository = calendarRepository;
		// The repository must be set before any create, update, read or delete; otherwise they
		// throw IllegalStateException. Calling this again reloads into the same map.
		loadCalendars();
	}

	/** Add to the collection of calendar managers. */
	public void addCalendarManagerClient(CalendarManagerClient cmClient) {
		synchronized (calendarManagerClients) {
			calendarManagerClients.add(cmClient);
		}
	}

	/**
	 * Remove from the collection of calendar managers. Clients should call
	 * removeCalendarManagerClient(this) in their stop() method to ensure
	 * they get no more calls.
	 */
	public void removeCalendarManagerClient(CalendarManagerClient cmClient) {
		synchronized (calendarManagerClients) {
			calendarManagerClients.remove(cmClient);
		}
	}

	/**
	 * createCalendar
	 * 
	 * Build a calendar from supplied calendar definition xml and save it
	 * to the repository.
	 * 
	 * @param calDefXml
	 *            calendar definition xml
	 * @return A non-null calendar ID
	 */
	public synchronized String createCalendar(String calDefXml)
			throws CalendarException {
		FiringCalendar cal = null;
		try {
			// Any builder failure, including a bad number or date, is reported as CCAL015E with
			// the XML attached.
			cal = CalendarBuilder.createFiringCalendar(calDefXml);
		} catch (Exception ex) {
			// Failed to read calendar with id as the calDefXml
			throw new CalendarException(new ComponentMessage("CCAL015E",
					calDefXml), ex);
		}

		String calId = cal.getName();

		// Save the XML to the repository
		writeCalendarToDisk(calId, calDefXml);

		// Add the calendar into the map
		calendarsTable.put(calId, cal);
		return calId;
	}

	/**
	 * updateCalendar
	 * 
	 * Update a calendar by calendarID. That is replace the calendar definition
	 * for the id of calDefXml.
	 * 
	 * @param calDefXml
	 *            calendar definition xml
	 * @return A non-null calendar name
	 */
	public synchronized String updateCalendar(String calDefXml)
			throws CalendarException {

		try {
			readWriteLock.writeLock().acquire();

			try {
				FiringCalendar newCal = CalendarBuilder
						.createFiringCalendar(calDefXml);
				String calName = newCal.getName();
				// Clients are told about the name before the stored calendar is looked up or
				// changed. A client exception stops the update, and it surfaces as CCAL012E.
				updateCalendarClients(calName);

				FiringCalendar origCal = (FiringCalendar) calendarsTable
						.get(calName);
				if (origCal == null) {
					throw new CalendarException(new ComponentMessage("CCAL009E",
							calName));
				}

				// The existing object is changed in place rather than replaced. Anyone already
				// holding it from getCalendar sees the new definition.
				origCal.update(newCal);

				// Save the XML to the repository; a name given in another case replaces the
				// stored calendar's file, so that the file keeps the name its XML holds
				if (!calName.equals(origCal.getName())) {
					calendarRepository.removeCalendar(origCal.getName());
					origCal.setName(calName);
				}
				writeCalendarToDisk(calName, calDefXml);
				return calName;

			} catch (CalendarException e) {
				// Passed through unwrapped so CCAL009E and repository errors keep their own
				// message.
				throw e;
			} catch (Exception e) {
				throw new CalendarException(new ComponentMessage("CCAL012E",
						calDefXml), e);
			} finally {
				// Make sure to release lock
				readWriteLock.writeLock().release();
			}

		} catch (InterruptedException e) {
			// Interrupted while waiting for the write lock; nothing was changed.
			throw new CalendarException(new ComponentMessage("CCAL013E"), e);
		}
	}

	/**
	 * Stops at the first client that throws. Later clients are not told.
	 */
	protected void updateCalendarClients(String calName) throws Exception {
		synchronized (calendarManagerClients) {
			Iterator cmcIterator = calendarManagerClients.iterator();
			while (cmcIterator.hasNext()) {
				CalendarManagerClient cmClient = (CalendarManagerClient) cmcIterator
						.next();
				cmClient.updateCalendar(calName);
			}
		}
	}

	/**
	 * Returns the first non-null user reported by a client, or null when no client uses the
	 * calendar.
	 */
	private String calendarReferencedByClient(String calendarName)
			throws CalendarException {
		String objectUsingSchedule;
		synchronized (calendarManagerClients) {
			Iterator cmcIterator = calendarManagerClients.iterator();
			while (cmcIterator.hasNext()) {
				CalendarManagerClient cmClient = (CalendarManagerClient) cmcIterator
						.next();
				objectUsingSchedule = cmClient.whoIsCalendarUsedBy(calendarName);
				if ((objectUsingSchedule != null)) {
					return objectUsingSchedule;
				}
			}
		}
		return null;
	}

	private boolean calendarReferencedBySchedule(String calId) {
		return false;
	}

	/**
	 * for editing table or iterating,
	 */
	public synchronized List getCalendarNames() {
		// A copy, so callers can walk the names while the map changes.
		List calNames = new ArrayList();

		Iterator iter = calendarsTable.keySet().iterator();
		while (iter.hasNext()) {
			String calName = (String) iter.next();
			calNames.add(calName);
		}
		return calNames;
	}

	/**
	 * for editing table or iterating,
	 */
	public List getCalendars() throws CalendarException {
		// Returns definition XML strings read from the repository, one read per name, not
		// FiringCalendar objects.
		List cals = new ArrayList();

		// Get a List of Calendar Names
		List calNames = getCalendarNames();
		Iterator iter = calNames.iterator();
		while (iter.hasNext()) {
			String calName = (String) iter.next();
			String calDefXml = readCalendarDef(calName);
			cals.add(calDefXml);
		}
		return cals;
	}

	/**
	 * @param calId
	 *            calendar id
	 * @return true if a calendar already exists with this ID, false otherwise.
	 */
	public boolean isDuplicateCalendar(String calId) {
		return calendarsTable.containsKey(calId);
	}

	/**
	 * From CalendarLocater interface
	 * 
	 * @param calName
	 *            calendar id
	 * @return FiringCalendar associated with supplied id
	 */
	@Override
	public FiringCalendar getCalendar(String calName) {
		return (FiringCalendar) calendarsTable.get(calName);
	}

	/**
	 * Called to load all the calendars that exist in the calendar repository.
	 * The CalendarComponentMgr will load the calendars from the
	 * CalendarRepository then add these calendars to the calendarsTable.
	 */
	private void loadCalendars() throws CalendarException {
		if (calendarRepository == null) {
			throw new IllegalStateException(
					"CalendarRepository must be set");
		}

		// A later calendar with the same name overwrites an earlier one.
		FiringCalendar[] calendars = calendarRepository.loadCalendars();

		for (int idx = 0; idx < calendars.length; idx++) {
			FiringCalendar cal = calendars[idx];
			calendarsTable.put(cal.getName(), cal);
		}
	}

	/**
	 * Write the calendar Xml to the repository
	 * 
	 * @param calendarName
	 *            the id of a calendar
	 * @param xmlDef
	 *            the calendar definition XML
	 **/
	private void writeCalendarToDisk(String calendarName, String xmlDef)
			throws CalendarException {
		if (calendarRepository == null) {
			throw new IllegalStateException(
					"CalendarRepository must be set");
		}

		calendarRepository.saveCalendar(calendarName, xmlDef);
	}

	/**
	 * Read the calendar definition XML for the given calendar Id.
	 */
	public String readCalendarDef(String calId) throws CalendarException {
		if (calendarRepository == null) {
			throw new IllegalStateException(
					"CalendarRepository must be set");
		}

		FiringCalendar cal = getCalendar(calId);
		String calDef = calendarRepository.retrieveCalendar(cal != null ? cal.getName() : calId);
		return calDef;
	}

	/**
	 * Delete a calendar.
	 * 
	 * @param calId
	 *            The id of the calendar that is to be deleted.
	 */
	public synchronized void deleteCalendar(String calId)
			throws CalendarException {

		// Checked before the lock is taken. A calendar still used by a client is never removed,
		// and CCAL021E names the user.
		String clientName = calendarReferencedByClient(calId);
		if (clientName != null) {
			throw new CalendarException(new ComponentMessage("CCAL021E",
					clientName));
		}

		try {
			readWriteLock.writeLock().acquire();

			try {
				FiringCalendar origCal = (FiringCalendar) calendarsTable
						.get(calId);
				if (origCal == null) {
					throw new CalendarException(new ComponentMessage("CCAL009E",
							calId));
				}

				// Remove the calendar from the repository
				try {
					// Removed from the repository first. If that fails, the calendar stays in
					// memory and CCAL016E is thrown.
					calendarRepository.removeCalendar(origCal.getName());
				} catch (Exception ex) {
					throw new CalendarException(new ComponentMessage("CCAL016E",
							calId), ex);
				}

				calendarsTable.remove(calId);
			} finally {

				// Make sure to release lock
				readWriteLock.writeLock().release();
			}

		} catch (InterruptedException e) {

			throw new CalendarException(
					new ComponentMessage("CCAL013E"), e);
		}
	}
	
	/**
	 * Hook for updating the calendars which refer to a deleted role;
	 * currently does nothing.
	 * @param aRoleID - the role which has been deleted
	 */
	public void updateCalendarsForRoleDeletion(String aRoleID) {
	}
}
