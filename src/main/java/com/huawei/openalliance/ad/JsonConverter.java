/*
 * Serializes any request object to JSON with content type application/json. A null object gives an
 * empty body, and a JSON conversion failure is logged and rethrown to the caller.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.utils.JsonUtils;

import org.json.JSONException;

public class JsonConverter extends BaseConverter<Object> {

    public JsonConverter(Context context) {
        super(context);
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    protected String toText(Object obj) throws JSONException {
        String reqBody = "";
        try {
            if (obj != null) {
                reqBody = JsonUtils.toJson(obj);
            }
        } catch (JSONException ex) {
            AdLogger.error("JsonBeanConverter", "convert json JSONException!");
            throw ex;
        }
        return reqBody;
    }
}
