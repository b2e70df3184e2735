/*
 * Contract for a view that shows a linked ad's image or video, takes its AdContentInfo and mute
 * state, reports play times and is torn down.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.data.VideoInfo;

public interface LinkedAppView<V extends AdData> extends BaseView<V> {
    void showContent();

    void reportPlayTime(long totalTime, long showTime, long playTime,
                        long progress);

    void setAdData(AdContentInfo adData);

    void showImage(ImageInfo image);

    void showVideo(VideoInfo video);

    void setMuted(boolean muted);

    void hideContent();

    void onDestroy();
}
