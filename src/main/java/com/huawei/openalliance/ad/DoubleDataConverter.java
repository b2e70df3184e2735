/*
 * Parses a response body as a double. On a malformed or null body, or any other exception, it logs
 * which kind of failure occurred and returns 0.0.
 */
package com.huawei.openalliance.ad;

/**
 * Double data convert class
 */
public class DoubleDataConverter extends BaseDataConverter {

    @Override
    protected Object parseString(String text) {
        return convertToDouble(text);
    }

    protected Double convertToDouble (String originData) {
        String logMsg = "convertStringToData Exception";
        try {
            return Double.parseDouble(originData);
        } catch (NumberFormatException exNumber) {
            logMsg = "convertStringToData NumberFormatException";
        } catch (Exception e) {
            logMsg = "convertStringToData Exception";
        }
        AdLogger.error("DoubleDataConverter", logMsg);
        return 0.0;
    }
}
