/*
 * Stores each firing calendar as an XML file named after the calendar inside one root directory,
 * which the constructor checks for existence and directory-ness. Every name-based operation (save,
 * retrieve, remove) first goes through calendarFile, which turns the name into a file and rejects
 * any name that resolves outside the root. loadCalendars instead scans every .xml file in the
 * root, parses each with CalendarBuilder and insists that the file's base name matches the
 * calendar name inside it.
 */
package com.obbenor.component.common.time.calendar;

import com.obbenor.component.common.i18n.ComponentMessage;
import com.obbenor.component.common.logging.Logger;
import com.obbenor.component.common.time.FiringCalendar;
import com.obbenor.component.common.util.FileNameExtensionFilter;
import com.obbenor.component.common.util.FileUtil;
import com.obbenor.component.common.util.XMLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Repository of FiringCalendars that is rooted at a specific directory, each
 * calendar named <code>name.xml</code>.
 */

public class FileBasedCalendarRepository implements CalendarRepository{

	private static final Logger logger = Logger.Factory.getLogger(FileBasedCalendarRepository.class);

	/**
	 * Root directory for all calendar files, fixed by the constructor and read by every operation.
	 */
	private File calendarsDir;

	public FileBasedCalendarRepository(File calendarsDir) throws CalendarException {
		this.calendarsDir = calendarsDir;
		validateCalendarsDir();
	}

	/**
	 * Existence is tested before directory-ness so a missing root and a root that is a plain file
	 * give different errors.
	 */
	private void validateCalendarsDir() throws CalendarException {
		String calDirName = calendarsDir.getAbsolutePath();
		if (!calendarsDir.exists()){
			throw new CalendarException("Calendar root does not exist " + calDirName);
		}
		if (!calendarsDir.isDirectory()){
			throw new CalendarException(new ComponentMessage("CCAL010E", calDirName));
		}
	}

	/**
	 * The check compares canonical paths, so a name such as "../other" resolves to a file beside
	 * the root rather than in it and is rejected.
	 */
	private File calendarFile(String calendarName) throws CalendarException {
		File file = new File(calendarsDir, calendarName + ".xml");
		try {
			String base = calendarsDir.getCanonicalPath();
			// The separator is added so that a root "cals" does not accept a file under a sibling
			// "calsOld"; it is skipped when the canonical root already ends in one, such as a
			// filesystem root.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			if (!file.getCanonicalPath().startsWith(prefix)) {
				throw new CalendarException("Calendar name resolves outside the calendar root " + calendarName);
			}
		}
		catch (IOException e) {
			// The IOException is not attached as the cause, so only the calendar name reaches the
			// caller.
			throw new CalendarException("Unable to resolve calendar file for " + calendarName);
		}
		return file;
	}

	/**
	 * The first file that fails to read, parse or match aborts the whole load and no partial array
	 * is returned; the result order follows listFiles.
	 */
	public FiringCalendar[] loadCalendars() throws CalendarException {
		Collection result = new ArrayList();
		File[] files = calendarsDir.listFiles(new FileNameExtensionFilter(".xml"));
		for (int i = 0; i < files.length; i++){
			try{
				StringBuffer sbufData = FileUtil.readFile(files[i]);
				String calString = sbufData.toString();
				FiringCalendar cal = CalendarBuilder.createFiringCalendar(calString);
				//verify the file name matches the calendar name
				String fname = files[i].getName();
				// Using lastIndexOf strips only the final extension, so "a.b.xml" must hold a
				// calendar named "a.b".
				if( ! fname.substring(0, fname.lastIndexOf('.')).equals( cal.getName())){
					throw new CalendarException(new ComponentMessage("CCAL019E", cal.getName()));
				}
				result.add(cal);
			}
			catch(CalendarException e){
				// Rethrown unchanged so the name-mismatch error is not rewrapped as the generic
				// directory error below.
				throw e;
			}
			catch(Exception e){
				throw new CalendarException(new ComponentMessage("CCAL020E", calendarsDir.getAbsolutePath()), e);
			}
		}
		return (FiringCalendar[])(result.toArray(new FiringCalendar[0]));
	}

	public void saveCalendar(String calendarName, String xmlDef)
	throws CalendarException {
		try{
			// Resolving inside the try means a rejected name is also reported as a save failure.
			File file = calendarFile(calendarName);
			XMLUtil.writeToFile(file, xmlDef);
		}
		catch(Exception ex){
			throw new CalendarException(new ComponentMessage("CCAL017E", calendarName), ex);
		}
	}

	public String retrieveCalendar(String calendarName) throws CalendarException {
		// Called outside the try, so a rejected name propagates with calendarFile's own message.
		File calFile = calendarFile(calendarName);
		if (!calFile.exists()){
			throw new CalendarException(new ComponentMessage("CCAL009E", calFile.getAbsolutePath()));
		}
		try{
			int flen = (int) calFile.length();
			FileInputStream fis = new FileInputStream(calFile);
			byte[] fileData = new byte[flen];
			fis.read(fileData);
			fis.close();
			// The bytes are turned into text with the platform default charset.
			String calXml = new String(fileData);
			return calXml;
		}
		catch(Exception ex){
			throw new CalendarException(new ComponentMessage("CCAL018E", calendarName), ex);
		}
	}

	public void removeCalendar(String calendarName) throws CalendarException {
		try{
			File file = calendarFile(calendarName);
			// A missing file only logs a warning and the call still returns normally.
			if( file.exists() ){
				file.delete();
			}
			else{
				logger.warn("Requested file to be remove was not found in the filesystem");
			}
		}
		catch(Exception ex){
			throw new CalendarException(new ComponentMessage("CCAL016E", calendarName), ex);
		}
	}

}
