/*
 * Converts between three spellings of GNSS constellations: one-letter codes (G, C, R, E),
 * three-letter codes (GPS, BDS, GLO, GAL) and full names (GPS, BeiDou, GLONASS, Galileo). Text is
 * matched ignoring case, except for single letters given to getFull. Empty or unrecognised input
 * yields null. getValue splits a PRN string into its system letter and number.
 */
package cn.ixvatia.industry.gnss;

import cn.ixvatia.framework.helper.lang.HmeStringHelper;

public class GnssSatelliteSystemHelper {

    public static final String GPS = "GPS";
    public static final String GLONASS = "GLONASS";
    public static final String Galileo = "Galileo";
    public static final String BeiDou = "BeiDou";

    public static final String GAL = "GAL";
    public static final String GLO = "GLO";
    public static final String BDS = "BDS";

    public static final char G = 'G';
    public static final char C = 'C';
    public static final char R = 'R';
    public static final char E = 'E';

    /**
     * A one-character input is returned as it is without checking it, so "x" yields 'x'. Longer
     * names map to G, C, R or E.
     */
    public static final Character getOne(String value) {
        if (HmeStringHelper.isEmpty(value)) {
            return null;
        }
        if (value.length() == 1) {
            return value.charAt(0);
        }
        if (GPS.equalsIgnoreCase(value)) {
            return G;
        }
        if (BDS.equalsIgnoreCase(value) || BeiDou.equalsIgnoreCase(value)) {
            return C;
        }
        if (GLO.equalsIgnoreCase(value) || GLONASS.equalsIgnoreCase(value)) {
            return R;
        }
        if (GAL.equalsIgnoreCase(value) || Galileo.equalsIgnoreCase(value)) {
            return E;
        }
        return null;
    }

    /**
     * Any three-character input is returned unchanged, so "gal" stays lower case and "abc" passes
     * through. Otherwise full names and single letters map to the three-letter code.
     */
    public static final String getThree(String value) {
        if (HmeStringHelper.isEmpty(value)) {
            return null;
        }
        if (value.length() == 3) {
            return value;
        }
        if (GPS.equalsIgnoreCase(value) || String.valueOf(G).equalsIgnoreCase(value)) {
            return GPS;
        }
        if (BeiDou.equalsIgnoreCase(value) || String.valueOf(C).equalsIgnoreCase(value)) {
            return BDS;
        }
        if (GLONASS.equalsIgnoreCase(value) || String.valueOf(R).equalsIgnoreCase(value)) {
            return GLO;
        }
        if (Galileo.equalsIgnoreCase(value) || String.valueOf(E).equalsIgnoreCase(value)) {
            return GAL;
        }
        return null;
    }

    /**
     * Switches on the offset from 'G': 'C' is -4, 'R' is 11 and 'E' is -2. Only upper-case letters
     * match; 'g' gives 32 and returns null.
     */
    public static final String getFull(char value) {
        switch (value - 'G') {
            case 0: //gps
                return GPS;
            case 'C' - 'G':
                return BeiDou;
            case 'R' - 'G':
                return GLONASS;
            case 'E' - 'G':
                return Galileo;
            default:
                return null;
        }
    }

    /**
     * Single letters go through getFull(char) and are case-sensitive. Full names such as "BeiDou"
     * or "Galileo" are not matched here and yield null.
     */
    public static final String getFull(String value) {
        if (HmeStringHelper.isEmpty(value)) {
            return null;
        }
        if (value.length() == 1) {
            return getFull(value.charAt(0));
        }
        if (GPS.equalsIgnoreCase(value)) {
            return GPS;
        }
        if (BDS.equalsIgnoreCase(value)) {
            return BeiDou;
        }
        if (GLO.equalsIgnoreCase(value)) {
            return GLONASS;
        }
        if (GAL.equalsIgnoreCase(value)) {
            return Galileo;
        }
        return null;
    }

    /**
     * Needs at least three characters: "G05" becomes ["G", "05"] and "C123" becomes ["C", "123"],
     * while "G5" returns null.
     */
    public static final String[] getValue(String prn) {
        if (HmeStringHelper.isEmpty(prn) || prn.length() < 3) {
            return null;
        } else {
            return new String[]{prn.substring(0, 1), prn.substring(1)};
        }
    }

}
