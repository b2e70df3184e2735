/*
 * Stand-in for the vendor agreement SDK (TMS, terms management): the callback an app hands the
 * SDK. Not the vendor's code; written from the app's use of it.
 */
package com.huawei.dg.tms;

public interface IExternalCallback {
    /**
     * The SDK's answer to a check of the signed agreements: o is an ArrayList of the agreement
     * ids that need a new signature (two ids: the whole set changed).
     */
    String onResult(int code, Object o);

    String onDecrypt(String text);

    String onEncrypt(String text);
}
