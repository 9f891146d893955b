/*
 * Lets one Gson adapter handle both directions for a value written as text. serialize turns the
 * value into a JSON string through format, and deserialize reads a string back through parse.
 * Subclasses supply only those two methods, a type name and a pattern.
 */
package cn.ixvatia.framework.helper.lang.adapter;

import cn.ixvatia.framework.helper.lang.HmeStringHelper;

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
import java.time.format.DateTimeParseException;

/**
 * Gson 适配器的共同部分：值写作 pattern 格式的文本，也从这样的文本读回。
 * Null or blank text reads as null; text in another format throws JsonParseException.
 */
abstract class TextAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {

    private final String typeName;
    /**
     * Used only in the error message, so it must describe the format that parse really accepts.
     */
    private final String pattern;

    TextAdapter(String typeName, String pattern) {
        this.typeName = typeName;
        this.pattern = pattern;
    }

    abstract String format(T src);

    abstract T parse(String value) throws ParseException;

    @Override
    public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null) {
            return JsonNull.INSTANCE;
        }
        return new JsonPrimitive(format(src));
    }

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        // A JSON number or boolean passes this check and is read through its string form, so the
        // number 5 reaches parse as "5". Objects and arrays are rejected here.
        if (!json.isJsonPrimitive()) {
            throw new JsonParseException(typeName + " expected as a string: " + json);
        }
        String value = json.getAsString();
        if (HmeStringHelper.isEmpty(value)) {
            return null;
        }
        try {
            return parse(value);
        } catch (ParseException | DateTimeParseException e) {
            throw new JsonParseException("Cannot parse " + typeName + " '" + value + "' as " + pattern, e);
        }
    }

}
