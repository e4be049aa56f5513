/*
 * Checks that a firing calendar parsed from its XML fires on the recurrence days, minus the
 * exclusion list, plus the inclusion list. It also checks that CalendarComponentMgr keeps its
 * calendars as XML files in a folder given through FileBasedCalendarRepository. Each manager test
 * writes through one manager, then builds a second manager over the same folder to show that what
 * was written reads back. Errors are checked by the code that starts the exception message.
 */
package com.obbenor.component.common.time.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbenor.component.common.ComponentException;
import com.obbenor.component.common.time.FiringCalendar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Firing calendars built from XML and kept in a folder through CalendarComponentMgr.
 */
class CalendarTest {

	/**
	 * Monthly on day 15 from 2024/01/01, so between January and April the pattern gives 01/15,
	 * 02/15, 03/15 and 04/15. Removing the excluded 03/15 and adding 02/15 and 02/16 leaves 01/15,
	 * 02/15, 02/16, 04/15, which is the list the tests expect.
	 */
	static final String PAYDAY = "<calendar><id>Payday</id><desc>pay</desc>"
			+ "<inclusionList><date>2024/02/15</date><date>2024/02/16</date></inclusionList>"
			+ "<exclusionList><date>2024/03/15</date></exclusionList>"
			+ "<recurrencePattern><startDate>2024/01/01</startDate><frequency>1</frequency>"
			+ "<type>monthly</type><monthly><day>15</day></monthly></recurrencePattern></calendar>";

	/**
	 * JUnit makes a fresh empty folder for each test, so file listings and folder loads start from
	 * nothing.
	 */
	@TempDir
	File dir;

	static Date day(String yyyyMMdd) throws Exception {
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		// Parsed in UTC, so each date is midnight UTC whatever the JVM's default zone. days
		// formats in UTC too, so a date never shifts by one day on its way back to text.
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.parse(yyyyMMdd);
	}

	static List<String> days(FiringCalendar cal) throws Exception {
		SimpleDateFormat df = new SimpleDateFormat("MM/dd");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		List<String> result = new ArrayList<>();
		// getDays returns a raw Iterator over Date values for the window from the first of January
		// to the last of April 2024, so each element is cast before it is formatted as month/day.
		for (Iterator it = cal.getDays(day("2024/01/01"), day("2024/04/30")); it.hasNext();) {
			result.add(df.format((Date) it.next()));
		}
		return result;
	}

	@Test
	void builtCalendarFiresOnPatternMinusExclusionsPlusInclusions() throws Exception {
		FiringCalendar cal = CalendarBuilder.createFiringCalendar(PAYDAY);
		assertEquals("Payday", cal.getName());
		assertEquals("pay", cal.getDescription());
		assertTrue(cal.isPublic());
		// 02/15 is both a pattern day and an inclusion: it fires once
		assertEquals(List.of("01/15", "02/15", "02/16", "04/15"), days(cal));
	}

	@Test
	void unknownRecurrenceTypeIsRejected() {
		ComponentException e = assertThrows(ComponentException.class,
				() -> CalendarBuilder.createFiringCalendar(PAYDAY.replace("<type>monthly", "<type>hourly")));
		// This error is a ComponentException checked by a bare prefix; the manager errors below go
		// through assertCode, which requires a CalendarException.
		assertTrue(e.getMessage().startsWith("CSLC135E"), e.getMessage());
	}

	@Test
	void calendarsAreAddedLoadedUpdatedAndDeletedInTheFolder() throws Exception {
		CalendarComponentMgr mgr = new CalendarComponentMgr();
		// Setting the repository loads the files already in the folder, as the last test shows by
		// failing inside this call.
		mgr.setCalendarRepository(new FileBasedCalendarRepository(dir));
		assertEquals("Payday", mgr.createCalendar(PAYDAY));
		// The file is named after the calendar id as stored, with .xml added.
		assertTrue(new File(dir, "Payday.xml").exists());
		mgr.updateCalendar(PAYDAY.replace("<desc>pay<", "<desc>salary<"));

		CalendarComponentMgr reloaded = new CalendarComponentMgr();
		reloaded.setCalendarRepository(new FileBasedCalendarRepository(dir));
		assertEquals(List.of("Payday"), reloaded.getCalendarNames());
		// Lookups ignore case: payday and PAYDAY both find the calendar stored as Payday, while
		// getCalendarNames gives back the stored spelling.
		assertEquals("salary", reloaded.getCalendar("payday").getDescription());
		assertEquals(List.of("01/15", "02/15", "02/16", "04/15"), days(reloaded.getCalendar("PAYDAY")));

		// names match ignoring case, and the file of the stored name goes with the calendar
		reloaded.deleteCalendar("PAYDAY");
		assertFalse(new File(dir, "Payday.xml").exists());
		assertTrue(reloaded.getCalendarNames().isEmpty());
	}

	@Test
	void anUpdateInAnotherCaseKeepsOneFileThatReadsAndReloads() throws Exception {
		CalendarComponentMgr mgr = new CalendarComponentMgr();
		mgr.setCalendarRepository(new FileBasedCalendarRepository(dir));
		mgr.createCalendar(PAYDAY);
		// Updating with the id in another case replaces the file, so only PAYDAY.xml is left. Both
		// this manager and a reload over the folder see the new description.
		mgr.updateCalendar(PAYDAY.replace("<id>Payday<", "<id>PAYDAY<").replace("<desc>pay<", "<desc>salary<"));
		assertEquals(List.of("PAYDAY.xml"), List.of(dir.list()));
		assertTrue(mgr.readCalendarDef("payday").contains("<desc>salary</desc>"));
		CalendarComponentMgr reloaded = new CalendarComponentMgr();
		reloaded.setCalendarRepository(new FileBasedCalendarRepository(dir));
		assertEquals("salary", reloaded.getCalendar("payday").getDescription());
	}

	@Test
	void badNameMissingCalendarAndCalendarInUseGiveTheirCodes() throws Exception {
		CalendarComponentMgr mgr = new CalendarComponentMgr();
		mgr.setCalendarRepository(new FileBasedCalendarRepository(dir));
		// A name that would place the file in the parent folder is refused, and the next assertion
		// shows nothing was written there.
		assertCode("CCAL017E", () -> mgr.createCalendar(PAYDAY.replace("Payday", "../evil")));
		assertFalse(new File(dir.getParentFile(), "evil.xml").exists());
		assertCode("CCAL009E", () -> mgr.deleteCalendar("nope"));
		// The create above failed, so no calendar exists yet and this update is answered like any
		// missing calendar.
		assertCode("CCAL009E", () -> mgr.updateCalendar(PAYDAY));

		mgr.createCalendar(PAYDAY);
		// A client that reports the calendar as used by job1 blocks the delete, and the calendar
		// must still be there afterwards.
		mgr.addCalendarManagerClient(new CalendarManagerClient() {
			public void updateCalendar(String name) {
			}

			public String whoIsCalendarUsedBy(String name) {
				return "job1";
			}
		});
		assertCode("CCAL021E", () -> mgr.deleteCalendar("Payday"));
		assertNotNull(mgr.getCalendar("Payday"));
	}

	@Test
	void aFileHoldingAnotherCalendarStopsTheLoad() throws Exception {
		// Writes Payday's XML under the file name other, so the id inside the file and the file
		// name disagree; loading the folder must then fail.
		new FileBasedCalendarRepository(dir).saveCalendar("other", PAYDAY);
		CalendarComponentMgr mgr = new CalendarComponentMgr();
		assertCode("CCAL019E", () -> mgr.setCalendarRepository(new FileBasedCalendarRepository(dir)));
	}

	/**
	 * Lets each assertion pass a lambda that throws checked exceptions; call::run adapts it to the
	 * Executable that assertThrows takes.
	 */
	interface Call {
		void run() throws Exception;
	}

	static void assertCode(String code, Call call) {
		CalendarException e = assertThrows(CalendarException.class, call::run);
		// The code must be followed by a space, so a shorter code that is only a prefix, such as
		// CCAL01 against CCAL017E, does not pass.
		assertTrue(e.getMessage().startsWith(code + " "), e.getMessage());
	}
}
