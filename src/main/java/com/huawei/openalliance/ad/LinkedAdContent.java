/*
 * Read-only access to an ad's source URL, video info, ad type, content type and content id.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.inter.data.VideoInfo;

public interface LinkedAdContent {

    String getSourceUrl();

    VideoInfo getVideoInfo();

    int getAdType();

    int getContentType();

    String getContentId();
}
