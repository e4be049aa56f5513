package com.obbenor.component.common.gui.util;

import com.obbenor.component.common.util.DateUtil;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Helper class to encapsulate commond and localized formatting functionality.
 */
public class CCFormatUtil
{
    /**
     * Shared static formatters and calendar. SimpleDateFormat and Calendar are not thread-safe, so
     * every caller shares their state. The pattern gives the weekday name followed by MM/dd/yyyy.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MM/dd/yyyy",Locale.getDefault());
    private static Calendar cal = GregorianCalendar.getInstance();
    private static TimeZone UTC = TimeZone.getTimeZone("UTC");
    /**
     * The integer instance rounds doubles half-even: 2.5 gives "2" and 1234.7 gives "1,235" in a
     * US locale.
     */
    private static final NumberFormat numberFormat = NumberFormat.getIntegerInstance(Locale.getDefault());
    private static final NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
    /**
     * The percent instance multiplies by 100: 0.25 gives "25%", and int 1 gives "100%".
     */
    private static final NumberFormat percentFormat = NumberFormat.getPercentInstance(Locale.getDefault());
    private static final NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
    /**
     * Class initialisation fails with ClassCastException if the locale's number instance is not a
     * DecimalFormat.
     */
    private static final DecimalFormat decimalFormat = (DecimalFormat) nf;
    
    /**
     * Constructor - set as protected
     */
    protected CCFormatUtil()
    {
    }

    /**
     * format the number
     *
     * @param number input the int number
     * @return formatted number
     */
    public static final String formatNumber(int number) throws IllegalArgumentException
    {
        return numberFormat.format(number);
    }

    /**
     * format the number
     *
     * @param number input the long number
     * @return formatted number
     */
    public static final String formatNumber(long number) throws IllegalArgumentException 
    {
        return numberFormat.format(number);
    }

    /**
     * format the number
     *
     * @param number input the double number
     * @return formatted number
     */
    public static final String formatNumber(double number) throws IllegalArgumentException 
    {
        return numberFormat.format(number);
    }
    
    /**
     * format the currency
     *
     * @param value input the int value
     * @return formatted currency
     */
    public static final String formatCurrency(int value) throws IllegalArgumentException 
    {
        return currencyFormat.format(value);
    }

    /**
     * format the currency
     *
     * @param value input the long value
     * @return formatted currency
     */
    public static final String formatCurrency(long value) throws IllegalArgumentException 
    {
        return currencyFormat.format(value);
    }

    /**
     * format the currency
     *
     * @param value input the double value
     * @return formatted currency
     */
    public static final String formatCurrency(double value) throws IllegalArgumentException 
    {
        return currencyFormat.format(value);
    }

    /**
     * format the percentage
     *
     * @param value input the int value
     * @return formatted percentage
     */
    public static final String formatPercentage(int value) throws IllegalArgumentException 
    {
        return percentFormat.format(value);
    }

    /**
     * format the percentage
     *
     * @param value input the long value
     * @return formatted percentage
     */
    public static final String formatPercentage(long value) throws IllegalArgumentException 
    {
        return percentFormat.format(value);
    }

    /**
     * format the percentage
     *
     * @param value input the double value
     * @return formatted percentage
     */
    public static final String formatPercentage(double value) throws IllegalArgumentException   
    {
        return percentFormat.format(value);
    }

    /**
     * format the decial
     *
     * @param value input the double value
     * @return formatted decimal
     */
    public static final String formatDecimal(double value) throws IllegalArgumentException
    {
        // The default number instance keeps at most three fraction digits, so 1.23456 gives
        // "1.235".
        return decimalFormat.format(value);
    }

    /**
     * Formats the default date format to String.
     *
     * @param date input date
     * @return String
     */
    public static final String formatDateToString(Date date)
    {
        synchronized (dateFormat)
        {
            return dateFormat.format(date);
        }
    }

    /**
     * Formats the default String to date.
     *
     * @param str input String
     * @return Date
     * @throws ParseException on parse error.
     */
    public static final Date formatStringToDate(String str) throws ParseException
    {
        synchronized (dateFormat)
        {
            return dateFormat.parse(str);
        }
    }

    /**
     * Formats the given String to date.
     * @param dateFormatStyle a date 
     * @param str input String
     * @return Date
     * @throws ParseException on parse error.
     */
    public static final Date formatStringToDate(String dateFormatStyle, String str) throws ParseException
    {
        // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling them
        // over. A copy is used so the shared formatter keeps its pattern.
        SimpleDateFormat format = (SimpleDateFormat) dateFormat.clone();
        format.setLenient(false);
        format.applyLocalizedPattern(dateFormatStyle);

        return format.parse(str);
    }

    /**
     * Formats the given String to date.
     *
     * @param str input String
     * @return Date
     * @throws ParseException on parse error.
     */
    public static final Date formatStringToDate(String[] dateFormatStyles, String str) throws ParseException
    {
        Date date = null;

        // The first pattern that parses wins. The result is null when none match or the array is
        // empty, and each failure is printed to stderr.
        SimpleDateFormat format = (SimpleDateFormat) dateFormat.clone();
        for (int i=0; i<dateFormatStyles.length; ++i)
        {
            format.applyLocalizedPattern(dateFormatStyles[i]);
            try
            {
                date = format.parse(str);
            }
            catch (ParseException ex)
            {
                ex.printStackTrace();
                continue;
            }
            break;
        }
        return date;
    }

    /**
     * Create color from string representation
     *
     * @param colorStr String representation of color in comma seperated format -- (R,G,B)
     * @return Color
     */
    public static final Color formatStringToColor(String colorStr)
    {
        // Expects "R,G,B", for example "255,0,0". It returns null for null input, for fewer than
        // three tokens, or for non-numeric tokens; "255, 0, 0" fails because of the spaces. Extra
        // tokens are ignored. Values outside 0-255 make Color throw, which is not caught here.
        if (colorStr == null)
            return null;
        String red   = null;
        String blue  = null;
        String green = null;
        Color  color = null;

        StringTokenizer st = new StringTokenizer(colorStr,",");
        if (st.hasMoreTokens())
            red = st.nextToken();
        if (st.hasMoreTokens())
            green = st.nextToken();
        if (st.hasMoreTokens())
            blue = st.nextToken();
        if (red != null && blue != null && green != null)
        {
            try
            {
                color = new Color(Integer.parseInt(red), Integer.parseInt(green), Integer.parseInt(blue));
            }
            catch (NumberFormatException nfe)
            {
            }
        }
        return color;
    }

    /**
     * Create string representation of a given Color object
     *
     * @param color color object
     * @return String representation of color in comma seperated format -- (R,G,B)
     */
    public static final String formatColorToString(Color color)
    {
        if (color == null)
            return null;
        // Produces the inverse of formatStringToColor; alpha is dropped.
        return color.getRed()+","+color.getGreen()+","+color.getBlue();
    }

    /**
     * Get the time in HH:mm format.
     * 
     * @param time the time in milliseconds.
     * @param tz the timezone
     * @param appendUTC ignored; no suffix is appended.
     * @return the formatted time
     */
    public static final String getTime(long time, TimeZone tz, boolean appendUTC)
    {
        // Changes the zone of the shared calendar on every call. appendUTC has no effect because
        // the suffix is always empty.
        int hr;
        int min;
        synchronized (cal)
        {
            cal.setTimeZone(tz);
            cal.setTimeInMillis(time);
            hr = cal.get(Calendar.HOUR_OF_DAY);
            min = cal.get(Calendar.MINUTE);
        }
        String utc = "";

        return formatHoursAndMinutes(hr, min) + utc;
    }

    /**
     * Get the time in HH:mm:ss format.
     *
     * @param time the time in milliseconds.
     * @param tz the timezone
     * @return the formatted time
     */
    public static final String getTimeAndSecs(long time, TimeZone tz)
    {
        int hr;
        int min;
        int secs;
        synchronized (cal)
        {
            cal.setTimeZone(tz);
            cal.setTimeInMillis(time);
            hr = cal.get(Calendar.HOUR_OF_DAY);
            min = cal.get(Calendar.MINUTE);
            secs = cal.get(Calendar.SECOND);
        }

        return formatHoursAndMinutesSeconds(hr, min, secs);
    }

    /**
     * Get the date time formatted as local time in the given timezone.
     * 
     * @param time the time in milliseconds.
     * @param tz the timezone
     * @return date as String in display format.
     */
    public static final String getDateTime(long time, TimeZone tz)
    {
        Date date;
        synchronized (cal)
        {
            cal.setTimeZone(tz);
            cal.setTimeInMillis(time);
            date = cal.getTime();
        }

        // cal.getTime() returns the same instant whatever its zone; DateUtil applies tz when
        // formatting.
        return DateUtil.formatAsLocal(date,tz);
    }

    /**
     * Get the time in HH:mm format in the given timezone.
     */
    public static final String getTime(long time, TimeZone tz)
    {
        return getTime(time, tz, false);
    }

    /**
     * Get the time in HH:mm format in the default timezone.
     */
    public static final String getTime(long time)
    {
        return getTime(time, TimeZone.getDefault());
    }

    /**
     * Get the time as UTC
     *
     * @param time time in milliseconds
     * @return time as a UTC string
     */
    public static final String getUTCTime(long time)
    {
        return getTime(time, UTC);
    }

    /**
     * Get the date time as UTC
     * 
     * @param time time in milliseconds
     * @return time as a UTC string
     */
    public static final String getUTCDateTime(long time)
    {
        return getDateTime(time, UTC);
    }

    /**
     * Format the hours and minutes.
     * 
     *@param hr hour of day
     *@param min minute
     *@return formated time as string
     */
    public static String formatHoursAndMinutes(int hr, int min)
    {
        // The hour is not padded, so (9, 5) gives "9:05" and (14, 30) gives "14:30".
        return hr + (min < 10 ? ":0" : ":") + min;
    }

    /**
     * Format the hours, minutes and seconds.
     *
     *@param hr hour of day
     *@param min minute
     *@param secs seconds
     *@return formated time as string
     */
    public static String formatHoursAndMinutesSeconds(int hr, int min, int secs)
    {
        // For example, (9, 5, 7) gives "9:05:07".
        return hr
            + (min < 10 ? ":0" : ":") + min
            + (secs < 10 ? ":0" : ":") + secs;
    }
}
