/*
 * Chooses which view shows an ad: a LinkedVideoView bound to the content and the web view when the
 * content qualifies, otherwise the plain PPSWebView. Pause, resume, destroy and the play-mode
 * listener reach the video view only when linkedView is a LinkedVideoView, so they do nothing for
 * other view types. setPlayModeListener must be called before getAdView, because the listener is
 * bound to the view only inside getAdView.
 */
package com.huawei.openalliance.ad;

import android.view.View;

import com.huawei.openalliance.ad.activity.PPSActivity;
import com.huawei.openalliance.ad.inter.data.VideoInfo;
import com.huawei.openalliance.ad.linked.view.LinkedVideoView;
import com.huawei.openalliance.ad.views.PPSWebView;

import java.util.ArrayList;

public class LinkedVideoAdapter {

    // whitelist for adtype
    private static ArrayList<Integer> SUPPORTED_AD_TYPES = new ArrayList<Integer>() {
        {
            add(3);
            add(1);
        }
    };

    // content types accepted when the ad type is 1
    private static ArrayList<Integer> SUPPORTED_CONTENT_TYPES = new ArrayList<Integer>() {
        {
            add(12);
        }
    };

    private PPSWebView webView;

    private AdVideoView linkedView;

    private LinkedAdContent content;

    private PPSActivity.PlayModeChangeListener playModeListener;

    public LinkedVideoAdapter(LinkedAdContent content, AdVideoView linkedView, PPSWebView webView) {
        this.content = content;
        this.linkedView = linkedView;
        this.webView = webView;
    }


    /**
     * Checks the ad type against the whitelist, then requires video info and a ratio of at least
     * 1, where a missing ratio passes; type 1 also needs a whitelisted content type, while type 3
     * passes once the ratio check does.
     */
    private boolean isLinkedVideoSupported(LinkedAdContent content) {
        int adType = this.content.getAdType();
        if (!SUPPORTED_AD_TYPES.contains(adType)) {
            return false;
        }

        VideoInfo videoInfo = content.getVideoInfo();
        if (videoInfo == null) {
            return false;
        }

        Float videoRatio = videoInfo.getVideoRatio();
        // Example: a ratio of 0.5 is rejected, while 1.0 or 1.78 is accepted.
        if (videoRatio != null && videoRatio < 1) {
            return false;
        }
        
        if (adType == 1) {
            int contentType = content.getContentType();
            return  (SUPPORTED_CONTENT_TYPES.contains(contentType));
        }
        
        return true;
    }

    private void bindPlayModeListener() {
        if (linkedView instanceof LinkedVideoView) {
            ((LinkedVideoView) linkedView).setPlayModeChangeListener(playModeListener);
        }
    }

    public View getAdView() {
        if (content == null) {
            return webView;
        }

        if (!isLinkedVideoSupported(content)) {
            return webView;
        }

        // Even for supported content, the video view is used only when content is an
        // AdContentInfo, linkedView is a LinkedVideoView and a web view exists; otherwise the web
        // view is returned.
        if (content instanceof AdContentInfo) {
            if (linkedView instanceof LinkedVideoView && webView != null) {
                LinkedVideoView videoView = (LinkedVideoView) linkedView;
                videoView.setAdContent(content);
                videoView.setWebView(webView);
                bindPlayModeListener();
                return videoView;
            }
        }
        return webView;
    }

    public void setPlayModeListener(PPSActivity.PlayModeChangeListener listener) {
        playModeListener = listener;
    }


    public void destroy() {
        AdLogger.debug("LinkedLandVideoViewAdapter", "destroy adapter");
        if (linkedView instanceof LinkedVideoView) {
            ((LinkedVideoView) linkedView).destroy();
        }
    }

    public void pause() {
        if (linkedView instanceof LinkedVideoView) {
            ((LinkedVideoView) linkedView).pause();
        }
    }

    public void resume() {
        if (linkedView instanceof LinkedVideoView) {
            ((LinkedVideoView) linkedView).resume();
        }
    }
}
