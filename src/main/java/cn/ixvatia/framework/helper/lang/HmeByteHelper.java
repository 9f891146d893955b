/*
 * Turns byte arrays into hex text with the JDK HexFormat, with no separators or prefix between the
 * digits.
 */
package cn.ixvatia.framework.helper.lang;

import java.util.HexFormat;

public class HmeByteHelper {

    /**
     * Two upper-case hex digits per byte, leading zeros kept, so 0x0a gives "0A". An empty array
     * gives "" and null throws.
     */
    public static String bytesToHexString(byte[] bytes) {
        return HexFormat.of().withUpperCase().formatHex(bytes);
    }
}
