/*
 * Base response parser that reads the whole stream into a string, records the parse time in epoch
 * milliseconds, and passes the text to the subclass parser. It then reports the result to an
 * optional listener. The status code and content length are ignored.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * the base response data converter
 */
public abstract class BaseDataConverter<R> implements ResponseParser<R> {
    private long convertTime;

    @Override
    public long getConvertTime() {
        return convertTime;
    }

    @Override
    public R parse(int code, InputStream inputStream, long contentLength, ValueListener valueListener)
        throws IOException {
        String str = StreamUtils.readString(inputStream);
        convertTime = System.currentTimeMillis();
        R response = parseString(str);

        if (valueListener != null) {
            valueListener.onResult(response);
        }
        return response;
    }

    protected abstract R parseString(String text);
}
