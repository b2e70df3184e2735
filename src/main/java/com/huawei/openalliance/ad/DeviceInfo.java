/*
 * Declares the device facts the ad code asks for: brand, model and system versions, region and
 * country, display notch, metered Wi-Fi, ad permission and test flags.
 */
package com.huawei.openalliance.ad;

import android.content.Context;
import android.view.View;

public interface DeviceInfo {
    String getDeviceBrand();

    String getDeviceModel();

    String getSystemVersion();

    String getRegionCode();

    String getCountryCode();

    boolean isChinaRegion();

    String getEmuiVersion();

    Integer getApiLevel();

    String getMagicVersion();

    int getNotchHeight(View view);

    boolean isNotchEnabled(Context context);

    boolean isMeteredWifi();

    boolean isOptB();

    boolean isAdPermitted();

    boolean isTestMode();

    boolean isTestDevice();
}
