/*
 * Converts between JSON and Java objects with Gson. createGson builds a fresh Gson on each call,
 * registering adapters for LocalDateTime, LocalDate, LocalTime and Date, a "yyyy-MM-dd HH:mm:ss"
 * date pattern, and no HTML escaping. The parsing and serializing methods use it, except
 * fromObjectWithChar. List results depend on ParameterizedTypeImpl to describe List<T> at runtime,
 * and the jsonToMap family flattens nested objects into string maps. Each ...WithShortDate method
 * makes the same call as its plain counterpart, so the two give identical results.
 */
package cn.ixvatia.framework.helper.lang;

import cn.ixvatia.framework.helper.lang.adapter.DateAdapter;
import cn.ixvatia.framework.helper.lang.adapter.LocalDateAdapter;
import cn.ixvatia.framework.helper.lang.adapter.LocalDateTimeAdapter;
import cn.ixvatia.framework.helper.lang.adapter.LocalTimeAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HmeGsonHelper {

    /**
     * Describes a generic type at runtime from a raw class plus type arguments. It is needed
     * because a TypeToken cannot capture List<T> when T is a type variable, and Gson reads
     * getRawType and getActualTypeArguments to pick the element type. Null args become an empty
     * array, and there is never an owner type.
     */
    static class ParameterizedTypeImpl implements ParameterizedType {

        private final Class<?> raw;
        private final Type[] args;

        public ParameterizedTypeImpl(Class<?> raw, Type[] args) {
            this.raw = raw;
            this.args = args != null ? args : new Type[0];
        }

        @Override
        public Type[] getActualTypeArguments() {
            return args;
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

    }

    public static Gson createGson() {
        return new GsonBuilder().registerTypeAdapter(LocalDateTime.class, new LocalDateTimeAdapter())
                .registerTypeAdapter(LocalDate.class, new LocalDateAdapter())
                .registerTypeAdapter(LocalTime.class, new LocalTimeAdapter())
                .registerTypeAdapter(Date.class, new DateAdapter())
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .disableHtmlEscaping()
                .create();
    }

    public static <T> List<T> fromJson(String json, Class<T> clazz) {
        // For clazz User, Gson treats this type as List<User> and builds User elements instead of
        // generic maps.
        final Type type = new ParameterizedTypeImpl(List.class, new Class[]{clazz});
        return HmeGsonHelper.createGson().fromJson(json, type);
    }

    public static <T> List<T> fromJson(Reader reader, Class<T> clazz) {
        final Type type = new ParameterizedTypeImpl(List.class, new Class[]{clazz});
        return HmeGsonHelper.createGson().fromJson(reader, type);
    }

    public static <T> List<T> fromJsonWithShortDate(String json, Class<T> clazz) {
        final Type type = new ParameterizedTypeImpl(List.class, new Class[]{clazz});
        return HmeGsonHelper.createGson().fromJson(json, type);
    }

    public static <T> List<T> fromJsonWithShortDate(Reader reader, Class<T> clazz) {
        final Type type = new ParameterizedTypeImpl(List.class, new Class[]{clazz});
        return HmeGsonHelper.createGson().fromJson(reader, type);
    }

    public static String fromObject(Object o) {
        return  HmeGsonHelper.createGson().toJson(o);
    }

    public static String fromObjectWithShortDate(Object o) {
        return HmeGsonHelper.createGson().toJson(o);
    }

    /**
     * Produces pretty-printed output with HTML escaping off. It is built without the custom date
     * and time adapters, so those fields follow Gson's default rules.
     */
    public static String fromObjectWithChar(Object o) {
        final Gson gs = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        return gs.toJson(o);
    }

    public static <T> T toObject(String json, Class<T> cls) {
        return HmeGsonHelper.createGson().fromJson(json, cls);
    }

    public static <T> T toObjectWithShortDate(String json, Class<T> cls) {
        return HmeGsonHelper.createGson().fromJson(json, cls);
    }

    public static Map<String, String> toMap(String json) {
        // The anonymous TypeToken subclass captures the full generic type HashMap<String, String>,
        // which erasure would otherwise lose.
        final Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        return HmeGsonHelper.createGson().fromJson(json, type);
    }

    /**
     * The caller's Type decides the key and value types, and the generic return is an unchecked
     * assignment.
     */
    public static <T, K> Map<T, K> toMap(String json, Type type) {
        return HmeGsonHelper.createGson().fromJson(json, type);
    }

    public static Map<String, String> toMapWithShortDate(String json) {
        final Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        return HmeGsonHelper.createGson().fromJson(json, type);
    }

    public static <T, K> Map<T, K> toMapWithShortDate(String json, Type type) {
        return HmeGsonHelper.createGson().fromJson(json, type);
    }

    /**
     * Parses a JSON array of objects as a List<JsonObject>, then flattens each element with
     * jsonToMap.
     */
    public static List<Map<String,String>> jsonToArray(String json){
        final List<JsonObject> array=HmeGsonHelper.fromJson(json, JsonObject.class);
        final List<Map<String,String>> list=new ArrayList<>();
        for(JsonObject obj:array){
            list.add(jsonToMap(obj));
        }
        return list;
    }
    
    public static Map<String,String> jsonToMap(JsonObject obj){
       final Map<String, String> map = new HashMap<>();
       jsonToMap(obj, "", map);
       return map;
    }
    
    public static Map<String, String> jsonToMap(String json) {
        final JsonObject obj = HmeGsonHelper.createGson().fromJson(json, JsonObject.class);
        final Map<String, String> map = new HashMap<>();
        jsonToMap(obj, "", map);
        return map;
    }

    // Flattens nested objects into dot-separated keys
    public static void jsonToMap(JsonObject obj, String key, Map<String, String> map) {
        // Recursion extends the key with each nested name. Non-object values are stored as their
        // JSON text with every double quote removed. Starting from the empty key the top-level
        // callers pass, {"a":{"b":1},"c":"x","d":["p"]} gives a.b=1, c=x and d=[p]. Two paths that
        // produce the same key overwrite each other.
        for (String k : obj.keySet()) {
            final Object value = obj.get(k);
            if (value instanceof JsonObject) {
                jsonToMap((JsonObject) value, (HmeStringHelper.hasValue(key) ? key + "." : "") + k, map);
            } else {
                map.put((HmeStringHelper.hasValue(key) ? key + "." : "") + k, value.toString().replaceAll("\"", ""));
            }
        }
    }

    
}
