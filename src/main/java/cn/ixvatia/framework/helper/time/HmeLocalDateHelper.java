/*
 * Converts between java.time values, text and java.util.Date, reusing the formatters held on
 * HmeTimeHelper so every caller renders dates the same way. The format methods map null to null,
 * and parseDateTime and parseTime map blank text to null, so optional fields can pass through
 * without checks. Every conversion to or from epoch milliseconds or Date goes through
 * ZoneId.systemDefault(), either directly or via fromMillis, so changing the JVM default zone
 * shifts all results together.
 */
package cn.ixvatia.framework.helper.time;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

import org.springframework.util.StringUtils;

/**
 * java.time 日期时间辅助类，格式与 HmeTimeHelper 中定义的格式一致。
 * Conversions to and from epoch milliseconds and java.util.Date use the system default zone.
 */
public class HmeLocalDateHelper {

    /**
     * Formats as yyyy-MM-dd; null gives null.
     */
    public static String format(LocalDate date) {
        return date == null ? null : date.format(HmeTimeHelper.ShortDateFormatter);
    }

    /**
     * Formats as yyyy-MM-dd HH:mm:ss, so milliseconds are dropped; null gives null.
     */
    public static String format(LocalDateTime dateTime) {
        return dateTime == null ? null : dateTime.format(HmeTimeHelper.LongDateFormatter);
    }

    /**
     * Formats as HH:mm:ss; null gives null.
     */
    public static String format(LocalTime time) {
        return time == null ? null : time.format(HmeTimeHelper.ShortTimeFormatter);
    }

    /**
     * Formats as yyyyMMddHHmmss, e.g. for file names; null gives null.
     */
    public static String formatNoSplit(LocalDateTime dateTime) {
        return dateTime == null ? null : dateTime.format(HmeTimeHelper.LongDateWithoutSplitFormatter);
    }

    /**
     * Parses text with the given formatter. A formatter without time fields (e.g. yyyy-MM-dd)
     * gives the start of that day. Blank text gives null; text the formatter cannot parse throws
     * DateTimeParseException.
     */
    public static LocalDateTime parseDateTime(String text, DateTimeFormatter formatter) {
        if (!StringUtils.hasText(text)) {
            return null;
        }
        // The queries are tried in order: a LocalDateTime when the parsed fields include a time of
        // day, otherwise a LocalDate; if neither can be built, parseBest throws
        // DateTimeParseException.
        TemporalAccessor value = formatter.parseBest(text, LocalDateTime::from, LocalDate::from);
        if (value instanceof LocalDate) {
            // A date-only result is widened to midnight, so callers always get a LocalDateTime.
            return ((LocalDate) value).atStartOfDay();
        }
        // Only the two queries above can produce a value, so this cast always holds.
        return (LocalDateTime) value;
    }

    /**
     * Parses HH:mm:ss. Blank text gives null; invalid text throws DateTimeParseException.
     */
    public static LocalTime parseTime(String text) {
        if (!StringUtils.hasText(text)) {
            return null;
        }
        return LocalTime.parse(text, HmeTimeHelper.ShortTimeFormatter);
    }

    /**
     * Epoch milliseconds to a local date-time in the system default zone.
     */
    public static LocalDateTime fromMillis(long millis) {
        // The zone is read at call time. Example: 0 millis in a UTC+8 zone gives 08:00 local time.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    /**
     * Reads the date-time in the system default zone; null gives null.
     */
    public static Date toDate(LocalDateTime dateTime) {
        if (dateTime == null) {
            return null;
        }
        // atZone resolves local times that fall in a daylight-saving gap by moving them forward by
        // the gap length, and takes the earlier offset in an overlap.
        return Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Null gives null. Goes through getTime() rather than toInstant(), so java.sql.Date works too.
     */
    public static LocalDateTime toLocalDateTime(Date date) {
        if (date == null) {
            return null;
        }
        return fromMillis(date.getTime());
    }

}
