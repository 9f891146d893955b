/*
 * Checks GNSS calendar conversions (MJD day and week, GPS and BDS day and week) against fixed
 * epoch dates. It also checks the mapping between satellite-system names, three-letter codes and
 * one-letter codes. Finally it checks that the UTC date helper returns the current instant
 * whatever the JVM default zone is.
 */
package cn.ixvatia.industry.gnss;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class GnssHelperTest {

    @Test
    void daysAndWeeksMatchKnownEpochs() {
        // MJD 51544 is 2000-01-01; MJD 0 is 1858-11-17
        assertEquals(51544, GnssTimeSystemHelper.calcMjdDay(LocalDate.of(2000, 1, 1)));
        assertEquals(0, GnssTimeSystemHelper.calcMjdDay(LocalDate.of(1858, 11, 17)));
        // MJD week is the whole part of MJD day over 7: 51544 / 7 = 7363.4, so 7363.
        assertEquals(7363, GnssTimeSystemHelper.calcMjdWeek(LocalDate.of(2000, 1, 1)));
        // GPS week 0 starts 1980-01-06; the week rollovers fell on 1999-08-22 (1024) and 2019-04-07 (2048)
        assertEquals(0, GnssTimeSystemHelper.calcGpsWeek(LocalDate.of(1980, 1, 12)));
        // 1980-01-13 is the Sunday after the GPS epoch, so the week turns over there.
        assertEquals(1, GnssTimeSystemHelper.calcGpsWeek(LocalDate.of(1980, 1, 13)));
        assertEquals(1023, GnssTimeSystemHelper.calcGpsWeek(LocalDate.of(1999, 8, 21)));
        assertEquals(1024, GnssTimeSystemHelper.calcGpsWeek(LocalDate.of(1999, 8, 22)));
        assertEquals(2048, GnssTimeSystemHelper.calcGpsWeek(LocalDate.of(2019, 4, 7)));
        // From 1980-01-06 to 2000-01-06 is 20 years with five leap days, 7305 days; 2000-01-01 is
        // 5 days earlier, giving 7300.
        assertEquals(7300, GnssTimeSystemHelper.calcGpsDay(LocalDate.of(2000, 1, 1)));
        // BDS week 0 starts 2006-01-01, which is GPS week 1356
        assertEquals(0, GnssTimeSystemHelper.calcBdDay(LocalDate.of(2006, 1, 1)));
        assertEquals(1356, GnssTimeSystemHelper.calcGpsWeek(LocalDate.of(2006, 1, 1)));
        LocalDate d = LocalDate.of(2024, 2, 29);
        // BDS week is the GPS week minus 1356 for any date after the BDS epoch.
        assertEquals(GnssTimeSystemHelper.calcGpsWeek(d) - 1356, GnssTimeSystemHelper.calcBdWeek(d));
        // 2006-01-01 to 2024-01-01 is 18 × 365 + 4 leap days = 6574; adding the 59 days of January
        // and February up to the 29th gives 6633.
        assertEquals(6633, GnssTimeSystemHelper.calcBdDay(d));
    }

    @Test
    void satelliteSystemCodes() {
        // String lookups ignore case and accept either full names or short codes; an unknown
        // system gives null.
        assertEquals('G', GnssSatelliteSystemHelper.getOne("gps"));
        assertEquals('C', GnssSatelliteSystemHelper.getOne("BeiDou"));
        assertEquals('R', GnssSatelliteSystemHelper.getOne("GLO"));
        assertEquals('E', GnssSatelliteSystemHelper.getOne("galileo"));
        assertNull(GnssSatelliteSystemHelper.getOne("QZSS"));
        assertEquals("BDS", GnssSatelliteSystemHelper.getThree("C"));
        assertEquals("GAL", GnssSatelliteSystemHelper.getThree("Galileo"));
        assertEquals("GLONASS", GnssSatelliteSystemHelper.getFull('R'));
        assertEquals("BeiDou", GnssSatelliteSystemHelper.getFull("BDS"));
        assertEquals("Galileo", GnssSatelliteSystemHelper.getFull("E"));
        // The char overload is case-sensitive, unlike the string lookups, so lowercase 'g' gives
        // null.
        assertNull(GnssSatelliteSystemHelper.getFull('g'));
        assertArrayEquals(new String[]{"G", "05"}, GnssSatelliteSystemHelper.getValue("G05"));
        // A satellite id needs a two-digit number; "G5" is rejected rather than padded.
        assertNull(GnssSatelliteSystemHelper.getValue("G5"));
    }

    @Test
    void utcDateIsTheCurrentInstantInAnyDefaultZone() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // Shanghai is UTC+8, so any zone offset wrongly applied to the instant would miss by
            // eight hours, far outside the one-minute tolerance.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            assertEquals(System.currentTimeMillis(), GnssTimeSystemHelper.calcUTCDate().getTime(), 60_000);
        } finally {
            // Restores the JVM-wide default zone so other tests are not affected.
            TimeZone.setDefault(zone);
        }
    }
}
