/*
 * Converts objects to and from JSON through one shared Gson instance. The Type overload serves
 * generic targets such as lists described with a TypeToken, which a Class cannot express.
 */
package com.cymelio.passenger.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON through Gson: field names are the JSON keys.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
