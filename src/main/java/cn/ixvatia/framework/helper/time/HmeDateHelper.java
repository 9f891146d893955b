/*
 * Formats and parses dates with SimpleDateFormat instances kept per pattern and per thread,
 * because a single SimpleDateFormat must not be shared between threads. Eight common patterns are
 * registered when the class loads, and getFormatter adds any other pattern the first time it is
 * asked for. The format, parse and formatShortString methods return null when formatting or
 * parsing fails rather than throwing, and most of the convenience methods route through them.
 * Around these sit Calendar-based helpers that build dates from fields, add offsets, cut a date to
 * midnight with zeroDate, take a time of day as seconds, write durations as text and test whether
 * a time falls inside a range.
 */
package cn.ixvatia.framework.helper.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.util.StringUtils;

public class HmeDateHelper {

	/**
	 * Keys are pattern strings; each ThreadLocal creates a formatter for a thread the first time
	 * that thread calls get.
	 */
	private static Map<String, ThreadLocal<SimpleDateFormat>> SimpleDateForamtThreadLocalMap = new ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>>();
	static {
		synchronized (HmeDateHelper.class) {
			SimpleDateForamtThreadLocalMap.put("yyyy-MM-dd", InitThreadLocal("yyyy-MM-dd"));
			SimpleDateForamtThreadLocalMap.put("yyyyMMdd", InitThreadLocal("yyyyMMdd"));
			SimpleDateForamtThreadLocalMap.put("yyyy-MM-dd HH:mm:ss", InitThreadLocal("yyyy-MM-dd HH:mm:ss"));
			SimpleDateForamtThreadLocalMap.put("yyyyMMddHHmmss", InitThreadLocal("yyyyMMddHHmmss"));
			SimpleDateForamtThreadLocalMap.put("yyyy-MM-dd HH:mm:ss.SSS", InitThreadLocal("yyyy-MM-dd HH:mm:ss.SSS"));
			SimpleDateForamtThreadLocalMap.put("yyyyMMddHHmmssSSS", InitThreadLocal("yyyyMMddHHmmssSSS"));
			SimpleDateForamtThreadLocalMap.put("HH:mm:ss", InitThreadLocal("HH:mm:ss"));
			SimpleDateForamtThreadLocalMap.put("HHmmss", InitThreadLocal("HHmmss"));
		}
	}

	public static ThreadLocal<SimpleDateFormat> InitThreadLocal(final String pattern) {
		return new ThreadLocal<SimpleDateFormat>() {
			protected SimpleDateFormat initialValue() {
				return new SimpleDateFormat(pattern);
			}
		};
	}

	/**
	 * A missing pattern is re-read and put under the class lock, so concurrent first calls
	 * register only one ThreadLocal for it. An invalid pattern only fails when tl.get() builds the
	 * formatter; format and parse call this outside their try blocks, so the exception reaches
	 * their callers, while formatShortString returns null.
	 */
	public static SimpleDateFormat getFormatter(final String pattern) {
		ThreadLocal<SimpleDateFormat> tl = SimpleDateForamtThreadLocalMap.get(pattern);
		if (tl == null) {
			synchronized (HmeDateHelper.class) {
				if (tl == null) {
					tl = SimpleDateForamtThreadLocalMap.get(pattern);
					if (tl == null) {
						SimpleDateForamtThreadLocalMap.put(pattern, InitThreadLocal(pattern));
					}
				}
			}
			tl = SimpleDateForamtThreadLocalMap.get(pattern);
		}
		return tl.get();
	}

	public static String formatTimeString() {
		return formatTimeString(new Date());
	}

	public static String formatTimeString(Date date) {
		return formatShortString(date, "HH:mm:ss");
	}

	public static String formatShortString() {
		return formatShortString(new Date());
	}

	public static String formatShortString(Date date) {
		return formatShortString(date, "yyyy-MM-dd");
	}

	/**
	 * Any failure here, including a null date or an invalid pattern, yields null.
	 */
	public static String formatShortString(Date date, String pattern) {
		try {
			return getFormatter(pattern).format(date);
		} catch (Exception e) {
			return null;
		}
	}

	public static String formatLongString() {
		return formatLongString(new Date());
	}

	public static String formatLongString(Date date) {
		return format(date, "yyyy-MM-dd HH:mm:ss");
	}

	public static String format(Date date, String pattern) {
		SimpleDateFormat sdf = getFormatter(pattern);
		try {
			return sdf.format(date);
		} catch (Exception e) {
			return null;
		}
	}

	public static String format(String pattern) {
		return format(new Date(), pattern);
	}

	public static Date parseShortString(String source) {
		return parse(source, "yyyy-MM-dd");
	}

	/**
	 * Parsing with yyyy-MM-dd keeps only the day and gives midnight in the default time zone;
	 * SimpleDateFormat.parse stops at the end of the pattern, so any time after the date in source
	 * is ignored.
	 */
	public static Date zeroDate(String source) {
		return parse(source, "yyyy-MM-dd");
	}

	public static Date zeroDate(Date source) {
		return zeroDate(HmeDateHelper.format(source, "yyyy-MM-dd"));
	}

	public static Date zeroDate(Date source, String pattern) {
		// Formatting and reparsing with pattern drops every field the pattern lacks, and
		// zeroDate(Date) then cuts the result to midnight; a null at any step carries through as
		// null.
		return zeroDate(parse(HmeDateHelper.format(source, pattern), pattern));
	}

	public static Date initTime(String source) {
		return initTime(parse(source, "yyyy-MM-dd HH:mm:ss"));
	}

	public static Date initTime(Date source) {
		// Subtracting that day's midnight leaves only the time of day in milliseconds, so 08:30:15
		// gives a Date holding 30,615,000 ms.
		return new Date(source.getTime() - zeroDate(source).getTime());
	}

	public static int getDateSeconds(Date source) {
		// For 08:30:15 this is (8*3600 + 30*60 + 15) = 30615 seconds.
		return (int) ((source.getTime() - zeroDate(source).getTime()) / 1000);
	}

	public static int getDateSeconds(String source) {
		return getDateSeconds(parse(source, "yyyy-MM-dd HH:mm:ss"));
	}

	public static Date parseLongString(String source) {
		return parse(source, "yyyy-MM-dd HH:mm:ss");
	}

	public static Date parse(String source, String pattern) {
		if (!StringUtils.hasLength(source)) {
			return null;
		}
		SimpleDateFormat sdf = getFormatter(pattern);
		try {
			return sdf.parse(source);
		} catch (Exception e) {
			return null;
		}
	}

	public static Date setDate(int year, int month, int date) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Callers pass a month from 1 to 12, while Calendar counts months from 0, hence the -1;
		// clear() has zeroed every other field, so the time is midnight with 0 milliseconds.
		cal.set(year, month - 1, date);
		return cal.getTime();
	}

	public static Date setDate(int year, int month, int date, int hour, int minute, int second) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, date, hour, minute, second);
		return cal.getTime();
	}

	public static Date addValues(int field, int value) {
		return addValues(new Date(), field, value);
	}

	public static Date addValues(Date date, int field, int value) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// field is a Calendar constant; for example Calendar.DAY_OF_MONTH with -1 returns the same
		// time one day earlier.
		c.add(field, value);
		return c.getTime();
	}

	public static String toChineseString() {
		return toChineseString(new Date());
	}

	public static String toChineseString(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index from 0 to 6 into
		// WeekNames.
		return sdf.format(date) + " " + HmeTimeHelper.WeekNames[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static String getTicketTimes(Date maxTime, Date minTime) {
		if (maxTime == null || minTime == null) {
			return "";
		}
		long times = maxTime.getTime() - minTime.getTime();
		// The difference is made non-negative, so the order of the two arguments does not matter.
		if (times < 0) {
			times = 0 - times;
		}
		long value = times;
		// Breaks the milliseconds into days, hours, minutes and seconds, and drops leftover
		// milliseconds. Units that come out as zero are left out of the text, so a gap of less
		// than one second returns an empty string.
		long day = value / (HmeTimeHelper.DaySeconds * 1000);
		value = value - (day * HmeTimeHelper.DaySeconds * 1000);
		long hour = value / (HmeTimeHelper.HourSeconds * 1000);
		value = value - (hour * HmeTimeHelper.HourSeconds * 1000);
		long minute = value / (HmeTimeHelper.MinuteSeconds * 1000);
		value = value - (minute * HmeTimeHelper.MinuteSeconds * 1000);
		long second = value / 1000;
		String returnValue = "";
		if (day > 0) {
			returnValue = day + "d";
		}
		if (hour > 0) {
			returnValue = returnValue + hour + "h";
		}
		if (minute > 0) {
			returnValue = returnValue + minute + "m";
		}
		if (second > 0) {
			returnValue = returnValue + second + "s";
		}
		return returnValue;
	}

	public static Date transToUTC(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Moves the time back by the fixed HmeTimeHelper.HourZoneOffset hours; the default time
		// zone is not consulted here.
		cal.add(Calendar.HOUR, 0 - HmeTimeHelper.HourZoneOffset);
		return cal.getTime();
	}

	public static int calTimeDiff(Date end, Date start, int compare_type) {
		Calendar endCal = Calendar.getInstance();
		Calendar startCal = Calendar.getInstance();
		endCal.setTime(end);
		startCal.setTime(start);
		// The millisecond difference is divided as a long before Math.ceil sees it, so it is
		// already truncated toward zero: 1999 ms gives 1 second. Minutes, hours and days then come
		// from integer division of those seconds.
		int value = (int) Math.ceil((endCal.getTimeInMillis() - startCal.getTimeInMillis()) / 1000);
		if (compare_type == Calendar.SECOND) {
			return value;
		}
		if (compare_type == Calendar.MINUTE) {
			return value / HmeTimeHelper.MinuteSeconds;
		}
		if (compare_type == Calendar.HOUR) {
			return value / HmeTimeHelper.HourSeconds;
		}
		if (compare_type == Calendar.DAY_OF_MONTH) {
			return value / HmeTimeHelper.DaySeconds;
		}
		// Any other Calendar field constant yields 0.
		return 0;
	}

	public static int calTimeDiffWithoutNegative(Date end, Date start, int compare_type) {
		int value = calTimeDiff(end, start, compare_type);
		if (value < 0) {
			return 0 - value;
		}
		return value;
	}

	public static Date calCurrentTime(Date date, Date time) {
		// Takes the day from date and the hour and minute from time, and sets the seconds to 00.
		return parseLongString(formatShortString(date) + " " + format(time, "HH:mm") + ":00");
	}

	public static boolean isBetwwen(Date start, Date end) {
		return isBetwwen(new Date(), start, end);
	}

	public static boolean isBetwwen(Date now, Date start, Date end) {
		// Both bounds are exclusive, so now equal to start or to end returns false.
		if (now.after(start) && now.before(end)) {
			return true;
		}
		return false;
	}

}
