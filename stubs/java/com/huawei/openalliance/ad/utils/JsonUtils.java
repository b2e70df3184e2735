/*
 * Stand-in for the ads SDK's JSON helper (the SDK cannot be had), over Gson; failures come as JSONException,
 * as the converters expect.
 */
package com.huawei.openalliance.ad.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object obj) throws JSONException {
        try {
            return GSON.toJson(obj);
        } catch (JsonParseException | IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public static <T> T fromJson(String json, Class<T> type) throws JSONException {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
