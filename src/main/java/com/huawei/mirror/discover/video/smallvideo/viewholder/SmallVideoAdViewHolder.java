/*
 * Binds a video ad page. The ad is registered on the ads SDK view, and its title, first image as
 * cover, and the player view are set up. The player view and seek bar are stored in the base class
 * fields, so the base methods for progress, loading and reset act on this page as on a feed video
 * page. onViewRecycled undoes the registration made at bind time.
 */
package com.huawei.mirror.discover.video.smallvideo.viewholder;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.huawei.commonlib.util.ApplicationUtil;
import com.huawei.mirror.discover.R;
import com.huawei.mirror.discover.model.NewsModel;
import com.huawei.mirror.discover.util.AdPpsNative;
import com.huawei.mirror.discover.util.ViewUtils;
import com.huawei.mirror.discover.video.smallvideo.player.SmallVideoPlayerBaseViewHolder;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.views.PPSNativeView;

/**
 * A video ad page: the ad registered on the ads SDK's view, its title and image as cover, and its
 * video played by the shared player like a feed video.
 */
public class SmallVideoAdViewHolder extends SmallVideoPlayerBaseViewHolder implements AdPpsNative {
    private final PPSNativeView mPpsNativeView;

    private final TextView mAdTitle;

    public SmallVideoAdViewHolder(View itemView) {
        super(itemView);
        mPpsNativeView = itemView.findViewById(R.id.small_video_ad_native_view);
        mAdTitle = itemView.findViewById(R.id.tv_small_video_ad_title);
        // Filling the base class fields makes getSmallVideoPlayerView, setProgress and initView
        // work for this holder.
        mSmallVideoPlayerView = itemView.findViewById(R.id.small_video_player_layout);
        mSeekBar = itemView.findViewById(R.id.small_video_seek_bar);
    }

    @Override
    public void onItemBindView(NewsModel newsModel, int position, int currentItem, Rect screenRect) {
        super.onItemBindView(newsModel, position, currentItem, screenRect);
        // The model must not be null. Only the ad inside it may be missing.
        INativeAd nativeAd = newsModel.getNativeAd();
        // Registered at each bind. onViewRecycled unregisters, so a reused holder does not keep
        // the previous ad.
        mPpsNativeView.register(nativeAd);
        mAdTitle.setText(nativeAd == null ? null : nativeAd.getTitle());
        // The cover is the ad's first image. It is null when there is no ad or the ad has no
        // images.
        String imageUrl = nativeAd == null || nativeAd.getImageInfos().isEmpty()
                ? null : nativeAd.getImageInfos().get(0).getUrl();
        ViewUtils.setSmallVideoImage(ApplicationUtil.getInstance().getApplication(),
                mSmallVideoPlayerView.getVideoCover(), imageUrl);
        // Gives the player view this item and position so that the shared player can play the ad's
        // video.
        mSmallVideoPlayerView.initData(itemView.getContext(), newsModel, position, null);
        // Resets the page to its cover and a zero progress, since a reused holder may still show
        // the last video's state.
        initView();
    }

    public void onViewRecycled() {
        mPpsNativeView.unregister();
    }

    @Override
    public PPSNativeView getPpsNativeView() {
        return mPpsNativeView;
    }
}
