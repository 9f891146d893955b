/*
 * Gives TextAdapter the text form of LocalTime through HmeLocalDateHelper. parseTime takes no
 * formatter, so the short time pattern passed to the superclass only names the expected format in
 * error messages.
 */
package cn.ixvatia.framework.helper.lang.adapter;

import cn.ixvatia.framework.helper.time.HmeLocalDateHelper;
import cn.ixvatia.framework.helper.time.HmeTimeHelper;

import java.time.LocalTime;

/**
 * Gson 的 LocalTime 适配器，格式为 HH:mm:ss（秒以下部分不保留）。
 * Null or blank text reads as null; text in another format throws JsonParseException.
 */
public class LocalTimeAdapter extends TextAdapter<LocalTime> {

    public LocalTimeAdapter() {
        super("LocalTime", HmeTimeHelper.ShortTimeString);
    }

    @Override
    String format(LocalTime src) {
        return HmeLocalDateHelper.format(src);
    }

    @Override
    LocalTime parse(String value) {
        return HmeLocalDateHelper.parseTime(value);
    }

}
