package com.obbenor.component.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date formatting helpers.
 */
public final class DateUtil {

	public static final String LOCAL_FORMAT = "EEE MM/dd/yyyy HH:mm:ss z";

	private DateUtil() { }

	/**
	 * Formats date as the local time of the zone tz.
	 */
	public static String formatAsLocal(Date date, TimeZone tz) {
		SimpleDateFormat format = new SimpleDateFormat(LOCAL_FORMAT);
		format.setTimeZone(tz);
		return format.format(date);
	}
}
