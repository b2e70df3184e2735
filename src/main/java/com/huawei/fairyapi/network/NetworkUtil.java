/*
 * Both public methods share activeNetwork. It returns null for a null context or a missing
 * connectivity service, so either case reads as not connected.
 */
package com.huawei.fairyapi.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The current network: "WIFI", "MOBILE", "OTHER", or "NONE" when not connected.
 */
public class NetworkUtil {
    private NetworkUtil() {
    }

    public static String getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Only the active network's type counts. Any type other than Wi-Fi or mobile, such as
        // Ethernet, gives OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            default:
                return "OTHER";
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // instanceof also rejects null, so a missing service yields NONE rather than an exception.
        if (!(service instanceof ConnectivityManager)) {
            return null;
        }
        return ((ConnectivityManager) service).getActiveNetworkInfo();
    }
}
