/*
 * Gives TextAdapter the text form of LocalDateTime. Both directions go through HmeLocalDateHelper,
 * and parse uses the long formatter, whose pattern string is the one passed to the superclass for
 * error messages.
 */
package cn.ixvatia.framework.helper.lang.adapter;

import cn.ixvatia.framework.helper.time.HmeLocalDateHelper;
import cn.ixvatia.framework.helper.time.HmeTimeHelper;

import java.time.LocalDateTime;

/**
 * Gson 的 LocalDateTime 适配器，格式为 yyyy-MM-dd HH:mm:ss（秒以下部分不保留）。
 * Null or blank text reads as null; text in another format throws JsonParseException.
 */
public class LocalDateTimeAdapter extends TextAdapter<LocalDateTime> {

    public LocalDateTimeAdapter() {
        super("LocalDateTime", HmeTimeHelper.LongDateString);
    }

    @Override
    String format(LocalDateTime src) {
        return HmeLocalDateHelper.format(src);
    }

    @Override
    LocalDateTime parse(String value) {
        return HmeLocalDateHelper.parseDateTime(value, HmeTimeHelper.LongDateFormatter);
    }

}
