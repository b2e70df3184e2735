/*
 * Serializes any object as text/plain through String.valueOf. For example, 5 becomes "5" and null
 * becomes "null".
 */
package com.huawei.openalliance.ad;

import android.content.Context;

public class PlainTextConverter extends BaseConverter<Object> {

    public PlainTextConverter(Context context) {
        super(context);
    }

    @Override
    public String getContentType() {
        return "text/plain";
    }

    @Override
    protected String toText(Object obj) {
        return String.valueOf(obj);
    }
}
