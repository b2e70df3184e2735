/*
 * Base serializer that keeps a context, hands the object to an optional listener first, and then
 * returns the subclass's toText form.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import org.json.JSONException;

public abstract class BaseConverter<P> implements Converter<P> {
    protected Context context;

    protected abstract String toText(P obj) throws JSONException;

    public BaseConverter(Context context) {
        this.context = context;
    }

    @Override
    public String serialize(P oep, ValueListener listener) throws JSONException {
        if (listener != null) {
            listener.onResult(oep);
        }
        return toText(oep);
    }
}
