/*
 * Tests the time helpers: HmeLocalDateHelper formats, parses and converts java.time values;
 * HmeTimeHelper fills @{...} variables and turns duration text into seconds; HmeDateHelper handles
 * java.util.Date. AT, a Saturday morning with 250 ms, is the shared fixture.
 */
package cn.ixvatia.framework.helper.time;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

class HmeTimeHelperTest {

    /**
     * The 250 ms survive the round trips through Date, but the second-level text formats drop
     * them.
     */
    static final LocalDateTime AT = LocalDateTime.of(2000, 1, 1, 10, 37, 5, 250_000_000);

    @Test
    void localDateHelperFormatsParsesAndConverts() {
        assertEquals("2000-01-01 10:37:05", HmeLocalDateHelper.format(AT));
        assertEquals("2000-01-01", HmeLocalDateHelper.format(AT.toLocalDate()));
        assertEquals("10:37:05", HmeLocalDateHelper.format(AT.toLocalTime()));
        assertEquals("20000101103705", HmeLocalDateHelper.formatNoSplit(AT));
        // Parsing gives back AT without nanos. Compact date-only text gives midnight, and blank
        // text gives null.
        assertEquals(AT.withNano(0), HmeLocalDateHelper.parseDateTime("2000-01-01 10:37:05", HmeTimeHelper.LongDateFormatter));
        assertEquals(AT.toLocalDate().atStartOfDay(), HmeLocalDateHelper.parseDateTime("20000101", HmeTimeHelper.ShortDateWithoutSplitFormatter));
        assertNull(HmeLocalDateHelper.parseDateTime(" ", HmeTimeHelper.LongDateFormatter));
        // parseTime needs seconds, so "10:37" throws.
        assertThrows(DateTimeParseException.class, () -> HmeLocalDateHelper.parseTime("10:37"));
        assertEquals(LocalTime.of(10, 37, 5), HmeLocalDateHelper.parseTime("10:37:05"));

        Date date = HmeLocalDateHelper.toDate(AT);
        assertEquals("2000-01-01 10:37:05", HmeDateHelper.formatLongString(date));
        assertEquals(AT, HmeLocalDateHelper.toLocalDateTime(date));
        assertEquals(AT, HmeLocalDateHelper.fromMillis(date.getTime()));
        // A java.sql.Timestamp converts the same way as a Date.
        assertEquals(AT, HmeLocalDateHelper.toLocalDateTime(new java.sql.Timestamp(date.getTime())));
    }

    @Test
    void timeHelperReplacesVariablesAndCountsSeconds() {
        // The -1d suffix moves the date back one day before formatting, giving 19991231. +1w
        // raises the week value by one, from 1042 to 1043.
        assertEquals("/data/19991231/1042/30/1043/x", HmeTimeHelper.replaceVariable(
                "/data/@{yyyyMMdd-1d}/@{gweek}/@{HourSplit4}/@{GWEEK+1w}/x", AT));
        // DayOfYear0 is padded to three digits, and DayOfWeek0 gives 6 for this Saturday.
        assertEquals("001-6-20000101", HmeTimeHelper.replaceVariable("@{DayOfYear0}-@{DayOfWeek0}-@{yyyyMMdd}", AT));
        // 86400 + 7200 + 180 + 4 = 93784, and one week is 604800. A bare number or an unknown unit
        // gives null.
        assertEquals(93784, HmeTimeHelper.caclSeconds("1d2h3m4s"));
        assertEquals(604800, HmeTimeHelper.caclSeconds("1w"));
        assertNull(HmeTimeHelper.caclSeconds("12"));
        assertNull(HmeTimeHelper.caclSeconds("5x"));
    }

    @Test
    void dateHelperParsesFormatsAndMeasures() {
        Date d = HmeDateHelper.parseLongString("2000-01-01 01:02:03");
        // setDate takes a 1-based month, unlike Calendar.
        assertEquals(HmeDateHelper.setDate(2000, 1, 1, 1, 2, 3), d);
        assertEquals(HmeDateHelper.setDate(2000, 1, 1), HmeDateHelper.zeroDate(d));
        // Seconds since that day's midnight: 3600 + 120 + 3 = 3723.
        assertEquals(3723, HmeDateHelper.getDateSeconds(d));
        // A pattern that does not match returns null rather than throwing.
        assertNull(HmeDateHelper.parse("2000/01/01", "yyyy-MM-dd"));
        assertEquals("20000101", HmeDateHelper.format(d, "yyyyMMdd"));
        assertEquals("2000年01月01日 星期六", HmeDateHelper.toChineseString(d));

        // 90061 s = 86400 + 3600 + 60 + 1, which is 1d1h1m1s.
        Date later = HmeDateHelper.addValues(d, Calendar.SECOND, 90061);
        assertEquals("1d1h1m1s", HmeDateHelper.getTicketTimes(d, later));
        // 90061 s holds 1501 whole minutes. The difference is first minus second, so swapping the
        // dates gives -1 day.
        assertEquals(1501, HmeDateHelper.calTimeDiff(later, d, Calendar.MINUTE));
        assertEquals(-1, HmeDateHelper.calTimeDiff(d, later, Calendar.DAY_OF_MONTH));
        // The result is later truncated to the minute: 02:03:04 becomes 02:03:00.
        assertEquals(HmeDateHelper.parseLongString("2000-01-02 02:03:00"), HmeDateHelper.calCurrentTime(later, later));
        assertTrue(HmeDateHelper.isBetwwen(later, d, HmeDateHelper.addValues(later, Calendar.SECOND, 1)));
        // A date equal to the start bound does not count as between, so the lower bound is
        // exclusive.
        assertFalse(HmeDateHelper.isBetwwen(d, d, later));
        assertEquals(LocalDate.of(2000, 1, 1), HmeLocalDateHelper.toLocalDateTime(d).toLocalDate());
    }

    @Test
    void utcTimeStaysInItsYearAndLongSpansAreMeasured() {
        LocalDateTime at = LocalDateTime.of(2024, 2, 29, 13, 45, 10);
        // caclUTCTime returns this time unchanged.
        assertEquals(at, HmeTimeHelper.caclUTCTime(at));
        Date d = HmeDateHelper.parseLongString("2000-01-01 01:02:03");
        // 30 days plus 1 hour reads "30d1h": zero minutes and seconds are left out, and passing
        // the later date first still gives a positive span.
        assertEquals("30d1h", HmeDateHelper.getTicketTimes(HmeDateHelper.addValues(d, Calendar.HOUR, 30 * 24 + 1), d));
    }
}
