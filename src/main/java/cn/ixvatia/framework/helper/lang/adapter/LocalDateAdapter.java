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
import java.time.LocalDate;
import java.time.format.DateTimeParseException;

/**
 * Gson 的 LocalDate 适配器，格式为 yyyy-MM-dd。
 * Null or blank text reads as null; text in another format throws JsonParseException.
 */
public class LocalDateAdapter implements JsonSerializer<LocalDate>, JsonDeserializer<LocalDate> {

    @Override
    public JsonElement serialize(LocalDate src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null) {
            return JsonNull.INSTANCE;
        }
        return new JsonPrimitive(HmeLocalDateHelper.format(src));
    }

    @Override
    public LocalDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (!json.isJsonPrimitive()) {
            throw new JsonParseException("LocalDate expected as a string: " + json);
        }
        String value = json.getAsString();
        if (HmeStringHelper.isEmpty(value)) {
            return null;
        }
        try {
            return HmeLocalDateHelper.parseDateTime(value, HmeTimeHelper.ShortDateFormatter).toLocalDate();
        } catch (DateTimeParseException e) {
            throw new JsonParseException("Cannot parse LocalDate '" + value + "' as " + HmeTimeHelper.ShortDateString, e);
        }
    }

}
