/*
 * Turns a server ad-content response into placement ads and cleans up after it. handleResponse
 * stores the response, queues background cleanup of invalidated placement records and their cached
 * media, then hands the response to the subclass's onContentRsp, which can call buildPlacementAds.
 * buildPlacementAds reads the stored response, so it works only after handleResponse has stored a
 * non-null one. The static create method picks the placement or plain content subclass.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.beans.metadata.Content;
import com.huawei.openalliance.ad.beans.metadata.MediaFile;
import com.huawei.openalliance.ad.beans.metadata.MetaData;
import com.huawei.openalliance.ad.beans.metadata.Precontent;
import com.huawei.openalliance.ad.beans.server.AdContentRsp;
import com.huawei.openalliance.ad.db.bean.PlacementRecord;
import com.huawei.openalliance.ad.inter.data.IPlacementAd;
import com.huawei.openalliance.ad.inter.data.PlacementAd;
import com.huawei.openalliance.ad.utils.AsyncExecutor;
import com.huawei.openalliance.ad.utils.CertUtil;
import com.huawei.openalliance.ad.utils.CollectionUtil;
import com.huawei.openalliance.ad.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdContentHandler {
    Context context;

    AdContentListener callback;

    /**
     * Shared placement record store; the cleanup and save tasks use it from background threads.
     */
    PlacementRecordStore placementStorage;

    /**
     * Last non-null response given to handleResponse; buildPlacementAds copies its request id,
     * request time, trace id and extra info onto every ad it builds.
     */
    private AdContentRsp contentRsp;

    protected AdContentHandler(Context context, AdContentListener callback) {
        this.context = context;
        placementStorage = PlacementDao.getInstance(context);
        this.callback = callback;
    }

    /**
     * 创建handler
     */
    public static AdContentHandler create(Context context, AdContentListener callback,
            boolean isPlacement) {
        return isPlacement ? new PlacementContentHandler(context, callback)
                : new ContentHandler(context, callback);
    }

    /**
     * Removes the disk cache entry of one media file, keyed by the cache key derived from its URL;
     * a null file is ignored.
     */
    private void deleteMediaFile(MediaFile mediaFile) {
        if (mediaFile == null) {
            return;
        }
        String urlMd5 = DiskCacheSizeHelper.getCacheKey(mediaFile.getUrl());
        DiskCacheSizeHelper.deleteCacheFile(urlMd5);
    }

    /**
     * 解析ad内容，子类可扩展
     */
    PlacementAd createAd(String slotId, Content content, byte[] cert) {
        return AdFactory.create(slotId, content, cert);
    }

    /**
     * A null response reports failure code 800 and skips storing, cleanup and the subclass
     * callback. Otherwise cleanup is only queued before the callback runs, so the callback does
     * not wait for it.
     */
    public void handleResponse(AdContentRsp contentRsp) {
        if (contentRsp == null) {
            callback.onFailure(800);
            return;
        }

        this.contentRsp = contentRsp;
        cleanupPlacements(contentRsp.getInvalidContentIds());
        onContentRsp(contentRsp);
    }

    /**
     * 清理不用的插屏
     */
    protected void cleanupPlacements(final List<String> placementIds) {
        if (!CollectionUtil.isEmpty(placementIds)) {
            AsyncExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    for (String pid : placementIds) {
                        PlacementRecord pRecord = placementStorage.findById(pid);
                        if (pRecord != null) {
                            MetaData meta = JsonUtils.fromJson(pRecord.getMetaData(), MetaData.class);
                            if (meta != null) {
                                cleanupPlacements(meta.getRelatedContentIds());
                                List<MediaFile> mediaFiles = meta.getMediaFiles();
                                if (!CollectionUtil.isEmpty(mediaFiles)) {
                                    for (MediaFile mede : mediaFiles) {
                                        deleteMediaFile(mede);
                                    }
                                }
                            }
                        }
                        placementStorage.deleteById(pid);
                    }
                }
            }, AsyncExecutor.ThreadPoolType.IO, false);
        }
    }


    /**
     * 构造插屏对象
     */
    protected Map<String, List<IPlacementAd>> buildPlacementAds(List<Precontent> precontents) {
        // Maps each slot id to its ads; a null list gives an empty map.
        Map<String, List<IPlacementAd>> placeAds = new HashMap<>(4);
        if (precontents == null) {
            return placeAds;
        }
        // The certificate bytes are read once and shared by every ad in this call.
        final byte[] cert = CertUtil.getCertBytes(context);
        for (final Precontent pc : precontents) {
            if (pc == null) {
                continue;
            }
            // Each non-null precontent is saved as a record asynchronously, with 60 passed to the
            // record factory, whether or not it produces an ad below.
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    PlacementRecord pr = PlacementRecordFactory.create(pc.getSlotId(), pc, 60);
                    placementStorage.save(pr);
                }
            });
            String slotId = pc.getSlotId();
            // The slot gets a list even when its content is skipped for missing metadata, so a
            // slot can map to an empty list.
            if (!placeAds.containsKey(slotId)) {
                placeAds.put(slotId, new ArrayList<IPlacementAd>(4));
            }
            List<IPlacementAd> ads = placeAds.get(slotId);
            Content content = new Content(pc);
            if (content.getMetaData() == null) {
                continue;
            }
            // Goes through createAd so subclasses can change how ads are made.
            PlacementAd ad = createAd(slotId, content, cert);
            ad.setRequestId(contentRsp.getRequestId());
            ad.setRequestTime(contentRsp.getRequestTime());
            ad.setTraceId(contentRsp.getTraceId());
            ad.setExtraInfo(contentRsp.getExtraInfo());
            ads.add(ad);
        }
        return placeAds;
    }

    /**
     * 内容回调，子类实现
     */
    protected abstract void onContentRsp(AdContentRsp contentRsp);
}
