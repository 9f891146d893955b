/*
 * Holds shared date-time helpers: paired pattern strings and formatters, a parser that turns
 * unit-suffixed duration text into seconds, and a template expander for paths. replaceVariable
 * finds each @{...} placeholder, stringToVariable and checkVariable split it into a format or
 * keyword plus an optional signed offset with a unit, and operateString shifts the given time by
 * that offset and renders it. Rendering can be a minute or hour bucket label, a GNSS week, a day
 * or week count, or a DateTimeFormatter pattern. Placeholders are keyed by their text, so each
 * distinct one is computed once and then substituted throughout the path.
 */
package cn.ixvatia.framework.helper.time;

import cn.ixvatia.framework.helper.lang.HmeStringHelper;
import cn.ixvatia.industry.gnss.GnssTimeSystemHelper;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.util.StringUtils;

public class HmeTimeHelper {

    public enum TimeCompareType {
        Millis,
        Second,
        Minute,
        Hour,
        Day
    }

    /**
     * Sign of a placeholder offset; None means operateString leaves the time unshifted even if a
     * value is set.
     */
    private enum Operation {
        None,
        Addition,
        Subtraction
    }

    /**
     * Each pattern string is paired with a prebuilt formatter; DateTimeFormatter instances are
     * immutable, so these statics can be shared across threads.
     */
    public final static String ShortDateString = "yyyy-MM-dd";
    public final static DateTimeFormatter ShortDateFormatter = DateTimeFormatter.ofPattern(ShortDateString);
    public final static String ShortDateStringWithoutSplit = "yyyyMMdd";
    public final static DateTimeFormatter ShortDateWithoutSplitFormatter = DateTimeFormatter.ofPattern(ShortDateStringWithoutSplit);
    public final static String ShortTimeString = "HH:mm:ss";
    public final static DateTimeFormatter ShortTimeFormatter = DateTimeFormatter.ofPattern(ShortTimeString);
    public final static String ShortTimeStringWithoutSplit = "HHmmss";
    public final static DateTimeFormatter ShortTimeStringWithoutSplitFormatter = DateTimeFormatter.ofPattern(ShortTimeStringWithoutSplit);
    public final static String LongDateString = "yyyy-MM-dd HH:mm:ss";
    public final static DateTimeFormatter LongDateFormatter = DateTimeFormatter.ofPattern(LongDateString);
    public final static String LongDateStringWithoutSplit = "yyyyMMddHHmmss";
    public final static DateTimeFormatter LongDateWithoutSplitFormatter = DateTimeFormatter.ofPattern(LongDateStringWithoutSplit);
    public final static String MillisecondStringWithoutSplit = "yyyyMMddHHmmssSSS";
    public final static DateTimeFormatter MillisecondWithoutSplitFormatter = DateTimeFormatter.ofPattern(MillisecondStringWithoutSplit);
    public final static String MillisecondString = "yyyy-MM-dd HH:mm:ss.SSS";
    public final static DateTimeFormatter MillisecondFormatter = DateTimeFormatter.ofPattern(MillisecondString);
    public final static String HourMinuteString = "HH:mm";
    public final static DateTimeFormatter HourMinuteFormatter = DateTimeFormatter.ofPattern(HourMinuteString);

    /**
     * Raw offset of the default zone at class load, in whole hours; ZONE_OFFSET excludes daylight
     * saving, and integer division drops minutes, so +5:30 gives 5.
     */
    public final static int HourZoneOffset = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000);


    /**
     * Chinese weekday names, starting with Sunday.
     */
    public static final String[] WeekNames = {
            "\u661f\u671f\u65e5",
            "\u661f\u671f\u4e00",
            "\u661f\u671f\u4e8c",
            "\u661f\u671f\u4e09",
            "\u661f\u671f\u56db",
            "\u661f\u671f\u4e94",
            "\u661f\u671f\u516d",
    };

    /**
     * Chinese month names, January to December.
     */
    public static final String[] MonthNames = {
            "\u4e00\u6708",
            "\u4e8c\u6708",
            "\u4e09\u6708",
            "\u56db\u6708",
            "\u4e94\u6708",
            "\u516d\u6708",
            "\u4e03\u6708",
            "\u516b\u6708",
            "\u4e5d\u6708",
            "\u5341\u6708",
            "\u5341\u4e00\u6708",
            "\u5341\u4e8c\u6708",
    };


    /**
     * Seconds per day, hour and minute used by caclSeconds; a week is DaySeconds * 7 = 604800.
     */
    public final static int DaySeconds = 86400;
    public final static int HourSeconds = 3600;
    public final static int MinuteSeconds = 60;

    /**
     * Parses a duration such as 0w1d2h3m4s into seconds.
     * Returns null for blank input, input ending in a digit, or an unknown unit.
     *
     * @param sec duration text
     * @return number of seconds
     */
    public static Integer caclSeconds(String sec) {

        // The blank check must come first, because charAt on an empty string would throw; after
        // trimming, a string with text has at least one character.
        if (!StringUtils.hasText(sec)) return null;
        sec = sec.trim();
        char lastChar = sec.charAt(sec.length() - 1);
        // '/' < c < ':' means c is a digit
        if ('/' < lastChar & lastChar < ':') {
            // A trailing number has no unit to apply, so for example "1d5" yields null.
            return null;
        }
        String digits = "";
        int time = 0;
        for (int i = 0; i < sec.length(); i++) {
            char c = sec.charAt(i);
            // Digits are gathered as text so multi-digit numbers such as "12h" are parsed whole.
            if ('/' < c && c < ':') {
                digits += c;
                continue;
            } else if ((digits.equals("") || digits.equals("0"))) {
                continue;
            }
            // Worked example: "1d2h3m4s" gives 86400 + 7200 + 180 + 4 = 93784; parseInt throws
            // NumberFormatException if the digits exceed the int range.
            if (c == 'w') {
                time += Integer.parseInt(digits) * DaySeconds * 7;
            } else if (c == 'd') {
                time += Integer.parseInt(digits) * DaySeconds;
            } else if (c == 'h') {
                time += Integer.parseInt(digits) * HourSeconds;
            } else if (c == 'm') {
                time += Integer.parseInt(digits) * MinuteSeconds;
            } else if (c == 's') {
                time += Integer.parseInt(digits);
            } else {
                // Any other character that follows a number ends parsing with null rather than a
                // partial total.
                return null;
            }
            // Clearing the buffer lets the next number start fresh, so "2h30m" reads 2 and then
            // 30.
            digits = "";
        }
        return time;

    }

    /**
     * Reads the local date-time as UTC to get epoch seconds and converts back at UTC, so the
     * wall-clock fields stay the same and only the fraction of a second is dropped; 10:00:00.5
     * becomes 10:00:00.
     */
    public static LocalDateTime caclUTCTime(LocalDateTime date){
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(date.toEpochSecond(ZoneOffset.UTC)), ZoneOffset.UTC);
    }


    /**
     * Parsed placeholder: original is the full text between the braces, used to rebuild the search
     * pattern, surplus is the format or keyword before the sign, and value and type are the offset
     * amount and its unit character.
     */
    private class Variable {
        private Operation operation = Operation.None;
        private String original;
        private String surplus;
        private int value = 0;
        private char type;

        public Operation getOperation() {
            return operation;
        }

        public void setOperation(Operation operation) {
            this.operation = operation;
        }

        public String getOriginal() {
            return original;
        }

        public void setOriginal(String original) {
            this.original = original;
        }


        public String getSurplus() {
            return surplus;
        }

        public void setSurplus(String surplus) {
            this.surplus = surplus;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public char getType() {
            return type;
        }

        public void setType(char type) {
            this.type = type;
        }
    }

    static public String replaceVariable(String path, Date current) {
        // The Date is converted through the system default zone before formatting.
        return replaceVariable(path, current.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime());
    }

    static public String replaceVariable(String path) {
        // Uses the current time of the system clock in the default zone.
        return replaceVariable(path, LocalDateTime.now());
    }

    /**
     * Replaces every @{...} placeholder in the path with the value computed from the given time,
     * e.g. @{yyyyMMdd-1d} or @{gweek}.
     */
    static public String replaceVariable(String path, LocalDateTime current) {
        // Keyed by placeholder text, so a placeholder repeated in the path is parsed and computed
        // once.
        Map<String, Variable> variableMap = new HashMap<>();
        for (int i = 0; i < path.length(); i++) {
            // Requires "@{" plus at least two more characters, so a bare "@{}" at the end of the
            // path is not matched.
            if (i + 3 < path.length() && path.substring(i, i + 2).equals("@{")) {
                String str = "";
                String rightValue = path.substring(i + 2);
                // Without a closing brace the scan stops, and any later placeholders are left
                // untouched.
                if (rightValue.indexOf("}") > -1) {
                    str = rightValue.substring(0, rightValue.indexOf("}"));
                    // Moves i onto the closing brace, so the loop increment resumes just after it;
                    // for "@{ab}" at 0, i becomes 4.
                    i = i + 2 + str.length();
                    variableMap.put(str, stringToVariable(str));
                } else break;
            }
        }

        for (Variable variable : variableMap.values()) {
            // operateString may return an Integer for count keywords, so toString gives its
            // decimal text.
            String value = operateString(current, variable).toString();
            // An empty result, such as from an invalid pattern, leaves that placeholder unchanged
            // in the path.
            if (value.trim().length() > 0) {
                String original = variable.getOriginal();
                if (original.indexOf("+") > -1) {
                    // The text is used inside a regular expression, so '+' is escaped to match
                    // literally, as in @{yyyyMMdd+1d}.
                    original = original.replace("+", "\\+");
                }
                path = path.replaceAll("@\\{" + original + "\\}", value.trim());
            }
        }
        return path;

    }

    static private Object operateString(LocalDateTime current, Variable variable) {
        LocalDateTime tDate = current;
        // A zero value, such as when no digits followed the sign, means no shift at all.
        if (variable.getOperation() != Operation.None && variable.getValue() != 0) {
            int value = variable.getValue();
            if (variable.getOperation() == Operation.Subtraction) {
                value = 0 - value;
            }
            // Units are case-sensitive where it matters: 'M' is months and 'm' is minutes; an
            // unlisted unit character causes no shift.
            switch (variable.getType()) {
                case 'Y':
                case 'y':
                    tDate = current.plusYears(value);
                    break;
                case 'M':
                    tDate = current.plusMonths(value);
                    break;
                case 'd':
                    tDate = current.plusDays(value);
                    break;
                case 'w':
                case 'W':
                    tDate = current.plusDays(value * 7);
                    break;
                case 'h':
                    tDate = current.plusHours(value);
                    break;
                case 'm':
                    tDate = current.plusMinutes(value);
                    break;
                case 's':
                    tDate = current.plusSeconds(value);
                    break;
            }
        }

        // Only the three HourSplit keywords ignore case; every later keyword must match exactly.
        // HourSplit12 floors the minute to five-minute steps, so minute 47 gives "45".
        if (variable.getSurplus().equalsIgnoreCase("HourSplit12")) {
            if (tDate.getMinute() < 5) {
                return "00";
            } else if (tDate.getMinute() < 10) {
                return "05";
            } else if (tDate.getMinute() < 15) {
                return "10";
            } else if (tDate.getMinute() < 20) {
                return "15";
            } else if (tDate.getMinute() < 25) {
                return "20";
            } else if (tDate.getMinute() < 30) {
                return "25";
            } else if (tDate.getMinute() < 35) {
                return "30";
            } else if (tDate.getMinute() < 40) {
                return "35";
            } else if (tDate.getMinute() < 45) {
                return "40";
            } else if (tDate.getMinute() < 50) {
                return "45";
            } else if (tDate.getMinute() < 55) {
                return "50";
            } else return "55";
        } else if (variable.getSurplus().equalsIgnoreCase("HourSplit6")) {
            // Ten-minute steps, so minute 47 gives "40".
            if (tDate.getMinute() < 10) {
                return "00";
            } else if (tDate.getMinute() < 20) {
                return "10";
            } else if (tDate.getMinute() < 30) {
                return "20";
            } else if (tDate.getMinute() < 40) {
                return "30";
            } else if (tDate.getMinute() < 50) {
                return "40";
            } else return "50";
        } else if (variable.getSurplus().equalsIgnoreCase("HourSplit4")) {
            if (tDate.getMinute() < 15) {
                return "00";
            } else if (tDate.getMinute() < 30) {
                return "15";
            } else if (tDate.getMinute() < 45) {
                return "30";
            } else return "45";
        } else if (variable.getSurplus().equals("hourWithabcd")) {
            // Each quarter hour gets a letter: minutes 0 to 14 give "a" and 45 to 59 give "d".
            if (tDate.getMinute() < 15) {
                return "a";
            } else if (tDate.getMinute() < 30) {
                return "b";
            } else if (tDate.getMinute() < 45) {
                return "c";
            } else return "d";
        } else if (variable.getSurplus().equals("hourWithABCD")) {
            if (tDate.getMinute() < 15) {
                return "A";
            } else if (tDate.getMinute() < 30) {
                return "B";
            } else if (tDate.getMinute() < 45) {
                return "C";
            } else return "D";
        } else if (variable.getSurplus().equals("DayWithABCD")) {
            // Six-hour blocks get letters by hour, so hour 13 gives "C".
            if (tDate.getHour() < 6) {
                return "A";
            } else if (tDate.getHour() < 12) {
                return "B";
            } else if (tDate.getHour() < 18) {
                return "C";
            } else return "D";
        } else if (variable.getSurplus().equals("DayWithabcd")) {
            if (tDate.getHour() < 6) {
                return "a";
            } else if (tDate.getHour() < 12) {
                return "b";
            } else if (tDate.getHour() < 18) {
                return "c";
            } else return "d";
        } else if (variable.getSurplus().equals("HourWithchar")) {
            // One letter per hour from 'a' at hour 0 to 'x' at hour 23, so hour 13 gives "n".
            return ((char) ('a' + tDate.getHour())) + "";
        } else if (variable.getSurplus().equals("HourWithCHAR")) {
            return ((char) ('A' + tDate.getHour())) + "";
        } else if (variable.getSurplus().equals("DaySplit4")) {
            if (tDate.getHour() < 6) {
                return "00";
            } else if (tDate.getHour() < 12) {
                return "06";
            } else if (tDate.getHour() < 18) {
                return "12";
            } else return "18";
        } else if (variable.getSurplus().equals("DaySplit8")) {
            // Floors the hour to three-hour steps, so hour 14 gives "12".
            if (tDate.getHour() < 3) {
                return "00";
            } else if (tDate.getHour() < 6) {
                return "03";
            } else if (tDate.getHour() < 9) {
                return "06";
            } else if (tDate.getHour() < 12) {
                return "09";
            } else if (tDate.getHour() < 15) {
                return "12";
            } else if (tDate.getHour() < 18) {
                return "15";
            } else if (tDate.getHour() < 21) {
                return "18";
            } else return "21";
        } else if (variable.getSurplus().equals("DayOfYear1")) {
            // Returned unpadded as an Integer, unlike DayOfYear0, which goes through leftPad with
            // width 3.
            return tDate.getDayOfYear();
        } else if (variable.getSurplus().equals("DayOfYear0")) {
            int value = tDate.getDayOfYear();
            return HmeStringHelper.leftPad("" + value, 3, '0');
        } else if (variable.getSurplus().equals("Jason3")) {
            // cycle number since the Jason-3 start time, one cycle lasting 856713 seconds
            Double value = Math.floor(Duration.between(GnssTimeSystemHelper.Jason3StartTime, tDate).toMillis() / 1000 / GnssTimeSystemHelper.Jason3RepeatInterval);
            // Math.floor yields a Double, so its int value is taken before leftPad with width 3.
            return HmeStringHelper.leftPad("" + value.intValue(), 3, '0');
        } else if (variable.getSurplus().equals("gweek")) {
            return GnssTimeSystemHelper.calcGpsWeek(tDate.toLocalDate());
        } else if (variable.getSurplus().equals("GWEEK")) {
            String value = "" + GnssTimeSystemHelper.calcGpsWeek(tDate.toLocalDate());
            int length = value.length();
            // Prefixes zeros up to four characters, so 987 becomes "0987", while values of four or
            // more digits are unchanged.
            for (int i = 0; i < 4 - length; i++) {
                value = "0" + value;
            }
            return value;
        } else if (variable.getSurplus().equals("bdweek")) {
            return GnssTimeSystemHelper.calcBdWeek(tDate.toLocalDate());
        } else if (variable.getSurplus().equals("BDWEEK")) {
            String value = "" + GnssTimeSystemHelper.calcBdWeek(tDate.toLocalDate());
            int length = value.length();
            for (int i = 0; i < 4 - length; i++) {
                value = "0" + value;
            }
            return value;
        } else if (variable.getSurplus().equals("DayOfWeek0")) {
            // ISO numbering has Monday as 1 and Sunday as 7; mapping Sunday to 0 gives Sunday = 0
            // to Saturday = 6, matching the WeekNames indices.
            if (tDate.getDayOfWeek().getValue() == 7) {
                return 0;
            } else return tDate.getDayOfWeek().getValue();
        } else if (variable.getSurplus().equals("DayOfWeek1")) {
            // Gives Monday = 0 through Sunday = 6.
            return tDate.getDayOfWeek().getValue() - 1;
        } else if (variable.getSurplus().equals("WeekOfYear1")) {
            // Weeks start on Sunday with a minimum of one day, so the week holding the first day
            // of the year is week 1.
            WeekFields weekFields = WeekFields.of(DayOfWeek.SUNDAY, 1);
            return tDate.get(weekFields.weekOfYear());
        } else if (variable.getSurplus().equals("WeekOfYear0")) {
            WeekFields weekFields = WeekFields.of(DayOfWeek.SUNDAY, 1);
            int v = tDate.get(weekFields.weekOfYear());
            return HmeStringHelper.leftPad("" + v, 2, '0');
        } else if (variable.getSurplus().equals("WeekOfMonth")) {
            WeekFields weekFields = WeekFields.of(DayOfWeek.SUNDAY, 1);
            // Same week rule applied within the month: the week holding the first day of the month
            // is week 1.
            return tDate.get(weekFields.weekOfMonth());
        } else if (variable.getSurplus().equals("DayOfMonth1")) {
            return tDate.getDayOfMonth();
        } else if (variable.getSurplus().equals("DayOfMonth0")) {
            int value = tDate.getDayOfMonth();
            return HmeStringHelper.leftPad("" + value, 2, '0');
        }

        // anything else is treated as a DateTimeFormatter pattern
        try {
            // An invalid pattern or an unsupported field throws here; the exception is swallowed,
            // and the empty return keeps the placeholder as it is.
            return tDate.format(DateTimeFormatter.ofPattern(variable.getSurplus()));
        } catch (Exception ex) {
        }
        return "";

    }

    static private Variable stringToVariable(String str) {
        // Variable is a non-static inner class, so a HmeTimeHelper instance is needed to construct
        // it.
        Variable variable = (new HmeTimeHelper()).new Variable();
        variable.setOperation(Operation.None);
        variable.setOriginal(str);
        variable.setSurplus(str);
        // '-' is checked before '+', and only the text before the first sign is kept as the
        // format, so the offset must follow it, as in yyyyMMdd-1d, which gives a Subtraction of 1
        // with unit 'd'.
        if (str.indexOf("-") > -1) {
            variable.setOperation(Operation.Subtraction);
            String[] array = str.split("-");
            variable.setSurplus(array[0].trim());
            // A sign with nothing after it leaves value at 0, so operateString does no shift.
            if (array.length > 1) {
                checkVariable(variable, array[1]);
            }
        } else if (str.indexOf("+") > -1) {
            variable.setOperation(Operation.Addition);
            String[] array = str.split("\\+");
            variable.setSurplus(array[0].trim());
            if (array.length > 1) {
                checkVariable(variable, array[1]);
            }
        }
        return variable;
    }

    // Reads the leading number of the offset and the unit character that follows it
    static private void checkVariable(Variable variable, String str) {
        str = str.trim();
        // An empty or blank offset keeps value 0, which means no shift.
        if (str.length() == 0) return;
        String valueString = "";
        char unit = 'd';
        for (int i = 0; i < str.length(); i++) {
            // If the offset is all digits, unit ends as the last digit, which matches no unit in
            // operateString, so no shift happens. For example, "-3" yields unit '3'.
            unit = str.charAt(i);
            if (unit > '/' && unit < ':') {
                valueString += unit;
            } else break;
        }
        // An offset with no leading digits, such as "-d", returns here and keeps value 0.
        if (valueString.length() == 0) return;
        // Only the first number and the unit right after it are kept, so "12h30m" gives value 12
        // with type 'h' and ignores "30m".
        variable.setValue(Integer.parseInt(valueString));
        variable.setType(unit);
    }

}
