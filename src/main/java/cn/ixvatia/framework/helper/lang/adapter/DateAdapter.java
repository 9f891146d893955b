/*
 * Gives TextAdapter the text form of java.util.Date. Format and parse both go through
 * HmeDateHelper with the long date-time pattern, which is also the pattern named in parse error
 * messages.
 */
package cn.ixvatia.framework.helper.lang.adapter;

import cn.ixvatia.framework.helper.time.HmeDateHelper;
import cn.ixvatia.framework.helper.time.HmeTimeHelper;

import java.text.ParseException;
import java.util.Date;

/**
 * Gson 的 java.util.Date 适配器，格式为 yyyy-MM-dd HH:mm:ss（秒以下部分不保留）。
 * Null or blank text reads as null; text in another format throws JsonParseException.
 */
public class DateAdapter extends TextAdapter<Date> {

    public DateAdapter() {
        super("Date", HmeTimeHelper.LongDateString);
    }

    @Override
    String format(Date src) {
        return HmeDateHelper.formatLongString(src);
    }

    @Override
    Date parse(String value) throws ParseException {
        return HmeDateHelper.getFormatter(HmeTimeHelper.LongDateString).parse(value);
    }

}
