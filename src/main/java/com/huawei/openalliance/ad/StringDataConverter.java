/*
 * Converter that returns the response body string unchanged, with no parsing.
 */
package com.huawei.openalliance.ad;

/**
 * 字符串转换器
 */
public class StringDataConverter extends BaseDataConverter {

    @Override
    protected Object parseString(String body) {
        return convertToString(body);
    }

    protected String convertToString(String body) {
        return body;
    }

}
