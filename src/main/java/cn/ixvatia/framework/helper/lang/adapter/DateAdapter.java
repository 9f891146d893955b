package cn.ixvatia.framework.helper.lang.adapter;

import cn.ixvatia.framework.helper.lang.HmeStringHelper;
import cn.ixvatia.framework.helper.time.HmeDateHelper;
import cn.ixvatia.framework.helper.time.HmeTimeHelper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

/**
 * Gson 的 java.util.Date 适配器，格式为 yyyy-MM-dd HH:mm:ss（秒以下部分不保留）。
 * Null or blank text reads as null; text in another format throws JsonParseException.
 */
public class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null) {
            return JsonNull.INSTANCE;
        }
        return new JsonPrimitive(HmeDateHelper.formatLongString(src));
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (!json.isJsonPrimitive()) {
            throw new JsonParseException("Date expected as a string: " + json);
        }
        String value = json.getAsString();
        if (HmeStringHelper.isEmpty(value)) {
            return null;
        }
        try {
            return HmeDateHelper.getFormatter(HmeTimeHelper.LongDateString).parse(value);
        } catch (ParseException e) {
            throw new JsonParseException("Cannot parse Date '" + value + "' as " + HmeTimeHelper.LongDateString, e);
        }
    }

}
