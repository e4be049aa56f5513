/*
 * Checks the days that each recurrence pattern's sequence generator yields between two view dates.
 * Every date is parsed and labelled in UTC, so a date and its label always fall on the same
 * calendar day. The tests cover four cases: each pattern kind on its own, patterns whose start
 * lies inside the view, a monthly weekday cycle with a view that starts later, and weekday rules
 * that must stay within their own week or month.
 */
package com.obbenor.component.common.time;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * Firing days of each recurrence pattern in a view, and the pattern start that bounds them.
 */
class RecurrenceTest {

	/**
	 * Gives midnight UTC of the day. Parsing here and formatting in days(...) in the same zone
	 * keeps each label on the parsed day, whatever the JVM default zone is.
	 */
	static Date day(String yyyyMMdd) throws Exception {
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.parse(yyyyMMdd);
	}

	/** The days of a sequence as "MM/dd" (or "yy/MM/dd" across years). */
	static List<String> days(Iterator it, String format) {
		SimpleDateFormat df = new SimpleDateFormat(format);
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		List<String> result = new ArrayList<>();
		while (it.hasNext()) {
			result.add(df.format((Date) it.next()));
		}
		return result;
	}

	/**
	 * Only for views within one year, because the labels carry no year.
	 */
	static List<String> days(RecurrencePattern p, String from, String to) throws Exception {
		return days(p.getSequenceGenerator().getDays(day(from), day(to)), "MM/dd");
	}

	@Test
	void eachPatternFiresOnItsDays() throws Exception {
		Date start = day("2024/01/01");
		// This end lies past every view, so in these tests only the view bounds the results.
		Date end = day("2030/01/01");
		assertEquals(List.of("01/03", "01/05", "01/07", "01/09"),
				days(new DailyRecurrence(day("2024/01/03"), end, 2), "2024/01/01", "2024/01/10"));
		// From Friday 5 Jan, Saturday 6 and Sunday 7 are skipped.
		assertEquals(List.of("01/05", "01/08", "01/09"),
				days(new WeekdayRecurrence(start, end, 1), "2024/01/05", "2024/01/09"));
		// The values 2 and 6 are Calendar.MONDAY and Calendar.FRIDAY. Every second week from
		// Monday 1 Jan gives the weeks of 1 Jan and 15 Jan.
		assertEquals(List.of("01/01", "01/05", "01/15", "01/19"),
				days(new WeeklyRecurrence(start, end, 2, new int[] { 2, 6 }), "2024/01/01", "2024/01/21"));
		// day 31 is clamped to the month's end
		assertEquals(List.of("01/31", "02/29", "03/31", "04/30"),
				days(new MonthlyRecurrence(start, end, 1, 31), "2024/01/01", "2024/05/10"));
		// Second Monday of every second month: 8 Jan, 11 Mar and 13 May.
		assertEquals(List.of("01/08", "03/11", "05/13"),
				days(new MonthlyWeekdayRecurrence(start, end, 2, 2, 2), "2024/01/01", "2024/06/30"));
		assertEquals(List.of("01/26", "02/23", "03/29"),
				days(new MonthlyWeekdayRecurrence(start, end, 1, 6, MonthlyWeekdayRecurrence.LAST), "2024/01/01", "2024/04/10"));
		assertEquals(List.of("03/29", "04/30", "05/31"),
				days(new MonthlyWeekdayRecurrence(start, end, 1, MonthlyWeekdayRecurrence.LAST_WEEKDAY, MonthlyWeekdayRecurrence.LAST),
						"2024/03/01", "2024/06/10"));
		// The month argument 2 gives March, so months count from zero here.
		assertEquals(List.of("24/03/15", "25/03/15"), days(new YearlyRecurrence(start, end, 2, 15)
				.getSequenceGenerator().getDays(day("2024/01/01"), day("2025/12/31")), "yy/MM/dd"));
		// November (10), Thursday (5), the fourth one: 28 Nov 2024 and 27 Nov 2025.
		assertEquals(List.of("24/11/28", "25/11/27"), days(new YearlyWeekdayRecurrence(start, end, 10, 5, 4)
				.getSequenceGenerator().getDays(day("2024/01/01"), day("2025/12/31")), "yy/MM/dd"));
	}

	@Test
	void noDayBeforeThePatternStart() throws Exception {
		Date end = day("2030/01/01");
		// A start of 20 Jan drops 15 Jan, so the first result is 15 Feb.
		assertEquals(List.of("02/15", "03/15"),
				days(new MonthlyRecurrence(day("2024/01/20"), end, 1, 15), "2024/01/01", "2024/03/31"));
		// start on Wednesday 3 Jan, Mondays
		assertEquals(List.of("01/08", "01/15"),
				days(new WeeklyRecurrence(day("2024/01/03"), end, 1, new int[] { 2 }), "2024/01/01", "2024/01/20"));
		// The two-month step counts from June, the pattern start, so the results are June and
		// August, not the odd months that a January anchor would give.
		assertEquals(List.of("06/10", "08/12"),
				days(new MonthlyWeekdayRecurrence(day("2024/06/10"), end, 2, 2, 2), "2024/01/01", "2024/09/30"));
		assertEquals(List.of("25/01/15"), days(new YearlyRecurrence(day("2024/01/20"), end, 0, 15)
				.getSequenceGenerator().getDays(day("2024/01/01"), day("2025/12/31")), "yy/MM/dd"));
		// The first Monday of January 2024 is 1 Jan, which is before the start, so the first
		// result is 6 Jan 2025.
		assertEquals(List.of("25/01/06"), days(new YearlyWeekdayRecurrence(day("2024/01/20"), end, 0, 2, 1)
				.getSequenceGenerator().getDays(day("2024/01/01"), day("2025/12/31")), "yy/MM/dd"));
	}

	@Test
	void monthlyWeekdayDaysDoNotDependOnTheView() throws Exception {
		MonthlyWeekdayRecurrence p = new MonthlyWeekdayRecurrence(day("2024/01/01"), day("2030/01/01"), 2, 2, 2);
		// A view from February still gives March and May, the months of the cycle that began in
		// January. So the first month of the view is not taken as the first month of the cycle.
		assertEquals(List.of("03/11", "05/13"), days(p, "2024/02/01", "2024/06/30"));
		// a view that ends on the first of a month still holds that day
		assertEquals(List.of("05/01"), days(new MonthlyWeekdayRecurrence(day("2024/01/01"), day("2030/01/01"), 1, 4, 1),
				"2024/04/20", "2024/05/01"));
	}

	@Test
	void weekdayPatternsKeepTheirDaysInTheirOwnWeekOrMonth() throws Exception {
		Date start = day("2024/01/01");
		Date end = day("2030/01/01");
		// the view ends on the Saturday before Sunday 31 March
		assertEquals(List.of("03/29"), days(new MonthlyWeekdayRecurrence(start, end, 1,
				MonthlyWeekdayRecurrence.LAST_WEEKDAY, MonthlyWeekdayRecurrence.LAST), "2024/03/01", "2024/03/30"));
		// The weekdays are given as {6, 2} here, yet the result equals that of {2, 6} above. So
		// the array order does not matter, and the days come out in date order.
		assertEquals(List.of("01/01", "01/05", "01/15", "01/19"),
				days(new WeeklyRecurrence(start, end, 2, new int[] { 6, 2 }), "2024/01/01", "2024/01/21"));
		// a fifth Monday only where the month has one
		assertEquals(List.of("12/30"), days(new MonthlyWeekdayRecurrence(start, end, 1, 2, 5), "2024/11/01", "2025/01/31"));
		// Neither November 2024 nor November 2025 has a fifth Monday, so the only result is 30 Nov
		// 2026.
		assertEquals(List.of("26/11/30"), days(new YearlyWeekdayRecurrence(start, end, 10, 2, 5)
				.getSequenceGenerator().getDays(day("2024/01/01"), day("2026/12/31")), "yy/MM/dd"));
	}
}
