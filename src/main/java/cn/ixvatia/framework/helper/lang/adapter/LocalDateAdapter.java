/*
 * Gives TextAdapter the text form of LocalDate, through HmeLocalDateHelper and the short date
 * pattern.
 */
package cn.ixvatia.framework.helper.lang.adapter;

import cn.ixvatia.framework.helper.time.HmeLocalDateHelper;
import cn.ixvatia.framework.helper.time.HmeTimeHelper;

import java.time.LocalDate;

/**
 * Gson 的 LocalDate 适配器，格式为 yyyy-MM-dd。
 * Null or blank text reads as null; text in another format throws JsonParseException.
 */
public class LocalDateAdapter extends TextAdapter<LocalDate> {

    public LocalDateAdapter() {
        super("LocalDate", HmeTimeHelper.ShortDateString);
    }

    @Override
    String format(LocalDate src) {
        return HmeLocalDateHelper.format(src);
    }

    @Override
    LocalDate parse(String value) {
        // Parsing goes through the helper's date-time parse and then keeps only the date part.
        return HmeLocalDateHelper.parseDateTime(value, HmeTimeHelper.ShortDateFormatter).toLocalDate();
    }

}
