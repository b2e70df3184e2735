/*
 * Parses a response body by JSON into an instance of the class given at construction. A JSON
 * failure is logged and yields null, so callers must handle a null result.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.utils.JsonUtils;

import org.json.JSONException;

/**
 * Json Bean convert class
 */
public class JsonObjectConverter<R> extends BaseDataConverter<R> {

    private Class<R> type;

    public JsonObjectConverter(Class<R> type) {
        this.type = type;
    }

    @Override
    protected R parseString(String text) {
        R response = null;
        try {
            response = JsonUtils.fromJson(text, type);
        } catch (JSONException e) {
            AdLogger.error("JsonObjDataConverter", "convertStringToData json JSONException");
        }
        return response;
    }
}
