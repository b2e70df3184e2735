/*
 * Supplies the country code and GRS address map. The country code comes either from the device,
 * through CountryCodeBean, or from the CountryCodeManager singleton, as CountryCodeResolver
 * decides on each call. The app name and service country go into one shared GrsBaseInfo, which
 * each getGrsUrls call hands to a new GrsClient, so both must be set before URLs are fetched.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.openalliance.ad.beans.inner.CountryCodeBean;
import com.huawei.openalliance.ad.utils.CountryCodeManager;

import java.util.Map;

public class GrsCountryCodeProvider implements RegionInfoProvider {
    /**
     * grs base信息
     */
    private GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
    /**
     * 上下文
     */
    private Context context;

    public GrsCountryCodeProvider(Context context) {
        // Keeps the application context rather than the passed one, so the provider does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public String getCountryCode() {
        CountryCodeBean ccb = new CountryCodeBean(context);
        String countryCode;
        if (CountryCodeResolver.shouldUseDeviceCountryCode(context)) {
            countryCode = ccb.getCountryCode();
        } else {
            countryCode = CountryCodeManager.getInstance().getCountryCode();
        }
        return countryCode;
    }

    @Override
    public void setAppName(String appName) {
        grsBaseInfo.setAppName(appName);
    }

    @Override
    public void setSerCountry(String serCountry) {
        grsBaseInfo.setSerCountry(serCountry);
    }

    @Override
    public Map<String, String> getGrsUrls(String key) {
        GrsClient grsConfigClient = new GrsClient(context, grsBaseInfo);
        return grsConfigClient.synGetGrsUrls("com.huawei.cloud.pps");
    }
}
