/*
 * Formats and parses the app's date strings and does day, week and month arithmetic on Calendars.
 * Formatting builds a new SimpleDateFormat per call, with Locale.US and the calendar's own time
 * zone. Parsing normalises the text, tries patterns in order and returns the first match. Day
 * comparisons go through dayNumber, which counts local calendar dates at UTC so that the time of
 * day and DST shifts can't change the difference. The week helpers always start on Monday,
 * whatever the locale's first day of the week.
 */
package com.raltenia.kangbao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time text used across the app. The DB keeps times as toDateTimeStr text
 * ("yyyy-MM-dd HH:mm:ss", zero padded), so those strings sort in time order. Null or unparsable
 * input gives null rather than an exception.
 */
public class TimeHelper {

	private static final String f_date = "yyyy-MM-dd";
	private static final String f_datetime = "yyyy-MM-dd HH:mm:ss";

	private static String format(String pattern, Calendar c) {
		if (c == null)
			return null;
		// A new formatter per call avoids sharing SimpleDateFormat between threads, and the
		// calendar's zone keeps the text in that calendar's local time.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
		sdf.setTimeZone(c.getTimeZone());
		return sdf.format(c.getTime());
	}

	// Tries each pattern in turn; trailing text after a match is ignored.
	private static Calendar parse(String str, String... patterns) {
		if (str == null)
			return null;
		// Slashes become dashes and a T separator becomes a space before matching, so
		// slash-separated or ISO-style text is read too.
		str = str.trim().replace('/', '-').replace('T', ' ');
		if (str.length() == 0)
			return null;
		for (String p : patterns) {
			// Parsing starts at the beginning and stops where the pattern ends, so the first
			// pattern that matches a prefix wins. That is why fromDateTimeStr lists the full
			// datetime before the shorter forms. Parsing is lenient, so month 13 rolls into the
			// next year.
			try {
				Calendar c = Calendar.getInstance();
				// The returned Calendar is in the device's default time zone.
				c.setTime(new SimpleDateFormat(p, Locale.US).parse(str));
				return c;
			} catch (ParseException e) {
			}
		}
		return null;
	}

	/** yyyy-MM-dd */
	public static String toDateStr(Calendar c) {
		return format(f_date, c);
	}

	/** Reads "yyyy-MM-dd" (one-digit month and day allowed); a time part is ignored. */
	public static Calendar fromDateStr(String str) {
		return parse(str, f_date);
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String toDateTimeStr(Calendar c) {
		return format(f_datetime, c);
	}

	/** Reads "yyyy-MM-dd HH:mm:ss", or without seconds, or a bare date. */
	public static Calendar fromDateTimeStr(String str) {
		return parse(str, f_datetime, "yyyy-MM-dd HH:mm", f_date);
	}

	/** Long date with time, e.g. 2015年03月04日 08:30 */
	public static String toDateStr1(Calendar c) {
		return format("yyyy年MM月dd日 HH:mm", c);
	}

	/** Date only, e.g. 2015年03月04日; equal strings mean the same day. */
	public static String toDateStr2(Calendar c) {
		return format("yyyy年MM月dd日", c);
	}

	/** Month and day, MM-dd */
	public static String toDateStr3(Calendar c) {
		return format("MM-dd", c);
	}

	/** MM月dd日 */
	public static String toDateMonthStr(Calendar c) {
		return format("MM月dd日", c);
	}

	/** HH:mm, the key form the step and sleep maps use. */
	public static String toTimeStr(Calendar c) {
		return format("HH:mm", c);
	}

	/** HH:mm */
	public static String toHMStr(Calendar c) {
		return format("HH:mm", c);
	}

	/** Time of day as the number HHmm, e.g. 08:30 gives 830 and 19:59 gives 1959. */
	public static int toTimeInt(Calendar c) {
		// Hours times 100 plus minutes gives a number that sorts in time-of-day order.
		return c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
	}

	/** Now, as yyyy-MM-dd HH:mm:ss */
	public static String fromDateToString() {
		return toDateTimeStr(Calendar.getInstance());
	}

	// Day number of the calendar's local date, free of time of day and DST.
	private static long dayNumber(Calendar c) {
		// Rebuilding the local year, month and day at UTC midnight gives exact multiples of
		// 86400000 ms, so the division is exact even across a DST change.
		Calendar u = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		u.clear();
		u.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return u.getTimeInMillis() / 86400000L;
	}

	/**
	 * Days from c2 to c1: 0 on the same day, >0 when c1 is the later day, <0 when earlier.
	 */
	public static int comparDate(Calendar c1, Calendar c2) {
		// Only dates count: c1 at 00:01 and c2 at 23:59 the evening before give 1, though they are
		// two minutes apart.
		return (int) (dayNumber(c1) - dayNumber(c2));
	}

	private static void startOfDay(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	private static void endOfDay(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
	}

	/** A new Calendar on the Monday of date's week (weeks run Monday to Sunday), at 00:00. */
	public static Calendar getMonday(Calendar date) {
		Calendar c = (Calendar) date.clone();
		int dow = c.get(Calendar.DAY_OF_WEEK);
		// Sunday is the last day of the week, not the first.
		int back = dow == Calendar.SUNDAY ? 6 : dow - Calendar.MONDAY;
		// Wednesday gives dow 4 and MONDAY is 2, so this goes back 2 days; Sunday goes back 6.
		c.add(Calendar.DATE, -back);
		startOfDay(c);
		return c;
	}

	/** A new Calendar on the Sunday of date's week, at 23:59:59.999. */
	public static Calendar getSunday(Calendar date) {
		Calendar c = getMonday(date);
		c.add(Calendar.DATE, 6);
		endOfDay(c);
		return c;
	}

	/** Sets start and end in place to the Monday and Sunday of date's week. */
	public static void getWeek(Calendar date, Calendar start, Calendar end) {
		// Copying the millis updates the caller's Calendars in place and keeps their own time
		// zones.
		start.setTimeInMillis(getMonday(date).getTimeInMillis());
		end.setTimeInMillis(getSunday(date).getTimeInMillis());
	}

	/** Sets first and last in place to the first and last day of date's month. */
	public static void getMonth(Calendar date, Calendar first, Calendar last) {
		Calendar c = (Calendar) date.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		startOfDay(c);
		first.setTimeInMillis(c.getTimeInMillis());
		// getActualMaximum follows the month and leap years, so February gives 28 or 29.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		endOfDay(c);
		last.setTimeInMillis(c.getTimeInMillis());
	}

	/** Days in a month; month is 1-based. */
	public static int getdays(int year, int month) {
		// GregorianCalendar months are 0-based, hence month - 1.
		Calendar c = new GregorianCalendar(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** Whole years from birthday to today; 0 when unknown. */
	public static int getAge(Calendar birthday) {
		if (birthday == null)
			return 0;
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
		// The year difference is one too high until this year's birthday has come: for someone
		// born in June, the age drops by one in March.
		if (now.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		// A birthday in the future would give a negative age, so it is clamped to 0.
		return age < 0 ? 0 : age;
	}

	/** Minutes gone since time. */
	public static int getGoMinites(Calendar time) {
		if (time == null)
			return 0;
		// Integer division truncates, so 90 seconds gives 1; a time in the future gives a negative
		// count.
		return (int) ((System.currentTimeMillis() - time.getTimeInMillis()) / 60000L);
	}

	/** "今天", "昨天", or yyyy-MM-dd for other days. */
	public static String decideTodayrYesterday(Calendar c) {
		if (c == null)
			return null;
		// This is the day difference from c to now, so 1 means c was yesterday; a future day falls
		// through to the date text.
		int d = comparDate(Calendar.getInstance(), c);
		if (d == 0)
			return "今天";
		if (d == 1)
			return "昨天";
		return toDateStr(c);
	}

	/** List time: HH:mm today, 昨天 HH:mm, MM-dd this year, else yyyy-MM-dd. */
	public static String getShortTime(Calendar c) {
		if (c == null)
			return "";
		Calendar now = Calendar.getInstance();
		int d = comparDate(now, c);
		if (d == 0)
			return format("HH:mm", c);
		if (d == 1)
			return "昨天 " + format("HH:mm", c);
		// Older days of the current year drop the year; days in other years keep it.
		if (now.get(Calendar.YEAR) == c.get(Calendar.YEAR))
			return format("MM-dd", c);
		return toDateStr(c);
	}

	private static Calendar fromMillis(long time) {
		// Uses the default time zone, so the text shows the device's local time.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return c;
	}

	/** Message time in ms as yyyy-MM-dd HH:mm */
	public static String getTime(long time) {
		return format("yyyy-MM-dd HH:mm", fromMillis(time));
	}

	/** Message time in ms in the short list form of getShortTime. */
	public static String getTimeShort(long time) {
		return getShortTime(fromMillis(time));
	}
}
