/*
 * Binds a picture ad page. The ad is registered on the ads SDK view, and its title and first image
 * are shown. The base class player view and seek bar fields are never set here, so the base
 * methods that check them for null leave this page alone. onViewRecycled undoes the registration
 * made at bind time.
 */
package com.huawei.mirror.discover.video.smallvideo.viewholder;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.huawei.mirror.discover.R;
import com.huawei.mirror.discover.model.NewsModel;
import com.huawei.mirror.discover.util.AdPpsNative;
import com.huawei.mirror.discover.video.smallvideo.player.SmallVideoPlayerBaseViewHolder;
import com.huawei.mirror.discover.video.smallvideo.view.SmallVideoPictureView;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.views.PPSNativeView;

/**
 * A picture ad page: the ad registered on the ads SDK's view, its title and its image. It has no
 * player.
 */
public class SmallVideoPicViewHolder extends SmallVideoPlayerBaseViewHolder implements AdPpsNative {
    private final PPSNativeView mPpsNativeView;

    private final TextView mAdTitle;

    private final SmallVideoPictureView mPictureView;

    public SmallVideoPicViewHolder(View itemView) {
        super(itemView);
        mPpsNativeView = itemView.findViewById(R.id.small_video_ad_native_view);
        mAdTitle = itemView.findViewById(R.id.tv_small_video_ad_title);
        // Only the picture view is looked up. The player fields of the base class stay null.
        mPictureView = itemView.findViewById(R.id.small_video_picture_layout);
    }

    @Override
    public void onItemBindView(NewsModel newsModel, int position, int currentItem, Rect screenRect) {
        // The base bind sets the left safe inset. The model must not be null.
        super.onItemBindView(newsModel, position, currentItem, screenRect);
        INativeAd nativeAd = newsModel.getNativeAd();
        mPpsNativeView.register(nativeAd);
        mAdTitle.setText(nativeAd == null ? null : nativeAd.getTitle());
        // Loads the ad's first image. The URL is null when there is no ad or the ad has no images.
        mPictureView.loadImg(nativeAd == null || nativeAd.getImageInfos().isEmpty()
                ? null : nativeAd.getImageInfos().get(0).getUrl());
    }

    /**
     * Pairs with the register call in bind, so the view is released before it shows another ad.
     */
    public void onViewRecycled() {
        mPpsNativeView.unregister();
    }

    @Override
    public PPSNativeView getPpsNativeView() {
        return mPpsNativeView;
    }
}
