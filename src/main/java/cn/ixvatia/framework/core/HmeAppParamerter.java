/*
 * Holds process-wide settings as mutable public static fields, so a change made anywhere is seen
 * by every reader of this class.
 */
package cn.ixvatia.framework.core;

import cn.ixvatia.framework.helper.lang.HmeRandomHelper;
import cn.ixvatia.framework.helper.time.HmeLocalDateHelper;

import java.time.LocalDateTime;

public class HmeAppParamerter {

    public static String AppParamHelper = "";

    public static String AppName = "HmePlatform";

    public static boolean AppTrace = false;

    public static boolean AppDebug = false;

    public static String LogFilePath = "";

    /**
     * Stays null until some other code assigns it; nothing in this class records the start time.
     */
    public static LocalDateTime AppStartTime = null;

    public static String JdbcConfigFileName = "jdbc.properties";

    public static byte[] DatabaseSecureKey = "CHANGEME".getBytes();

    public static int DatabaseWarnDelaySeconds = 60;

    public static int DatabasePageLimit = 20;

    public static int DatabasePageGroup = 10;

    public static String Email_Username = "JtZ63eGX2JZOPwXrJAheuQ==";

    public static String Email_Password = "Z12aU2fvaKrX1w6ojkR9cK==";

    public static String Email_From = "sender@mail.example";

    /**
     * Built once when the class is initialized from HME_, eight characters from
     * HmeRandomHelper.GobalRandomStringByNumber and the formatted current time, so it stays fixed
     * for the life of the process.
     */
    public static final String GobalAppId = "HME_" + HmeRandomHelper.getRandomValue(HmeRandomHelper.GobalRandomStringByNumber, 8) + "_" + HmeLocalDateHelper.formatNoSplit(LocalDateTime.now());
}
