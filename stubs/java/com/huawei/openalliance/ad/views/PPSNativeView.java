package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;

/**
 * Stand-in for the ads SDK's native ad container view (com.huawei.openalliance.ad.views.PPSNativeView):
 * a RelativeLayout the app lays its ad page out in, which holds the ad registered on it.
 */
public class PPSNativeView extends RelativeLayout {
    private INativeAd nativeAd;

    public PPSNativeView(Context context) {
        super(context);
    }

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PPSNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void register(INativeAd ad) {
        nativeAd = ad;
    }

    public void unregister() {
        nativeAd = null;
    }

    public INativeAd getNativeAd() {
        return nativeAd;
    }
}
