/*
 * Static helpers that move a caller-owned java.util.Calendar in place to calendar boundaries (a
 * weekday, a day of month, the start or end of a month, quarter or year), plus fixed-pattern
 * parsing and formatting and UTC-midnight arithmetic. Most roll methods step one unit at a time
 * with Calendar.add until a field matches, then call resetTime to zero the time of day, or
 * resetTimeToMax for end-of-period results. Larger moves are built from smaller ones; for example,
 * the last-weekday method goes through rollCalendarFwdToMonthStart and then rollCalendarBack. The
 * Calendar's own time zone decides which wall-clock fields are read. The validate methods reject
 * values outside the Calendar int ranges with IllegalArgumentException.
 */
package com.obbenor.component.common.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The Class TimeUtil.
 */
public class TimeUtil {

    private static final String S2D_FORMAT_STRING = "MM/dd/yyyy HH:mm:ss z";  //ex: 06/17/2004 00:00:00 UTC
    
    /**
     * Output layout of toUtcString, which always formats in the UTC zone rather than the default
     * zone.
     */
    private static final String D2S_FORMAT_STRING = "EEE MMM dd HH:mm:ss zzz yyyy";
    
    public final static TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * Get date from a String representation of a date/time in the
     * "MM/dd/yyyy HH:mm:ss z" format.
     * @param date
     * @return Date
     * @throws ParseException
     */
    public static Date getDate(String date) throws ParseException {
	// A new formatter is built on each call because SimpleDateFormat keeps mutable state and is
	// not thread-safe. The zone text in the input fixes the instant, and a mismatched string
	// raises ParseException.
	SimpleDateFormat df = new SimpleDateFormat(S2D_FORMAT_STRING);
	return df.parse(date);
    }

    public static Calendar getUtcCalendar() {
	// getInstance starts at the current time in the default zone; setTimeZone keeps that instant
	// but makes later field reads and sets use UTC.
	Calendar cal = Calendar.getInstance();
	cal.setTimeZone(UTC);
	return cal;
    }

    public static String toUtcString(Date date) {
	SimpleDateFormat df = new SimpleDateFormat(D2S_FORMAT_STRING);
	df.setTimeZone(UTC);
	return df.format(date);
    }

    /**
     * Finds the nth occurrence of weekday day at or after cal. Each pass stays put if already on
     * that day; every pass but the last then adds one day so the next pass finds the following
     * week. Example: Wed 1 Nov 2023 with THURSDAY and n=3 gives 2 Nov, then 9 Nov, then 16 Nov.
     * With n=0 the date is kept and only the time is reset.
     */
    public static void rollCalendarForwardToNthDayOfWeek(Calendar cal, int day, int n) {
        for (int i = 0; i < n; i++) {
            rollCalendarForwardToDayOfWeek(cal, day);
            if ((n-1) != i)
                cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        resetTime(cal);
    }
    
    public static void rollCalendarForwardNDays(Calendar cal, int n) {
        cal.add(Calendar.DAY_OF_MONTH, n);
        resetTime(cal);
    }
    
    /**
     * Going to day 1 of the next month and back one day lands on this month's last day; the method
     * then steps back to the weekday. Example: any November 2023 date with THURSDAY goes to 1 Dec,
     * then 30 Nov, which is already a Thursday.
     */
    public static void rollCalendarForwardToLastDayOfWeek(Calendar cal, int day) {
        rollCalendarFwdToMonthStart(cal, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        rollCalendarBack(cal, day);
    }
    
    public static void rollCalendarBack(Calendar cal, int toDay) {
        // toDay must be a Calendar weekday constant from 1 to 7, because the loop stops only on a
        // match. At most six steps are taken, and none if cal is already on toDay.
        int calDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        while (toDay != calDayOfWeek) {
            cal.add(Calendar.DAY_OF_WEEK, -1);
            calDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        }
        resetTime(cal);
    }

    public static void rollCalendarForwardToDayOfWeek(Calendar cal, int toDay) {
        int calDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        while (toDay != calDayOfWeek) {
            cal.add(Calendar.DAY_OF_WEEK, 1);
            calDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        }
        resetTime(cal);
    }

    /**
     * Steps forward within the current month only. If day 1 of the next month is reached first,
     * the method steps back one day, so cal ends on the month's last day. Example: 20 Apr with
     * toDay 31 stops at 30 Apr. 25 Apr with toDay 10 also ends at 30 Apr.
     */
    public static void rollCalendarForwardToDayOfMonth(Calendar cal, int toDay) {
        int calDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        while (toDay != calDayOfMonth) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
            calDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            if (1 == calDayOfMonth) {
                cal.add(Calendar.DAY_OF_MONTH, -1);
                break;
            }
        }
        resetTime(cal);
    }

  /**
   * toMonth is 0-based, and the current month counts as a match. Each month add may clamp the day
   * (31 Jan plus one month gives 28 or 29 Feb), but the final move to day 1 makes that irrelevant.
   */
  public static void rollCalendarForwardToMonth(Calendar cal, int toMonth) {
    int calMonth = cal.get(Calendar.MONTH);
    while (toMonth != calMonth) {
      cal.add(Calendar.MONTH, 1);
      calMonth = cal.get(Calendar.MONTH);
    }
    rollCalendarBackToMonthStart(cal);
  }
  public static void rollCalendarBackToMonthStart(Calendar cal) {
    int calDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
    while (1 != calDayOfMonth) {
      cal.add(Calendar.DAY_OF_MONTH, -1);
      calDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
    }
    resetTime(cal);
  }  
  
    
      public static void rollCalendarBackToLastMonthStart(Calendar cal) {
          // Subtracting a month clamps the day first; for example, 31 Mar in a leap year gives 29
          // Feb, and the loop then walks back to 1 Feb.
          cal.add(Calendar.MONTH, -1);
        int calDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        while (1 != calDayOfMonth) {
          cal.add(Calendar.DAY_OF_MONTH, -1);
          calDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        }
        resetTime(cal);
      }  
    
    
    public static void rollCalendarBackToLastMonthEnd(Calendar cal) {
        cal.add(Calendar.MONTH, -1);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // The month length is read once, after the month step. Example: 15 Mar 2023 becomes 15
        // Feb, the maximum is 28, and the result is 28 Feb at 23:59:59.999.
        int calDayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        while (day != calDayOfMonth) {
          cal.add(Calendar.DAY_OF_MONTH, 1);
          day = cal.get(Calendar.DAY_OF_MONTH);
        }
        resetTimeToMax(cal);
      }  
    
    
    public static void rollCalendarBackToYearStart(Calendar cal) {
        int calMonthOfYear = cal.get(Calendar.MONTH);
        // Stepping back while the month is above 0 never crosses into the previous year, so cal
        // ends in January of the same year.
        while (0 != calMonthOfYear) {
            cal.add(Calendar.MONTH, -1);
            calMonthOfYear = cal.get(Calendar.MONTH);
        }
        rollCalendarBackToMonthStart(cal);
        resetTime(cal);
    }
        
    public static void rollCalendarFwdToMonthStart(Calendar cal, int n) {
        cal.add(Calendar.MONTH, n);
        rollCalendarBackToMonthStart(cal);
        resetTime(cal);
    }
    
    public static void rollCalendarFwdToYearStart(Calendar cal, int n) {
        cal.add(Calendar.YEAR, n);
        rollCalendarBackToYearStart(cal);
        resetTime(cal);
    }
    
    /**
     * Adds n weeks, then goes back to Sunday (Calendar.SUNDAY is 1) at midnight. With n of zero or
     * less no weeks are added, but cal still moves to the Sunday on or before it.
     */
    public static void bumpCalWeeks(Calendar cal, int n) {
        int i = 0;
        while (i < n) {
            cal.add(Calendar.WEEK_OF_YEAR, 1);
            i++;
        }
        rollCalendarBack(cal, 1);
        resetTime(cal);
    }
    
    /**
     * Adds one month at a time, so each add may clamp the day to a shorter month, and a clamped
     * day stays clamped. With n of zero or less only the time is reset.
     */
    public static void bumpCalMonths(Calendar cal, int n) {
        int i = 0;
        while (i < n) {
            cal.add(Calendar.MONTH, 1);
            i++;
        }
        resetTime(cal);
    }
    
    /**
     * Adding a year to 29 Feb gives 28 Feb, because Calendar.add clamps the day.
     */
    public static void bumpCalYears(Calendar cal, int n) {
        int i = 0;
        while (i < n) {
            cal.add(Calendar.YEAR, 1);
            i++;
        }
        resetTime(cal);
    }

    public static void bumpCalDays(Calendar cal, int n) {
        int i = 0;
        while (i < n) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
            i++;
        }
        resetTime(cal);
    }

    /**
     * Each field advances by a non-negative amount, seconds first, so that carries into the minute
     * and hour are seen before those fields are read. Milliseconds are untouched. Example:
     * 10:50:30 toward 9:15:00 adds 30 s to reach 10:51:00, then 24 min to reach 11:15:00, then 22
     * h to reach 9:15:00 on the next day.
     */
    public static void rollCalendarForwardToHourMinuteAndSecond(Calendar workCal, int targetHour, int targetMinute, int targetSec) {
      int delta = targetSec - workCal.get(Calendar.SECOND);
      workCal.add(Calendar.SECOND, delta>=0? delta : 60+delta);
      delta = targetMinute - workCal.get(Calendar.MINUTE);
      workCal.add(Calendar.MINUTE, delta>=0? delta : 60+delta);
      delta = targetHour - workCal.get(Calendar.HOUR_OF_DAY);
      workCal.add(Calendar.HOUR_OF_DAY, delta>=0? delta : 24+delta);
      workCal.set(Calendar.HOUR_OF_DAY, targetHour);
    }

    public static void rollCalendarForwardToHour(Calendar workCal, int targetHour) {
        // Minutes and seconds are kept, and the walk may cross into the next day. If the hour
        // already matches, nothing moves.
        int calHourOfDay = workCal.get(Calendar.HOUR_OF_DAY);
        while (targetHour != calHourOfDay) {
            workCal.add(Calendar.HOUR_OF_DAY, 1);
            calHourOfDay = workCal.get(Calendar.HOUR_OF_DAY);
        }
    }
    

    public static void rollCalendarForwardToMinute(Calendar workCal, int targetMinute) {
      int calMinute = workCal.get(Calendar.MINUTE);
      while (targetMinute != calMinute) {
          workCal.add(Calendar.MINUTE, 1);
          calMinute = workCal.get(Calendar.MINUTE);
      }
    }
    
    public static void moveCalendarToHour(Calendar workCal, int targetHour) {
        // The walk restarts from hour 0 of the same day, so unlike rollCalendarForwardToHour the
        // date never advances. targetHour must be in 0 to 23.
        workCal.set(Calendar.HOUR_OF_DAY, 0);
        int calHour = 0;
        while (targetHour != calHour) {
            workCal.add(Calendar.HOUR_OF_DAY, 1);
            calHour = workCal.get(Calendar.HOUR_OF_DAY);
        }
    }

    public static void moveCalendarToMin(Calendar workCal, int targetMin) {
        workCal.set(Calendar.MINUTE, 0);
        int calMin = 0;
        while (targetMin != calMin) {
            workCal.add(Calendar.MINUTE, 1);
            calMin = workCal.get(Calendar.MINUTE);
        }
    }

    public static void moveCalendarToSec(Calendar workCal, int targetSec) {
        workCal.set(Calendar.SECOND, 0);
        workCal.set(Calendar.MILLISECOND, 0);
        int calSec = 0;
        while (targetSec != calSec) {
            workCal.add(Calendar.SECOND, 1);
            calSec = workCal.get(Calendar.SECOND);
        }
    }
    
    /**
     * Reads the date fields of day in cal's zone, then clears all fields and sets only year, month
     * and day. The result is 00:00:00.000 of that date in cal's zone, and cal is left holding it.
     */
    public static Date get12amDate(Calendar cal, Date day) {
        cal.setTime(day);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int date = cal.get(Calendar.DAY_OF_MONTH);
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, date);
        return cal.getTime();
    }

    public static void resetTime(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }
    
    public static void resetTimeToMax(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
    }


    /**
     * @return 12:00am date to shift to UTC
     */
    public static Date getUtc12am(Date timeInstant, TimeZone tz) {
        // Adds the zone's offset at timeInstant, so the UTC fields show
        // tz wall-clock time. Example: 23:00 UTC with +02:00 reads as 01:00 the next day, whose
        // midnight is returned.
        long utcSameTime = timeInstant.getTime() + tz.getOffset(timeInstant.getTime());
        // we really need to work in UTC to force the local midnight to be 
        // shifted properly to UTC
        Calendar workCal = TimeUtil.getUtcCalendar();
        return get12amDate(workCal, new Date(utcSameTime));
    }
    
    public static long convertToTimeZone(long timeInstant, TimeZone tz) {
        // Treats timeInstant as wall-clock time shown as UTC and subtracts the zone offset. The
        // offset is looked up at the approximately corrected instant rather than at the shifted
        // value. Example: a fixed +02:00 zone turns 10:00 into 08:00.
        return timeInstant - tz.getOffset(timeInstant - tz.getOffset(timeInstant));
    }

    public static void validateWeekdays(int[] days) {
        // An empty array passes. The first out-of-range entry throws.
        for (int i = 0; i<days.length; i++) {
            TimeUtil.validateDayOfWeek(days[i]);
        }
    }
    
    /**
     * An arguement checking method that helps to enforce the Calendar int code.
     * @param day
     */
    public static void validateDayOfMonth(int day) {
        if (day >= 1 && day <= 31) return;
        throw new IllegalArgumentException("Day-of-month has to be between 1 and 31: "+day);
    }

    /**
     * An arguement checking method that helps to enforce the Calendar int code.
     * @param day
     */
    public static void validateDayOfWeek(int day) {
        if (day >= 1 && day <= 7) return;
        throw new IllegalArgumentException("Weekday has to be between 1 and 7: "+day);
    }


    /**
     * An arguement checking method that helps to enforce the Calendar int code.
     * @param month
     */
    public static void validateMonthOfYear(int month) {
        // Months follow Calendar's 0-based numbering, with JANUARY as 0.
        if (month >= 0 && month <= 11) return;
        throw new IllegalArgumentException("Month has to be between 0 and 11: "+month);
    }
    

    /**
     * Keeps the time of day. A Saturday or Sunday moves back to the preceding Friday.
     */
    public static void rollCalendarBackToWeekday(Calendar workCal) {
        int dayOfWeek = workCal.get(Calendar.DAY_OF_WEEK);
        while (!isWeekday(dayOfWeek)) {
            workCal.add(Calendar.DAY_OF_WEEK, -1);
            dayOfWeek = workCal.get(Calendar.DAY_OF_WEEK);
        }
    }
    
    public static void rollCalendarBackToMonday(Calendar workCal) {
        
        int dayOfWeek = workCal.get(Calendar.DAY_OF_WEEK);
        while (dayOfWeek != Calendar.MONDAY) {
            workCal.add(Calendar.DAY_OF_WEEK, -1);
            dayOfWeek = workCal.get(Calendar.DAY_OF_WEEK);
        }
        resetTime(workCal);
    }
    
    /**
     * An input that is already a Monday stays on it before the extra week is subtracted. Example:
     * Sun 12 Nov 2023 goes to Mon 6 Nov, then Mon 30 Oct.
     */
    public static void rollCalendarBackToLastWeekMonday(Calendar workCal) {
        
      int dayOfWeek = workCal.get(Calendar.DAY_OF_WEEK);
      while (dayOfWeek != Calendar.MONDAY) {
          workCal.add(Calendar.DAY_OF_WEEK, -1);
          dayOfWeek = workCal.get(Calendar.DAY_OF_WEEK);
      }
      // step back one more week to the previous week's Monday
      workCal.add(Calendar.DAY_OF_MONTH, -7);
      resetTime(workCal);
    }

    
    
    /**
     * The time of day is kept here, unlike in rollCalendarBackToMonday.
     */
    public static void rollCalendarBackToThisWeekSunday(Calendar workCal) {
      int dayOfWeek = workCal.get(Calendar.DAY_OF_WEEK);
      while (dayOfWeek != Calendar.SUNDAY) {
          workCal.add(Calendar.DAY_OF_WEEK, -1);
          dayOfWeek = workCal.get(Calendar.DAY_OF_WEEK);
      }
    }

    public static void rollCalendarBackToQuarterStart(Calendar workCal) {
        int month = workCal.get(Calendar.MONTH);
        int delta = 0;
        // delta is the month's offset inside its quarter. Months 3, 6 and 9 match no branch and
        // keep delta 0, which is correct because each already starts a quarter. Example: August
        // (7) gives delta 1, and the result is 1 Jul.
        if (month <3) {
            delta = month;
        } else if (month<6 && month>3) {
            delta = month-3;
        } else if (month<9 && month>6) {
            delta = month-6;
        } else if (month>9) {
            delta = month-9;
        }
        workCal.add(Calendar.MONTH, -delta);
        rollCalendarBackToMonthStart(workCal);        
        resetTime(workCal);
    }

    public static void rollCalendarBackToLastQuarterStart(Calendar workCal) {
      int month = workCal.get(Calendar.MONTH);
      int delta = 0;
      if (month <3) {
          delta = month;
      } else if (month<6 && month>3) {
          delta = month-3;
      } else if (month<9 && month>6) {
          delta = month-6;
      } else if (month>9) {
          delta = month-9;
      }
      // Adding 3 to delta lands on the first month of the previous quarter, and the walk to day 1
      // also resets the time. Example: February (1) moves back 4 months to October of the previous
      // year, then to 1 Oct.
      workCal.add(Calendar.MONTH, -(delta+3));
      rollCalendarBackToMonthStart(workCal);
    }

    
    public static void rollCalendarBackToLastQuarterEnd(Calendar workCal) {
      rollCalendarBackToLastQuarterStart(workCal);
      // The first month of the previous quarter plus two months is that quarter's last month.
      // Example: from May, 1 Jan becomes 1 Mar, then 31 Mar at 23:59:59.999.
      workCal.add(Calendar.MONTH, 2);
      int day = workCal.get(Calendar.DAY_OF_MONTH);
      int calDayOfMonth = workCal.getActualMaximum(Calendar.DAY_OF_MONTH);
      while (day != calDayOfMonth) {
        workCal.add(Calendar.DAY_OF_MONTH, 1);
        day = workCal.get(Calendar.DAY_OF_MONTH);
      }
      resetTimeToMax(workCal);
      
    }

    
    
    private static boolean isWeekday(int dayOfWeek) {
        // Calendar numbers MONDAY through FRIDAY as 2 to 6, so SUNDAY (1) and SATURDAY (7) fail
        // the test.
        if (dayOfWeek >=2 && dayOfWeek <=6) {
            return true;
        }
        return false;
    }
    
}
