/*
 * Starts the landing-page, interstitial and reward ad screens through explicit intents whose
 * target activities are named by class-name strings. The landing-page path carries its data and
 * any linked ad state as intent extras. The interstitial and reward paths instead put app, image
 * and video info into static stores on the target activity, keyed by the ad's unique id, and cache
 * the ad data before starting. All three add FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity, because Android needs a new task to start an activity from such a context.
 */
package com.huawei.openalliance.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.openalliance.ad.activity.PPSInterstitialAdActivity;
import com.huawei.openalliance.ad.activity.PPSRewardActivity;
import com.huawei.openalliance.ad.inter.data.AdLandingPageData;
import com.huawei.openalliance.ad.inter.data.InterstitialAdData;
import com.huawei.openalliance.ad.inter.data.RewardAdData;

/**
 * A activity launcher for launching ad landing page activity or reward ad
 * activity or interstitial ad activity.
 */
public class AdActivityLauncher {

    public static void openLandingPage(Context context, AdLandingPageData data, LinkedAd customShow) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.huawei.openalliance.ad.activity.PPSActivity");
        intent.putExtra("ad_landing_page_data", data);
        putCustomShowExtras(intent, customShow);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns without changes if either argument is null. Otherwise the linked ad is cached first,
     * then its show id, video progress, return-direct flag, mute state and splash media path are
     * written into the intent as extras.
     */
    private static void putCustomShowExtras(Intent intent, LinkedAd customShow) {
        if (intent == null || customShow == null) {
            return;
        }
        AdDataCache.cache(customShow);
        intent.putExtra("linked_custom_show_id", customShow.getShowId());
        intent.putExtra("linked_custom_video_progress", customShow.getPosition());
        intent.putExtra("linked_custom_return_ad_direct", customShow.getReturnAdDirect());
        intent.putExtra("linked_custom_mute_state", customShow.getMuteState());
        intent.putExtra("linked_splash_media_path", customShow.getSplashMediaPath());
    }

    public static boolean launchInterstitialAd(Context context, InterstitialAdData data) {
        if (context == null || data == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.huawei.openalliance.ad.activity.PPSInterstitialAdActivity");
        // The ad's info reaches the activity through these static stores keyed by uniqueId, not
        // through the intent, which carries no extras here.
        String uniqueId = data.getUniqueId();
        PPSInterstitialAdActivity.putAppInfo(uniqueId, data.getAppInfo());
        PPSInterstitialAdActivity.putImageInfo(uniqueId, data.getImageInfo());
        PPSInterstitialAdActivity.putVideoInfo(uniqueId, data.getVideoInfo());

        AdDataCache.cache(data);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Follows the same steps as launchInterstitialAd but stores no image info. Returns false
     * without starting anything when context or data is null.
     */
    public static boolean launchRewardAd(Context context, RewardAdData data) {
        if (context == null || data == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.huawei.openalliance.ad.activity.PPSRewardActivity");
        String uniqueId = data.getUniqueId();
        PPSRewardActivity.putAppInfo(uniqueId, data.getAppInfo());
        PPSRewardActivity.putVideoInfo(uniqueId, data.getVideoInfo());

        AdDataCache.cache(data);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

}
