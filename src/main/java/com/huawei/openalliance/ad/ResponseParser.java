/*
 * Defines parsing of a response stream into a typed result, plus a factory that picks a parser by
 * target class. Numeric types map to dedicated converters, String maps to one shared converter,
 * and other reference types go to JSON object conversion.
 */
package com.huawei.openalliance.ad;

import java.io.IOException;
import java.io.InputStream;

/**
 * 应答数据解析器，知道数据流的长度
 *
 * @param <R> the new data type
 */
public interface ResponseParser<R> {
    class ConverterFactory {
        private static final StringDataConverter STRING_CONVERTER = new StringDataConverter();

        /**
         * Both primitive and boxed forms match, so int.class and Integer.class each yield a new
         * IntegerDataConverter, while the String converter is the same instance on every call.
         */
        public static <RD> ResponseParser<RD> createConverter(Class<RD> clazz) {
            ResponseParser<RD> dataConverter;
            if ((clazz == Integer.TYPE) || (clazz == Integer.class)) {
                dataConverter = (ResponseParser<RD>) new IntegerDataConverter();
            } else if ((clazz == Float.TYPE) || (clazz == Float.class)) {
                dataConverter = (ResponseParser<RD>) new FloatDataConverter();
            } else if ((clazz == Double.TYPE) || (clazz == Double.class)) {
                dataConverter = (ResponseParser<RD>) new DoubleDataConverter();
            } else if ((clazz == Long.TYPE) || (clazz == Long.class)) {
                dataConverter = (ResponseParser<RD>) new LongConverter();
            } else if (clazz == String.class) {
                dataConverter = (ResponseParser<RD>) STRING_CONVERTER;
            } else if (clazz.isPrimitive()) {
                throw new IllegalArgumentException("Response type: " + clazz + " not supported!");
            } else {
                dataConverter = new JsonObjectConverter<>(clazz);
            }
            return dataConverter;
        }
    }

    /**
     * @return time of the last parse
     */
    long getConvertTime();

    /**
     * 数据流解析
     *
     * @param code 结果码
     * @param is 应答数据流
     * @param maxReadLength 最大读取长度
     * @param progressListener 进度监听对象
     * @return 解析对象
     * @throws IOException
     */
    R parse(int code, final InputStream is, long maxReadLength, ValueListener progressListener)
            throws IOException;
}
