/*
 * Serializes a String as text/plain unchanged; String.valueOf turns a null string into "null".
 */
package com.huawei.openalliance.ad;

import android.content.Context;

public class StringConverter extends BaseConverter<String> {

    public StringConverter(Context context) {
        super(context);
    }

    @Override
    public String getContentType() {
        return "text/plain";
    }

    @Override
    protected String toText(String obj) {
        return String.valueOf(obj);
    }
}
