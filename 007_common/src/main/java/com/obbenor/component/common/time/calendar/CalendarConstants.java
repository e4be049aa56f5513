/*
 * Holds the element names and the date pattern that the calendar builder joins into XPath
 * expressions. The fields are public static but not final, so reassigning one changes every path
 * built after that point.
 */
package com.obbenor.component.common.time.calendar;

/**
 *This class represents Calendar constants.
 *
 */
public class CalendarConstants {

	public static String NAME = "id" ;
	public static String DESCRIPTION = "desc" ;
	public static String SLASH = "/" ;
	/**
	 * The trailing zone field means each parsed string needs a zone suffix such as " UTC".
	 */
	public static String CAL_DFORMAT_STRING = "yyyy/MM/dd z" ;
	public static String SLA_CALENDAR = "slaCalendar" ;
	public static String INCL_LIST = "inclusionList" ;
	public static String EXCL_LIST = "exclusionList" ;
	public static String REC_PATTERN = "recurrencePattern" ;
	public static String FREQ = "frequency" ;
	public static String TYPE = "type" ;
	
	public static String DAILY = "daily" ;
	public static String DAILY_WEEKDAY = "dailyWeekday" ;
	public static String WEEKLY = "weekly" ;
	public static String MONTHLY = "monthly" ;
	public static String MONTHLY_WEEKDAY = "monthlyWeekday" ;
	public static String YEARLY = "yearly" ;
	public static String YEARLY_WEEKDAY = "yearlyWeekday" ;
	public static String WEEKDAY = "weekday" ;
	public static String N = "occurrence" ;
	public static String MONTH = "month" ;
	
	public static String DATE = "date" ;
	public static String VISTYPE = "vistype";
	public static String VISTYPE_PUBLIC="public";
	public static String SIMPLE_SLC="simpleSlc";
	public static String START_DATE = "startDate";
	public static String END_DATE = "endDate";
	
	public static String COMMON_CALENDAR = "calendar" ;
    /**
     * Computed once at class initialisation, so later reassigning SLASH or COMMON_CALENDAR leaves
     * this "/calendar/" value unchanged.
     */
    public static String COMMON_CALENDAR_PREFIX = SLASH+COMMON_CALENDAR+SLASH; 
	
	public static String DAY = "day" ;
	public static String ROLES = "roles" ;
	public static String ROLE = "role" ;
}
