/*
 * Downloads a banner ad's image: it turns image info into a download request and passes it to the
 * resource manager, whose result supplies the local file path. Every request carries the ad's
 * content record when the ad is a NativeAd, and null otherwise.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.db.bean.ContentRecord;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.data.NativeAd;

public class BannerAdProcessor implements ImageDownloader {
    private AppSettings appConfig;
    private ContentRecord contentRecord;
    private AdServerApi resourceManager;

    public BannerAdProcessor(Context context, INativeAd nativeAd) {
        resourceManager = ResourceManagerFactory.getInstance(context);
        appConfig = SharedPrefsConfigStore.getInstance(context);
        resourceManager = ResourceManagerFactory.getInstance(context);
        if (nativeAd instanceof NativeAd) {
            contentRecord = ContentRecordConverter.convert((NativeAd) nativeAd);
        }
    }

    /**
     * Null image info gives null, so downloadImage returns null without sending a request.
     * Otherwise the request copies the URL, the SHA-256 value and its check flag, and the launch
     * timestamp from the inputs.
     */
    private AppRequest buildDownloadRequest(ImageInfo imageInfo, long launchTimestamp) {
        if (imageInfo == null) {
            return null;
        }
        AppRequest appRequest = new AppRequest();
        appRequest.setUrl(imageInfo.getUrl());
        appRequest.setSha256(imageInfo.getSha256());
        appRequest.setCheckSha256(imageInfo.isCheckSha256());
        appRequest.setLaunchTimestamp(launchTimestamp);
        // 50 MB when no config is available
        appRequest.setMaxFileSize(appConfig == null ? 50 * 1024 * 1024 : appConfig.getMaxAge());
        appRequest.setContentRecord(contentRecord);
        return appRequest;
    }

    @Override
    public String downloadImage(ImageInfo info, long launchTimestamp) {
        AppRequest request = buildDownloadRequest(info, launchTimestamp);

        if (request == null) {
            return null;
        }
        AppRequestResult sourceResult = resourceManager.sendRequest(request);
        if (sourceResult != null) {
            return sourceResult.getLocalPath();
        }
        AdLogger.warn("BannerAdProcessor", "downloadBannerImg sourceResult is null");
        return null;
    }
}
