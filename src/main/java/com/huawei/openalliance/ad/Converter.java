/*
 * Serializer contract for request bodies, plus a factory that picks a converter by the argument's
 * class. The factory lazily creates a string, a plain-text and a JSON converter. It maps String to
 * the first and every primitive and its wrapper to the second, and falls back to JSON for any
 * other class.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public interface Converter<P> {

    /**
     * 获取数据类型
     */
    String getContentType();

    /**
     * 序列化数据类型
     */
    String serialize(P oep, ValueListener listener) throws JSONException;

    class ConverterFactory {
        private static StringConverter stringConverter;

        private static PlainTextConverter plainTextConverter;

        private static JsonConverter jsonConverter;

        private static final Map<Type, Converter> converters = new HashMap<>();

        /**
         * The context is used only on the first call, when the converters are built; later calls
         * reuse them. Example: Integer.class maps to the plain-text converter, while a request
         * bean class has no entry and gets the JSON converter.
         */
        public static Converter getConverter(Context context, Class clazz) {
            initConverters(context);
            Converter converter = converters.get(clazz);
            if (converter == null) {
                converter = jsonConverter;
            }
            return converter;
        }

        /**
         * Synchronized so that concurrent first calls cannot build converters twice or write the
         * map at the same time. Each null check makes its group run only once.
         */
        private static synchronized void initConverters(Context context) {
            if (stringConverter == null) {
                stringConverter = new StringConverter(context);
                converters.put(String.class, stringConverter);
            }

            if (plainTextConverter == null) {
                plainTextConverter = new PlainTextConverter(context);
                converters.put(int.class, plainTextConverter);
                converters.put(Integer.class, plainTextConverter);

                converters.put(float.class, plainTextConverter);
                converters.put(Float.class, plainTextConverter);

                converters.put(long.class, plainTextConverter);
                converters.put(Long.class, plainTextConverter);

                converters.put(double.class, plainTextConverter);
                converters.put(Double.class, plainTextConverter);

                converters.put(short.class, plainTextConverter);
                converters.put(Short.class, plainTextConverter);

                converters.put(byte.class, plainTextConverter);
                converters.put(Byte.class, plainTextConverter);

                converters.put(char.class, plainTextConverter);
                converters.put(Character.class, plainTextConverter);

                converters.put(boolean.class, plainTextConverter);
                converters.put(Boolean.class, plainTextConverter);
            }

            if (jsonConverter == null) {
                jsonConverter = new JsonConverter(context);
            }
        }
    }
}
