package com.huawei.openalliance.ad.inter.data;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ads SDK's native ad object. The real SDK fetches ads from its own server; here
 * the ad is made from the ad data the discover feed carries (title, image, video, impression
 * address). recordImpression reports the show once, by a GET to the impression address on a
 * background thread, as the SDK reports impressions to its server.
 */
public class FeedNativeAd implements INativeAd {
    private static final String TAG = "FeedNativeAd";

    private final String uniqueId;
    private final String title;
    private final List<ImageInfo> imageInfos;
    private final VideoInfo videoInfo;
    private final String impressionUrl;
    private boolean impressionRecorded;

    public FeedNativeAd(String uniqueId, String title, String imageUrl, String videoUrl, String impressionUrl) {
        this.uniqueId = uniqueId;
        this.title = title;
        this.imageInfos = imageUrl == null || imageUrl.isEmpty()
                ? Collections.emptyList() : Collections.singletonList(new ImageInfo(imageUrl));
        this.videoInfo = videoUrl == null || videoUrl.isEmpty() ? null : new VideoInfo(videoUrl);
        this.impressionUrl = impressionUrl;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public List<ImageInfo> getImageInfos() {
        return imageInfos;
    }

    @Override
    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    @Override
    public synchronized void recordImpression() {
        if (impressionRecorded) {
            return;
        }
        impressionRecorded = true;
        if (impressionUrl == null || impressionUrl.isEmpty()) {
            return;
        }
        Thread reporter = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(impressionUrl).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                Log.i(TAG, "impression " + uniqueId + " -> " + connection.getResponseCode());
                connection.disconnect();
            } catch (IOException e) {
                Log.w(TAG, "impression report failed " + e.getMessage());
            }
        }, "AdImpression");
        reporter.setDaemon(true);
        reporter.start();
    }
}
