/*
 * Parses a response body as a float. On a malformed or null body, or any other exception, it logs
 * which kind of failure occurred and returns 0.0F.
 */
package com.huawei.openalliance.ad;

/**
 * Float data convert class
 */
public class FloatDataConverter extends BaseDataConverter {

    @Override
    protected Object parseString(String text) {
        return convertToFloat(text);
    }

    protected Float convertToFloat (String originData) {
        String logMsg = "convertStringToData Exception";
        try {
            return Float.parseFloat(originData);
        } catch (NumberFormatException exNumber) {
            logMsg = "convertStringToData NumberFormatException";
        } catch (Exception e) {
            logMsg = "convertStringToData Exception";
        }
        AdLogger.error("FloatDataConverter", logMsg);
        return 0.0F;
    }
}
