package cn.ixvatia.framework.helper.lang.adapter;

import cn.ixvatia.framework.helper.lang.HmeStringHelper;
import cn.ixvatia.framework.helper.time.HmeLocalDateHelper;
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
import java.time.LocalTime;
import java.time.format.DateTimeParseException;

/**
 * Gson 的 LocalTime 适配器，格式为 HH:mm:ss（秒以下部分不保留）。
 * Null or blank text reads as null; text in another format throws JsonParseException.
 */
public class LocalTimeAdapter implements JsonSerializer<LocalTime>, JsonDeserializer<LocalTime> {

    @Override
    public JsonElement serialize(LocalTime src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null) {
            return JsonNull.INSTANCE;
        }
        return new JsonPrimitive(HmeLocalDateHelper.format(src));
    }

    @Override
    public LocalTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (!json.isJsonPrimitive()) {
            throw new JsonParseException("LocalTime expected as a string: " + json);
        }
        String value = json.getAsString();
        if (HmeStringHelper.isEmpty(value)) {
            return null;
        }
        try {
            return HmeLocalDateHelper.parseTime(value);
        } catch (DateTimeParseException e) {
            throw new JsonParseException("Cannot parse LocalTime '" + value + "' as " + HmeTimeHelper.ShortTimeString, e);
        }
    }

}
