package com.huawei.ai.util;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.commonlib.util.CommonPropertiesUtil;

/**
 * Hosts the app's web pages may always load: the host of the skin cloud the app is set up with
 * (mirror_service.properties, skin_cloud_url), whose articles the knowledge pages show.
 */
public final class ConstWhiteList {
    private static final String KEY_SKIN_CLOUD_URL = "skin_cloud_url";

    private ConstWhiteList() {
    }

    private static class SingletonHolder {
        private static final ConstWhiteList INSTANCE = new ConstWhiteList();
    }

    public static ConstWhiteList getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isWhite(String url) {
        String cloud = CommonPropertiesUtil.getInstance().getProperty(KEY_SKIN_CLOUD_URL);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cloud)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri allowed = Uri.parse(cloud);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(allowed.getHost())
            && page.getPort() == allowed.getPort()
            && TextUtils.equals(page.getScheme(), allowed.getScheme());
    }
}
