/*
 * Parses a response body as an int. An out-of-range or non-numeric body such as "3000000000" logs
 * the NumberFormatException message and yields 0, and so does any other exception.
 */
package com.huawei.openalliance.ad;

/**
 * Integer data convert class
 */
public class IntegerDataConverter extends BaseDataConverter {
    @Override
    protected Object parseString(String text) {
        return convertToInteger(text);
    }

    protected Integer convertToInteger (String originData) {
        String logMsg = "convertStringToData Exception";
        try {
            return Integer.parseInt(originData);
        } catch (NumberFormatException exNumber) {
            logMsg = "convertStringToData NumberFormatException";
        } catch (Exception e) {
            logMsg = "convertStringToData Exception";
        }
        AdLogger.error("IntegerDataConverter", logMsg);
        return 0;
    }
}
