/*
 * Converts a response body string into a Long, falling back to 0 on bad input.
 */
package com.huawei.openalliance.ad;

/**
 * 长整形转换器
 */
public class LongConverter extends BaseDataConverter {
    @Override
    protected Object parseString(String body) {
        return convertToLong(body);
    }

    protected Long convertToLong(String body) {
        String exceptionTxt = "convertStringToData Exception";
        // Any parse failure, including a null body or "12a", yields 0L; only the logged text tells
        // a NumberFormatException apart from other exceptions.
        try {
            return Long.parseLong(body);
        } catch (NumberFormatException exception) {
            exceptionTxt = "convertStringToData NumberFormatException";
        } catch (Exception exception) {
        }
        AdLogger.i("LongDataConverter", exceptionTxt);
        return 0L;
    }
}
