/*
 * Covers the lang helpers: HmeGsonHelper's JSON conversion including four date types,
 * HmeBeanHelper's text-to-type conversion and its map and static-field filling, and several
 * string, collection, map and number helpers. The expected values fix formats that callers depend
 * on, such as "yyyy-MM-dd HH:mm:ss" for dates and upper snake case for column names. One test
 * writes static fields of HmeAppParamerter, and those values stay changed for later tests in the
 * same JVM.
 */
package cn.ixvatia.framework.helper.lang;

import static org.junit.jupiter.api.Assertions.*;

import cn.ixvatia.framework.core.HmeAppParamerter;
import cn.ixvatia.framework.helper.time.HmeDateHelper;
import cn.ixvatia.framework.jdbc.core.HmeJdbcEntity;

import com.google.gson.JsonParseException;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HmeLangHelperTest {

    /**
     * The fields are package-private with no accessors, so Gson reads and writes them directly by
     * field.
     */
    static class Row {
        Date date;
        LocalDate day;
        LocalDateTime at;
        LocalTime time;
        List<String> tags;
        Map<String, Integer> counts;
    }

    @Test
    void gsonRoundTripsTheFourDateTypesListsAndMaps() {
        Row r = new Row();
        r.date = HmeDateHelper.parseLongString("2024-02-29 13:45:10");
        r.day = LocalDate.of(2024, 2, 29);
        r.at = LocalDateTime.of(2024, 2, 29, 13, 45, 10, 500_000_000);
        r.time = LocalTime.of(7, 8, 9);
        r.tags = List.of("a", "<b>");
        r.counts = Map.of("k", 1);
        // The output keeps declaration order, writes Date and LocalDateTime to the second without
        // nanos, and leaves "<" unescaped.
        String json = HmeGsonHelper.fromObject(r);
        assertEquals("{\"date\":\"2024-02-29 13:45:10\",\"day\":\"2024-02-29\",\"at\":\"2024-02-29 13:45:10\","
                + "\"time\":\"07:08:09\",\"tags\":[\"a\",\"<b>\"],\"counts\":{\"k\":1}}", json);

        // fromJson reads array text into a list, so one object wrapped in brackets gives the row
        // back.
        Row back = HmeGsonHelper.fromJson("[" + json + "]", Row.class).get(0);
        assertEquals(r.date, back.date);
        assertEquals(r.day, back.day);
        // The half second was dropped on write, so the round trip returns the time with zero
        // nanos.
        assertEquals(r.at.withNano(0), back.at);
        assertEquals(r.time, back.time);
        assertEquals(r.tags, back.tags);
        assertEquals(r.counts, back.counts);

        // Empty or blank strings read as null for the date types instead of failing.
        Row blank = HmeGsonHelper.toObject("{\"day\":\"\",\"date\":null,\"time\":\" \"}", Row.class);
        assertNull(blank.day);
        assertNull(blank.time);
        // A "T" form without seconds does not match the reader's format and throws.
        assertThrows(JsonParseException.class, () -> HmeGsonHelper.toObject("{\"at\":\"2024-02-29T13:45\"}", Row.class));

        // toMap gives string values, so the number 1 becomes "1".
        assertEquals(Map.of("a", "1", "b", "x"), HmeGsonHelper.toMap("{\"a\":1,\"b\":\"x\"}"));
        // jsonToArray flattens nested objects into dot keys and writes arrays as a bracketed comma
        // list without quotes.
        assertEquals(Map.of("a.b", "1", "c", "[p,q]"), HmeGsonHelper.jsonToArray("[{\"a\":{\"b\":1},\"c\":[\"p\",\"q\"]}]").get(0));
    }

    @Test
    void fromValueConvertsText() {
        // Plain integer text parses. "3.0" is not truncated; it throws.
        assertEquals(12, HmeBeanHelper.fromValue("12", int.class));
        assertThrows(NumberFormatException.class, () -> HmeBeanHelper.fromValue("3.0", Integer.class));
        // "true" in any case, and numbers above zero, convert to true. "yes" and "-1" convert to
        // false.
        assertEquals(Arrays.asList(true, true, false, false), Arrays.asList(HmeBeanHelper.fromValue("TRUE", Boolean.class),
                HmeBeanHelper.fromValue("0.5", boolean.class), HmeBeanHelper.fromValue("yes", Boolean.class),
                HmeBeanHelper.fromValue("-1", Boolean.class)));
        // Both compact and dashed dates are accepted. Date-only text gives midnight for
        // LocalDateTime, and milliseconds are kept.
        assertEquals(LocalDate.of(2024, 2, 29), HmeBeanHelper.fromValue("20240229", LocalDate.class));
        assertEquals(LocalDateTime.of(2024, 2, 29, 0, 0), HmeBeanHelper.fromValue("2024-02-29", LocalDateTime.class));
        assertEquals(LocalDateTime.of(2024, 2, 29, 13, 45, 10, 123_000_000),
                HmeBeanHelper.fromValue("2024-02-29 13:45:10.123", LocalDateTime.class));
        assertEquals(LocalTime.of(13, 45, 10), HmeBeanHelper.fromValue("13:45:10", LocalTime.class));
        // Fourteen digits parse as a Date, and converting back to String uses the long format. The
        // epoch-millis text of the same Date also parses back to it.
        Date date = HmeBeanHelper.fromValue("20240229134510", Date.class);
        assertEquals("2024-02-29 13:45:10", HmeBeanHelper.fromValue(date, String.class));
        assertEquals(date, HmeBeanHelper.fromValue(String.valueOf(date.getTime()), Date.class));
        // A month without zero padding gives null rather than an exception.
        assertNull(HmeBeanHelper.fromValue("2024-2-29", LocalDate.class));
    }

    @Test
    void isoTimesDollarsLongSubstringsAndANullLastElementComeThroughWhole() {
        LocalDateTime at = LocalDateTime.of(2024, 2, 29, 13, 45, 10);
        // ISO text with T is accepted here, unlike the Gson reader above.
        assertEquals(at, HmeBeanHelper.fromValue("2024-02-29T13:45:10", LocalDateTime.class));
        assertEquals(at.toLocalDate(), HmeBeanHelper.fromValue(at, LocalDate.class));
        // A LocalDateTime converts to a Date in the same zone HmeDateHelper parses in.
        assertEquals(HmeDateHelper.parseLongString("2024-02-29 13:45:10"), HmeBeanHelper.fromValue(at, Date.class));
        // Values containing $ and a backslash are inserted literally and are not treated as regex
        // replacement syntax.
        assertEquals("costs $5 in C:\\tmp", HmeMapHelper.replaceValues("costs @{price} in @{dir}",
                Map.of("price", "$5", "dir", "C:\\tmp")));
        assertEquals(List.of("$5"), HmeCollectionHelper.replaceValues(List.of("@{price}"), "price", "$5"));
        // The second argument is a pattern, as the escaped ? further down shows. "ab" occurs twice
        // in "abcab".
        assertEquals(2, HmeStringHelper.totalValue("abcab", "ab"));
        // The array form writes null as "null", while the list form further down skips nulls.
        assertEquals("a,1,null", HmeCollectionHelper.join(new Object[]{"a", 1, null}, ","));
    }

    @Test
    void fromMapAndSetStaticFieldsFillSettingsFromText() {
        // The keys match the property names used by the getters, and the text values are converted
        // to the field types. Fields missing from the map keep their defaults, so the user stays
        // "root".
        HmeJdbcEntity jdbc = HmeBeanHelper.fromMap(Map.of("JdbcUrl", "jdbc:mysql://localhost/x", "JdbcMinimumIdle", "3",
                "JdbcReadonly", "true"), HmeJdbcEntity.class);
        assertEquals("jdbc:mysql://localhost/x", jdbc.getJdbcUrl());
        assertEquals(3, jdbc.getJdbcMinimumIdle());
        assertTrue(jdbc.isJdbcReadonly());
        assertEquals("root", jdbc.getJdbcUser());

        // Saved first to show that setStaticFields leaves GobalAppId unchanged even though the map
        // names it.
        String appId = HmeAppParamerter.GobalAppId;
        HmeBeanHelper.setStaticFields(HmeAppParamerter.class, Map.of("AppName", "Demo", "DatabasePageLimit", "50",
                "AppDebug", "1", "AppStartTime", "2024-02-29 13:45:10", "GobalAppId", "x"));
        assertEquals("Demo", HmeAppParamerter.AppName);
        assertEquals(50, HmeAppParamerter.DatabasePageLimit);
        // "1" sets a boolean field to true, and the start time text becomes a LocalDateTime.
        assertTrue(HmeAppParamerter.AppDebug);
        assertEquals(LocalDateTime.of(2024, 2, 29, 13, 45, 10), HmeAppParamerter.AppStartTime);
        assertEquals(appId, HmeAppParamerter.GobalAppId);
    }

    @Test
    void smallHelpersKeepTheRulesTheirCallersUse() {
        // table and class names, SQL pieces
        assertEquals("HME_FRAME_OPTR", HmeStringHelper.toColumnName("HmeFrameOptr"));
        // The reverse mapping turns snake case back into CamelCase.
        assertEquals("HmeFrameOptr", HmeStringHelper.toClassName("hme_frame_optr"));
        assertEquals(2, HmeStringHelper.totalValue("a=? and b=?", "\\?"));
        assertEquals("a,b", HmeCollectionHelper.join(Arrays.asList("a", null, "b"), ","));
        List<String> row = new java.util.ArrayList<>(List.of("x"));
        // padSize appends nulls until the list reaches the size. It changes the list in place, so
        // a modifiable copy is needed.
        HmeCollectionHelper.padSize(row, 3);
        assertEquals(Arrays.asList("x", null, null), row);
        // module parameters
        LinkedHashMap<String, String> params = HmeMapHelper.toMap("url: http://h:1\r\nModuleDebug:true\r\nn:7\r\nempty:");
        assertEquals(List.of("url", "ModuleDebug", "n"), List.copyOf(params.keySet()));
        assertEquals(" http://h:1", params.get("url"));
        // The default's type decides the conversion, so "true" becomes a Boolean. A value that
        // cannot convert, like the url for an int, falls back to the default 5.
        assertEquals(true, HmeMapHelper.getParamValue(params, "ModuleDebug", false));
        assertEquals(7, HmeMapHelper.getParamValue(params, "n", Integer.class));
        assertEquals(5, HmeMapHelper.getParamValue(params, "url", 5));
        // checkValue is true only for a value that is neither null nor zero.
        assertEquals(Arrays.asList(false, false, true), Arrays.asList(HmeNumberHelper.checkValue(null),
                HmeNumberHelper.checkValue(0), HmeNumberHelper.checkValue(1)));
        // Matches when any comma-separated name equals the current AppName.
        assertTrue(HmeStringHelper.checkAppname("x," + HmeAppParamerter.AppName));
        assertFalse(HmeStringHelper.checkAppname("other"));
        // Eight characters drawn only from the digit set.
        assertTrue(HmeRandomHelper.getRandomValue(HmeRandomHelper.GobalRandomStringByNumber, 8).matches("[0-9]{8}"));
    }
}
