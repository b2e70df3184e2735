package com.huawei.mirror.discover.util;

import com.huawei.openalliance.ad.views.PPSNativeView;

/**
 * A list item that may hold the ads SDK's native ad view.
 */
public interface AdPpsNative {
    PPSNativeView getPpsNativeView();
}
