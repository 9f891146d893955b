/*
 * Formats doubles as text with a chosen number of decimals and rounds doubles through BigDecimal.
 * The String overloads first parse the text with Double.parseDouble.
 */
package cn.ixvatia.framework.helper.lang;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class HmeNumberHelper {

    public static String toString(String value) {
        return toString(Double.parseDouble(value), 0, true);
    }

    public static String toString(String value, int dot) {
        return toString(Double.parseDouble(value), dot, false);
    }
    
    public static String toString(String value, int dot,boolean zero) {
        return toString(Double.parseDouble(value), dot, zero);
    }
    
    public static String toString(double value) {
        return toString(value, 0, true);
    }

    public static String toString(double value, int dot) {
        return toString(value, dot, false);
    }

    /**
     * The pattern is "#" for no decimals. Otherwise it is "0." padded with '0' for fixed digits or
     * '#' for optional ones: dot 2 gives "0.00" (3.1 -> "3.10") or "0.##" (3.1 -> "3.1").
     * DecimalFormat rounds HALF_EVEN by default, and grouping is off so 1234 prints as "1234".
     */
    public static String toString(double value, int dot, boolean zero) {
        String format = "#";
        if (dot > 0) {
            format = HmeStringHelper.rightPad("0.", dot+2, zero?'0':'#');
        }

        final DecimalFormat df = new DecimalFormat(format);
        df.setGroupingUsed(false);
        return df.format(value);
    }

    public static double format(double value, int dot) {
        return format(value, dot, RoundingMode.HALF_UP);
    }

    /**
     * new BigDecimal(double) keeps the exact binary value. 2.675 is stored slightly below that
     * value, so it rounds to 2.67 even with HALF_UP.
     */
    public static double format(double value, int dot, RoundingMode mode) {
        return new BigDecimal(value).setScale(dot,
                mode).doubleValue();
    }

    /**
     * Only a non-null, strictly positive value gives true.
     */
    public static boolean checkValue(Integer value) {
        if (value == null)
            return false;

        if (value > 0) {
            return true;
        } else {
            return false;
        }
    }
    
}
