/*
 * Turns calendar definition XML into a FiringCalendar by reading each value with an XPath
 * expression under the /calendar/ root. createFiringCalendar parses the document once and reads
 * the shared fields and the recurrence start and end. It then picks a recurrence class from the
 * recurrencePattern type and gets the calendar from FiringCalendar.getCalendar. Last, it applies
 * the inclusion and exclusion dates, visibility, simpleSlc and description. getRolesList parses
 * the same kind of XML separately to return the role strings, and both methods are static and
 * build their own DOM and helper, so calls share no state.
 */
package com.obbenor.component.common.time.calendar;

import com.obbenor.component.common.ComponentException;
import com.obbenor.component.common.i18n.ComponentMessage;
import com.obbenor.component.common.time.DailyRecurrence;
import com.obbenor.component.common.time.FiringCalendar;
import com.obbenor.component.common.time.MonthlyRecurrence;
import com.obbenor.component.common.time.MonthlyWeekdayRecurrence;
import com.obbenor.component.common.time.WeekdayRecurrence;
import com.obbenor.component.common.time.WeeklyRecurrence;
import com.obbenor.component.common.time.YearlyRecurrence;
import com.obbenor.component.common.time.YearlyWeekdayRecurrence;
import com.obbenor.component.common.util.CachedXPathHelper;
import com.obbenor.component.common.util.XMLUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Builder for Firing calendars from xml.
 */
public class CalendarBuilder {

	/**
	 * All dates, including inclusion and exclusion entries, go through one formatter with " UTC"
	 * appended. A non-numeric frequency, day, month or occurrence fails in Integer.parseInt, and
	 * an unrecognised type ends in a ComponentException, so the caller gets either a fully
	 * configured calendar or an exception.
	 */
	public static FiringCalendar createFiringCalendar (String calDefXml) throws java.io.IOException, java.text.ParseException, ComponentException		{
		// The pattern ends in a zone field, so a date string needs a zone suffix to parse;
		// appending " UTC" to a value shaped like yyyy/MM/dd fixes the instant at UTC midnight
		// whatever the JVM default zone is.
		SimpleDateFormat df = new SimpleDateFormat(CalendarConstants.CAL_DFORMAT_STRING);
		CachedXPathHelper xpathHelper = null;
		Document groupDefDoc = XMLUtil.getDocument(calDefXml);
		xpathHelper = new CachedXPathHelper(groupDefDoc);
		
		// Paths are joined by concatenation: the prefix "/calendar/" plus "id" gives
		// "/calendar/id", and the start date below resolves to
		// "/calendar/recurrencePattern/startDate".
		String name = xpathHelper.getStringVal(CalendarConstants.COMMON_CALENDAR_PREFIX + CalendarConstants.NAME);
		String desc = xpathHelper.getStringVal(CalendarConstants.COMMON_CALENDAR_PREFIX + CalendarConstants.DESCRIPTION);
		
		// Read before the recurrence is built but applied only once the calendar exists; each
		// entry is the text of one inclusionList/date or exclusionList/date element.
		List inclList  = xpathHelper.getListStringValues(CalendarConstants.COMMON_CALENDAR_PREFIX + CalendarConstants.INCL_LIST + 
	 												CalendarConstants.SLASH + CalendarConstants.DATE);
		List exclList  = xpathHelper.getListStringValues(CalendarConstants.COMMON_CALENDAR_PREFIX + CalendarConstants.EXCL_LIST + 
	 												CalendarConstants.SLASH + CalendarConstants.DATE);
	 	String recStart = xpathHelper.getStringVal(CalendarConstants.COMMON_CALENDAR_PREFIX + 
	 											   CalendarConstants.REC_PATTERN + CalendarConstants.SLASH + CalendarConstants.START_DATE);
	 	//Since this parsing is happening in UTC make sure the startDate and endDate has the timeZone reference as well.
	 	Date startDate = df.parse(recStart+" UTC");
	 	String recEnd = xpathHelper.getStringVal(CalendarConstants.COMMON_CALENDAR_PREFIX + 
	 											 CalendarConstants.REC_PATTERN + CalendarConstants.SLASH + CalendarConstants.END_DATE);
	 	Date endDate = null;
	 	// A missing end date, or one that is blank after trimming, makes the recurrence
	 	// open-ended.
	 	if (null != recEnd && !recEnd.trim().equals("")) {
	 		endDate = df.parse(recEnd+" UTC");
	 	} else {
	 		// Long.MAX_VALUE milliseconds is the latest instant a Date can hold, so it serves as
	 		// an end date that is never reached.
	 		endDate = new Date(Long.MAX_VALUE);	//FOREVER
	 	}
	 	
		// vistype is not mandatory so there is a check for null
		String vistype = xpathHelper.getStringVal(CalendarConstants.COMMON_CALENDAR_PREFIX + CalendarConstants.VISTYPE);
		// Default value is true -> public
	    boolean isPublic = true;
	    // Without a vistype the calendar stays public; any present value other than exactly
	    // "public", compared case-sensitively, makes it private.
	    if (vistype != null) {
	    	isPublic = vistype.equals(CalendarConstants.VISTYPE_PUBLIC);
	    }
		
	    boolean isSimpleSlc = xpathHelper.getBooleanValue(CalendarConstants.COMMON_CALENDAR_PREFIX + CalendarConstants.SIMPLE_SLC);
		
	    String sFreq = xpathHelper.getStringVal(CalendarConstants.COMMON_CALENDAR_PREFIX + 
												CalendarConstants.REC_PATTERN + CalendarConstants.SLASH+
												 CalendarConstants.FREQ);
	    
		// Frequency is parsed before the type is checked, so it must be numeric even for the two
		// yearly types, which never pass it to their recurrence.
		int freq = Integer.parseInt(sFreq);
		String type = xpathHelper.getStringVal(CalendarConstants.COMMON_CALENDAR_PREFIX + 
												CalendarConstants.REC_PATTERN + CalendarConstants.SLASH+
												CalendarConstants.TYPE);
		
	
		FiringCalendar fCal = null;
		// Types are matched case-sensitively against the constants; each branch reads its own
		// values from an element under recurrencePattern named after the type, and names the
		// calendar with the id read above.
		if (type.equals(CalendarConstants.MONTHLY)) {
			// get the value of the day
			String sDay = xpathHelper.getStringVal(CalendarConstants.COMMON_CALENDAR_PREFIX + 
									 			   CalendarConstants.REC_PATTERN + CalendarConstants.SLASH + CalendarConstants.MONTHLY 
									 			   		+ CalendarConstants.SLASH + CalendarConstants.DAY);
			int day = Integer.parseInt(sDay);
			
			MonthlyRecurrence mp = new MonthlyRecurrence(startDate, endDate, freq, day);
			fCal = FiringCalendar.getCalendar(name, mp);
		} else if (type.equals(CalendarConstants.DAILY)) {
			DailyRecurrence dp = new DailyRecurrence(startDate, endDate, freq);
			fCal = FiringCalendar.getCalendar(name, dp);
		} else if (type.equals(CalendarConstants.DAILY_WEEKDAY)) {
			WeekdayRecurrence wp = new WeekdayRecurrence(startDate, endDate, freq);
			fCal = FiringCalendar.getCalendar(name, wp);
		} else if (type.equals(CalendarConstants.WEEKLY)) {
			// One int per repeated recurrencePattern/weekly/weekday element; an empty list yields
			// a zero-length array.
			List weekDays = xpathHelper.getListStringValues(CalendarConstants.COMMON_CALENDAR_PREFIX + CalendarConstants.REC_PATTERN + 
														CalendarConstants.SLASH + CalendarConstants.WEEKLY + 
														CalendarConstants.SLASH + CalendarConstants.WEEKDAY);
			int [] days = new int [weekDays.size()];
			int i = 0;
			Iterator iter = weekDays.iterator();
			while (iter.hasNext()) {
				String sDate = (String)iter.next();
				int day = Integer.parseInt(sDate);
				days[i++] = day;  
			}
			// Sorted ascending before construction, so values read as 5, 1, 3 reach
			// WeeklyRecurrence as [1, 3, 5]; duplicates are kept.
			Arrays.sort(days);  // sort the results
			WeeklyRecurrence wp = new WeeklyRecurrence(startDate, endDate, freq, days);
			fCal = FiringCalendar.getCalendar(name, wp);
		} else if (type.equals(CalendarConstants.MONTHLY_WEEKDAY)) {
			String sDay = xpathHelper.getStringVal(CalendarConstants.COMMON_CALENDAR_PREFIX + 
												   CalendarConstants.REC_PATTERN + CalendarConstants.SLASH + CalendarConstants.MONTHLY_WEEKDAY
												   		+ CalendarConstants.SLASH + CalendarConstants.WEEKDAY);
			int day = Integer.parseInt(sDay);
			String sN = xpathHelper.getStringVal(CalendarConstants.COMMON_CALENDAR_PREFIX + 
												 CalendarConstants.REC_PATTERN + CalendarConstants.SLASH + CalendarConstants.MONTHLY_WEEKDAY
												 	+ CalendarConstants.SLASH + CalendarConstants.N);
			int n = Integer.parseInt(sN);
			MonthlyWeekdayRecurrence mwp = new MonthlyWeekdayRecurrence(startDate, endDate, freq, day, n);
			fCal = FiringCalendar.getCalendar(name, mwp);
		} else if (type.equals(CalendarConstants.YEARLY)) {
			String sDay = xpathHelper.getStringVal(CalendarConstants.COMMON_CALENDAR_PREFIX + 
												   CalendarConstants.REC_PATTERN + CalendarConstants.SLASH + CalendarConstants.YEARLY
												   		+ CalendarConstants.SLASH + CalendarConstants.DAY);
  			int day = Integer.parseInt(sDay);
			String sMonth = xpathHelper.getStringVal(CalendarConstants.COMMON_CALENDAR_PREFIX + 
													 CalendarConstants.REC_PATTERN + CalendarConstants.SLASH + CalendarConstants.YEARLY
													 	+ CalendarConstants.SLASH + CalendarConstants.MONTH);
			int month = Integer.parseInt(sMonth);
			// Month comes before day here, and no frequency is passed, unlike the monthly branch.
			YearlyRecurrence yp = new YearlyRecurrence(startDate, endDate, month, day);
			fCal = FiringCalendar.getCalendar(name, yp);
		} else if (type.equals(CalendarConstants.YEARLY_WEEKDAY)) {
			String sDay = xpathHelper.getStringVal(CalendarConstants.COMMON_CALENDAR_PREFIX + 
												   CalendarConstants.REC_PATTERN + CalendarConstants.SLASH + CalendarConstants.YEARLY_WEEKDAY
												   	+ CalendarConstants.SLASH + CalendarConstants.WEEKDAY);
			int day = Integer.parseInt(sDay);
			String sMonth = xpathHelper.getStringVal(CalendarConstants.COMMON_CALENDAR_PREFIX + 
													 CalendarConstants.REC_PATTERN + CalendarConstants.SLASH + CalendarConstants.YEARLY_WEEKDAY
													 	+ CalendarConstants.SLASH + CalendarConstants.MONTH);
			int month = Integer.parseInt(sMonth);
			String sN = xpathHelper.getStringVal(CalendarConstants.COMMON_CALENDAR_PREFIX + 
												 CalendarConstants.REC_PATTERN + CalendarConstants.SLASH + CalendarConstants.YEARLY_WEEKDAY
												 	+ CalendarConstants.SLASH + CalendarConstants.N);
			int n = Integer.parseInt(sN);
			YearlyWeekdayRecurrence ywp = new YearlyWeekdayRecurrence(startDate, endDate, month, day, n);
			fCal = FiringCalendar.getCalendar(name, ywp);
		} else {
			// Reached for any type outside the seven handled, including a variant in the wrong
			// case; the message carries the rejected type.
			throw new ComponentException(
					new ComponentMessage("CSLC135E", type));
		}
				
		// Inclusions are added before exclusions; a date that fails to parse throws ParseException
		// partway through, and the calendar is then never returned.
		Iterator iter = inclList.iterator();
		while (iter.hasNext()) {
			String sDate = (String)iter.next();
			Date inclDate = df.parse(sDate+" UTC");
			fCal.addToInclusionSeq(inclDate);
		}
	
		Iterator iter1 = exclList.iterator();
		while (iter1.hasNext()) {
			String sDate = (String)iter1.next();
			Date excDate = df.parse(sDate+" UTC");
			fCal.addToExclusionSeq(excDate);
		}
	
		// Update the calendar's visibility
		fCal.setIsPublic(isPublic);
		
		// Update calendar's SimpleSlc
		fCal.setSimpleSlc(isSimpleSlc);
		
		// Update the calendar description
		fCal.setDescription(desc);
	
		return fCal;
	}

	/**
	 * Returns a list of the role strings associated with
	 * a calendar definition
	 */
	public static List getRolesList(String calDefXml) 
		throws java.io.IOException, 
		       java.text.ParseException, 
				ComponentException {

		// Parses the XML independently of createFiringCalendar; the roles are the values of
		// repeated /calendar/roles/role elements, and no other part of the definition is checked.
		CachedXPathHelper xpathHelper = null;
		Document groupDefDoc = XMLUtil.getDocument(calDefXml);
		xpathHelper = new CachedXPathHelper(groupDefDoc);

		List roles = xpathHelper.getListStringValues(
			CalendarConstants.COMMON_CALENDAR_PREFIX +
			CalendarConstants.ROLES +
			CalendarConstants.SLASH +
			CalendarConstants.ROLE);
		return roles;
	}
}
