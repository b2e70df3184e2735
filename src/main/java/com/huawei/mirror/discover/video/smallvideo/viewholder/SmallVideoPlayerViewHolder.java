/*
 * Binds one short-video list item: on each bind it resets the player and progress views, fills the
 * source, title, like and share views from the NewsModel, wires the share and like clicks, applies
 * margins and loads the cover image. Likes are stored through FavoriteDataManage, and
 * clickLikeButton compares the stored state with the like icon's checked state to pick what to do.
 * A double tap goes through addLikeView, which likes the item if it is not already stored and
 * floats a heart image that removes itself when its animation ends. The progress callbacks switch
 * between a seek layout (timer shown, buttons hidden) and a normal layout. A share click is passed
 * to the listener set by setShareViewClickListener.
 */
package com.huawei.mirror.discover.video.smallvideo.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.huawei.commonlib.analytic.CommonHiAnalyticToolsManager;
import com.huawei.commonlib.util.ApplicationUtil;
import com.huawei.commonlib.util.LogUtil;
import com.huawei.commonlib.util.ResourceUtil;
import com.huawei.commonlib.util.SystemUtil;
import com.huawei.mirror.discover.R;
import com.huawei.mirror.discover.model.NewsModel;
import com.huawei.mirror.discover.util.AdPpsNative;
import com.huawei.mirror.discover.util.DeviceManagerUtils;
import com.huawei.mirror.discover.util.FavoriteDataManage;
import com.huawei.mirror.discover.util.ScreenUiUtils;
import com.huawei.mirror.discover.util.Utils;
import com.huawei.mirror.discover.util.ViewUtils;
import com.huawei.mirror.discover.video.smallvideo.player.SmallVideoPlayerBaseViewHolder;
import com.huawei.mirror.discover.video.smallvideo.recycleview.SmallVideoPlayerAdapter;
import com.huawei.mirror.discover.video.smallvideo.view.SmallVideoPlayerView;
import com.huawei.mirror.discover.view.DiscoverGuide;
import com.huawei.mirror.discover.widget.CubicBezierInterpolator;
import com.huawei.mirror.discover.widget.shinebuttonlib.ShineButton;
import com.huawei.openalliance.ad.views.PPSNativeView;

import java.security.SecureRandom;

/**
 * Small video player ViewHolder
 */
public class SmallVideoPlayerViewHolder extends SmallVideoPlayerBaseViewHolder implements AdPpsNative {
    /**
     * Log tag used by every LogUtil call in this holder.
     */
    private static final String TAG = "SmallVideoPlayerViewHolder";

    /**
     * Bottom height
     */
    private static final float BOTTOM_HEIGHT = 50;

    /**
     * Bezier curve x1 coordinate
     */
    private static final float CUB_INTERPOLATOR_CX1 = 0.33f;

    /**
     * Bezier curve x2 coordinate
     */
    private static final float CUB_INTERPOLATOR_CX2 = 0.67f;

    /**
     * Bezier curve y1 coordinate
     */
    private static final float CUB_INTERPOLATOR_CY1 = 0.0f;

    /**
     * Bezier curve y2 coordinate
     */
    private static final float CUB_INTERPOLATOR_CY2 = 1.0f;

    /**
     * Alpha of the share view when there is no share URL
     */
    private static final float VIEWALPHA = 0.38f;

    /**
     * Random rotation angle
     */
    private static final int[] RANDOMDEGREES = {0, 3, -3, 6, -6, 9, -9, 12, -12};

    /**
     * InfoLayer
     */
    private View mInfoLayerView;

    /**
     * Video Title TextView
     */
    private TextView mVideoTitle;

    /**
     * Video Source TextView
     */
    private TextView mVideoSource;

    /**
     * Share Button Container(LinearLayout)
     */
    private LinearLayout mShareButton;

    /**
     * Share Button ImageView
     */
    private ImageView mIvShare;

    /**
     * Share Button TextView
     */
    private TextView mTvShare;

    /**
     * Like Icon(ShineButton)
     */
    private ShineButton mLikeIcon;

    /**
     * Like TextView
     */
    private TextView mTvLike;

    /**
     * Player timer layout
     */
    private LinearLayout mSmallVideoPlayerTimer;

    /**
     * Total Duration TextView
     */
    private TextView mTotalDuration;

    /**
     * NewsModel
     */
    private NewsModel mNewsModel;

    /**
     * LinearLayout for title and Buttons
     */
    private LinearLayout mTitleAreaContainer;

    /**
     * The play progress and title layout parent container
     **/
    private RelativeLayout mShortVideoBottomToolbar;

    /**
     * 分享布局监听器
     **/
    private SmallVideoPlayerAdapter.OnShareViewClickListener mOnShareViewClickListener;

    /**
     * Looks up every child view once. mLikeButton, mSmallVideoPlayerView, mCurrentDuration and
     * mSeekBar are not declared here, so they are inherited from the base holder, which reads them
     * through the overridden getters.
     */
    public SmallVideoPlayerViewHolder(View itemView) {
        super(itemView);
        // Uses the same id as mShortVideoBottomToolbar below, so both fields end up holding the
        // same view.
        mInfoLayerView = itemView.findViewById(R.id.short_video_bottom_toolbar);
        mVideoTitle = itemView.findViewById(R.id.tv_small_video_title);
        mVideoSource = itemView.findViewById(R.id.tv_small_video_source);
        mShareButton = itemView.findViewById(R.id.ll_small_video_share);
        mIvShare = itemView.findViewById(R.id.iv_small_video_share);
        mTvShare = itemView.findViewById(R.id.tv_small_video_share);
        mLikeIcon = itemView.findViewById(R.id.ic_small_video_like_shine_button);
        mTvLike = itemView.findViewById(R.id.tv_like);
        mLikeButton = itemView.findViewById(R.id.ll_small_video_like);
        mSmallVideoPlayerView = itemView.findViewById(R.id.small_video_player_layout);
        mSmallVideoPlayerTimer = itemView.findViewById(R.id.ll_small_video_player_timer);
        mCurrentDuration = itemView.findViewById(R.id.small_video_current_duration);
        mTotalDuration = itemView.findViewById(R.id.small_video_total_duration);
        mSeekBar = itemView.findViewById(R.id.small_video_seek_bar);
        mTitleAreaContainer = itemView.findViewById(R.id.title_button_container);
        mShortVideoBottomToolbar = itemView.findViewById(R.id.short_video_bottom_toolbar);
    }

    @Override
    public void onItemBindView(NewsModel newsModel, int position, int currentItem, Rect screenRect) {
        // The base bind runs first; setSafeInsets later reads mSafeInsetsLeft, which is not set in
        // this class.
        super.onItemBindView(newsModel, position, currentItem, screenRect);
        LogUtil.i(TAG, "onItemBindView start, position : " + position + " , selectedPosition : " + currentItem);
        // Stored before the helpers run because each of them reads the field; with a null model,
        // setTitleInfo, setIconClick and loadCovers log and return, while initView still resets
        // the player UI.
        mNewsModel = newsModel;
        initView();
        setTitleInfo();
        setIconClick();
        setViewMarginWithBavBar(0);
        setSafeInsets();
        loadCovers(position);
    }

    /**
     * Reset on every bind because a recycled holder would otherwise keep the previous item's
     * clickable state and listeners.
     */
    private void setIconClick() {
        if (mNewsModel == null) {
            LogUtil.w(TAG, "mNewsModel is null, cannot share");
            return;
        }
        if (TextUtils.isEmpty(mNewsModel.getNewsUrl())) {
            // With no URL the listener is also cleared, so a listener left from an earlier item
            // cannot fire.
            getShareButton().setClickable(false);
            getShareButton().setOnClickListener(null);
            LogUtil.w(TAG, "newsUrl is empty, cannot share");
        } else {
            getShareButton().setClickable(true);
            // The lambda reads the mNewsModel field when the click happens, so it always acts on
            // the model bound at that moment.
            getShareButton().setOnClickListener(v -> {
                shareVideoToWeChat();
                CommonHiAnalyticToolsManager.getManager()
                        .dotEvent("3000", "11", "02", "02_04");
            });
        }
        // Liking is enabled whether or not a share URL exists; a single tap passes false as
        // isDoubleTap.
        getLikeButton().setClickable(true);
        getLikeButton().setOnClickListener(v -> {
            clickLikeButton(false);
            CommonHiAnalyticToolsManager.getManager()
                    .dotEvent("3000", "11", "02", "02_02");
        });
    }

    /**
     * Vertical information of set-up short video view
     */
    public void setTitleInfo() {
        if (mNewsModel == null) {
            LogUtil.w(TAG, "mNewsModel is null, cannot set Title");
            return;
        }
        if (!TextUtils.isEmpty(mNewsModel.getSource())) {
            // The source text is cleared when the source is empty.
            getVideoSource().setText("@" + mNewsModel.getSource());
        } else {
            getVideoSource().setText("");
        }
        // Video Title
        getVideoTitle().setText(mNewsModel.getNewsTitle());
        // Favorite
        boolean isLike = FavoriteDataManage.getInstance()
                .isContainsKey(ApplicationUtil.getInstance().getApplication(), mNewsModel);
        // The same color is set in both branches, so liked and unliked items differ only in the
        // icon.
        getTvLike().setTextColor(getColor(R.color.emui_text_primary_inverse));
        if (isLike) {
            setImgDrawable(getLikeIcon(), R.drawable.ic_small_video_like_on, R.drawable.ic_small_video_like_on_mirror);
            getLikeIcon().setChecked(true);
        } else {
            setImgDrawable(getLikeIcon(), R.drawable.ic_small_video_like, R.drawable.ic_small_video_like_mirror);
            getLikeIcon().setChecked(false);
        }
        // setShareButton
        setImgDrawable(getIvShare(), R.drawable.ic_small_video_share, R.drawable.ic_small_video_share_mirror);
        boolean hasShareUrl = !TextUtils.isEmpty(mNewsModel.getNewsUrl());
        // With a URL both icon and text are fully opaque (1); without one both drop to 0.38.
        getIvShare().setAlpha(hasShareUrl ? 1 : VIEWALPHA);
        getTvShare().setAlpha(!hasShareUrl ? VIEWALPHA : 1);
    }

    /**
     * Seek layout: the title becomes INVISIBLE, so it keeps its space and the bar does not shift,
     * while the like and share buttons become GONE and the timer takes their place.
     */
    @Override
    public void setSeekProgressView() {
        LogUtil.i(TAG, "setSeekProgressView");
        getVideoTitle().setVisibility(View.INVISIBLE);
        getLlSmallVideoPlayerTimer().setVisibility(View.VISIBLE);
        getLikeButton().setVisibility(View.GONE);
        getShareButton().setVisibility(View.GONE);
        getSeekBar().setThumb(ResourceUtil.getDrawable(R.drawable.small_video_seek_bar_thumb));
    }

    /**
     * Undoes setSeekProgressView; the timer here is INVISIBLE rather than GONE, so it still takes
     * space, unlike after initView.
     */
    @Override
    public void setNormalProgressView() {
        LogUtil.i(TAG, "setNormalProgressView");
        getVideoTitle().setVisibility(View.VISIBLE);
        getLlSmallVideoPlayerTimer().setVisibility(View.INVISIBLE);
        getLikeButton().setVisibility(View.VISIBLE);
        getShareButton().setVisibility(View.VISIBLE);
        getSeekBar().setThumb(ResourceUtil.getDrawable(R.drawable.small_video_seek_bar_thumb_normal));
    }

    @Override
    public void setProgress(int current, int total) {
        // Max is set before progress because SeekBar clamps progress to the current max. With an
        // old max of 100 and a call of (5000, 10000), setting progress first would store 100
        // instead of 5000.
        getSeekBar().setMax(total);
        getSeekBar().setProgress(current);
        getCurrentDuration().setText(SystemUtil.formatTime(current));
        getTotalDuration().setText(SystemUtil.formatTime(total));
    }

    /**
     * Set the view where the small video starts playing
     */
    public void setPlayingView() {
        LogUtil.i(TAG, "setPlayingView");
        // Passes state 2 to the player view, while initView passes 0.
        getSmallVideoPlayerView().refreshUi(2);
        getVideoTitle().setVisibility(View.VISIBLE);
        getLlSmallVideoPlayerTimer().setVisibility(View.INVISIBLE);
    }

    @Override
    public void initView() {
        LogUtil.i(TAG, "initView");
        // Clearing the timer and progress keeps a recycled holder from showing the previous
        // video's position.
        getSmallVideoPlayerView().refreshUi(0);
        getLlSmallVideoPlayerTimer().setVisibility(View.GONE);
        getSeekBar().setProgress(0);
    }

    /**
     * Adjust the left and right margins of the title area
     *
     * @param panelState Status of the panel
     */
    @Override
    public void setLeftAndRight(int panelState) {
        // Returns early without touching margins when the container is missing or not inside a
        // RelativeLayout, since only RelativeLayout.LayoutParams is updated here.
        if (mTitleAreaContainer == null) {
            LogUtil.w(TAG, "setLeftAndRight error, view is null ");
            return;
        }
        if (!(mTitleAreaContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            LogUtil.w(TAG, "setLeftAndRight error, LayoutParams is wrong ");
            return;
        }
        RelativeLayout.LayoutParams relativeLayoutParams =
                (RelativeLayout.LayoutParams) mTitleAreaContainer.getLayoutParams();
        Resources resources = ApplicationUtil.getInstance().getApplication().getResources();
        // On this path the margins are applied inside the isNavBottom callback, not before
        // setLeftAndRight returns. The start margin is ui_48_dp and the end margin is ui_36_dp,
        // plus the landscape navigation bar height when the bar is shown, is not at the bottom,
        // and panelState is 0 or 1.
        if (DeviceManagerUtils.isTabletOrTahitiExpand()) {
            ScreenUiUtils.isNavBottom(ApplicationUtil.getInstance().getApplication(), isBottom -> {
                int defaultSafeLeft = resources.getDimensionPixelSize(R.dimen.ui_48_dp);
                int saferightEx = resources.getDimensionPixelSize(R.dimen.ui_36_dp);
                int safeRight = saferightEx;
                if (!isBottom && ScreenUiUtils.isNavigationBarShown()
                        && (panelState == 1 || panelState == 0)) {
                    safeRight = safeRight + Utils.getNavigationBarHeight(
                            ApplicationUtil.getInstance().getApplication(), Configuration.ORIENTATION_LANDSCAPE);
                }
                relativeLayoutParams.setMarginStart(defaultSafeLeft);
                relativeLayoutParams.setMarginEnd(safeRight);
                mTitleAreaContainer.setLayoutParams(relativeLayoutParams);
            });
        } else {
            // Otherwise both sides use the same dialog-bottom dimension, so the title area is
            // inset evenly.
            int defaultSafeLeft = resources.getDimensionPixelSize(R.dimen.emui_dimens_dialog_bottom);
            int defaultSafeRight = resources.getDimensionPixelSize(R.dimen.emui_dimens_dialog_bottom);
            relativeLayoutParams.setMarginStart(defaultSafeLeft);
            relativeLayoutParams.setMarginEnd(defaultSafeRight);
            mTitleAreaContainer.setLayoutParams(relativeLayoutParams);
        }
    }

    /**
     * Applies mSafeInsetsLeft to both the start and end margins of the bottom toolbar, so it is
     * inset by the same amount on both sides.
     */
    private void setSafeInsets() {
        if (mShortVideoBottomToolbar == null) {
            return;
        }
        if (!(mShortVideoBottomToolbar.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams relativeLayoutParams =
                (RelativeLayout.LayoutParams) mShortVideoBottomToolbar.getLayoutParams();
        relativeLayoutParams.setMarginStart(mSafeInsetsLeft);
        relativeLayoutParams.setMarginEnd(mSafeInsetsLeft);
        mShortVideoBottomToolbar.setLayoutParams(relativeLayoutParams);
    }

    /**
     * Load the cover of the small video
     *
     * @param position Position
     */
    public void loadCovers(int position) {
        if (mNewsModel == null) {
            LogUtil.w(TAG, "mNewsModel is null, cannot loadCovers");
            return;
        }
        // The last argument is true only for the item at position 0 while DiscoverGuide still
        // needs to be shown.
        ViewUtils.setSmallVideoImage(ApplicationUtil.getInstance().getApplication(),
                getSmallVideoPlayerView().getVideoCover(), mNewsModel.getPic1(),
                DiscoverGuide.getInstance().isNeedShow() && position == 0);
    }

    /**
     * Clicked to share the small video to WeChat
     */
    private void shareVideoToWeChat() {
        // Sharing is also refused while the guide is showing, not only when the model is null.
        if (mNewsModel == null || DiscoverGuide.getInstance().isNeedShow()) {
            LogUtil.e(TAG, "mNewsModel == null, unSupport share");
            return;
        }
        if (mOnShareViewClickListener != null) {
            mOnShareViewClickListener.onShareViewClick();
        }
    }

    /**
     * Clicked to like the small video
     *
     * @param isDoubleTap Whether it is double click
     */
    private void clickLikeButton(boolean isDoubleTap) {
        // Taps that Utils.isFastClick reports as too quick are dropped before any state changes.
        if (Utils.isFastClick()) {
            return;
        }
        // A favorite needs a non-empty news id, and likes are blocked while the guide is showing.
        if (mNewsModel == null || TextUtils.isEmpty(mNewsModel.getNewsId()) || DiscoverGuide.getInstance()
                .isNeedShow()) {
            LogUtil.e(TAG, "mNewsModel == null, unSupport save Like info.");
            return;
        }
        // Java binds && tighter than ||, so the second condition reads (single tap and not stored)
        // or (double tap and icon unchecked). Branch one, a single tap on a checked icon whose
        // item is not stored, only unchecks the icon so it matches the store. Branch two checks
        // and animates the icon, then adds the item if the count is under the limit: for example,
        // a single tap with nothing stored and an unchecked icon. Branch three, a single tap on a
        // stored item, unchecks it and deletes it. A double tap on a checked icon changes nothing.
        boolean isLike = FavoriteDataManage.getInstance()
                .isContainsKey(ApplicationUtil.getInstance().getApplication(), mNewsModel);
        if (!isDoubleTap && !isLike && getLikeIcon().isChecked()) {
            setImgDrawable(getLikeIcon(), R.drawable.ic_small_video_like, R.drawable.ic_small_video_like_mirror);
            getLikeIcon().setChecked(false);
            getTvLike().setTextColor(getColor(R.color.emui_text_primary_inverse));
        } else if ((!isDoubleTap) && (!isLike) || (isDoubleTap) && (!getLikeIcon().isChecked())) {
            setImgDrawable(getLikeIcon(), R.drawable.ic_small_video_like_on,
                    R.drawable.ic_small_video_like_on_mirror);
            getLikeIcon().showAnim();
            getLikeIcon().setChecked(true);
            getTvLike().setTextColor(getColor(R.color.emui_text_primary_inverse));
            // 判断是否超出最大值
            if (FavoriteDataManage.getInstance()
                    .getCountNotDelete(ApplicationUtil.getInstance().getApplication())
                    < FavoriteDataManage.getInstance().getMaxNumberLimit()) {
                FavoriteDataManage.getInstance()
                        .addOrUpdate(ApplicationUtil.getInstance().getApplication(), mNewsModel);
            }
        } else if (!isDoubleTap) {
            setImgDrawable(getLikeIcon(), R.drawable.ic_small_video_like, R.drawable.ic_small_video_like_mirror);
            getLikeIcon().setChecked(false);
            getTvLike().setTextColor(getColor(R.color.emui_text_primary_inverse));
            FavoriteDataManage.getInstance()
                    .delete(ApplicationUtil.getInstance().getApplication(), mNewsModel);
        }
    }

    /**
     * Picks the mirror drawable when Utils.isMirrorLanguage() is true and the normal one
     * otherwise; used for both the like and share icons.
     */
    private void setImgDrawable(ImageView imageView, int ic, int icMirror) {
        if (Utils.isMirrorLanguage()) {
            imageView.setImageResource(icMirror);
        } else {
            imageView.setImageResource(ic);
        }
    }

    /**
     * Falls back to Color.BLACK when no Application is available, so callers always get a color.
     */
    private static int getColor(int colorId) {
        Application application = ApplicationUtil.getInstance().getApplication();
        if (application == null) {
            return Color.BLACK;
        }
        return ContextCompat.getColor(application, colorId);
    }

    /**
     * Click to display Love on screen and save
     *
     * @param x             x coordinates of the displayed like logo
     * @param y             y coordinates of the displayed like logo
     * @param containerView View
     */
    public void addLikeView(int x, int y, ViewGroup containerView) {
        if (getSmallVideoPlayerView() == null) {
            return;
        }
        // Stays true unless a model is bound and already stored, so the like step runs only for
        // items not yet liked; a null model reaches clickLikeButton, which returns early, and the
        // heart is still shown.
        boolean isNewsModelNull = true;
        if (mNewsModel != null && FavoriteDataManage.getInstance()
                .isContainsKey(ApplicationUtil.getInstance().getApplication(), mNewsModel)) {
            isNewsModelNull = false;
        }
        if (isNewsModelNull) {
            clickLikeButton(true);
        }
        ImageView imageView = new ImageView(ApplicationUtil.getInstance().getApplication());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The heart is centred on x. For example, with a drawable width of 100, x = 300 and a
        // player width of 1080, the start margin is 250 and the end margin is 1080 - 350 = 730.
        int width = ResourceUtil.getDrawable(R.drawable.ic_double_like).getIntrinsicWidth();
        int marginLeft = x - (width >> 1);
        int marginRight = getSmallVideoPlayerView().getWidth() - (marginLeft + width);
        imageView.setImageResource(R.drawable.ic_double_like);

        // In a mirrored layout the heart is aligned to the parent end and the two margins are
        // swapped, which keeps it at the same physical x.
        if (Utils.isMirrorLanguage()) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.setMarginEnd(marginLeft);
            layoutParams.setMarginStart(marginRight);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.setMarginStart(marginLeft);
            layoutParams.setMarginEnd(marginRight);
        }
        // The intrinsic width is also used as the height, so the heart's bottom edge sits at about
        // y.
        layoutParams.topMargin = y - width;
        imageView.setLayoutParams(layoutParams);
        containerView.addView(imageView);
        playAnim(imageView, containerView);
    }

    /**
     * All animators start together through with(), and their start delays set the order. At once
     * the rotation (duration 0) applies the random tilt and the head scale shrinks the heart over
     * 140 ms. At 400 ms it grows, fades and rises for 450 ms, so the effect lasts about 850 ms.
     * The end scale starts after the head scale ends, so the two never write scaleX or scaleY at
     * the same time; changing these timings could make them overlap.
     */
    private void playAnim(View likeImageView, ViewGroup containerView) {
        AnimatorSet animatorSet = new AnimatorSet();
        int randomIndex = new SecureRandom().nextInt(RANDOMDEGREES.length);
        animatorSet.play(createRotationAnim(likeImageView, "rotation", RANDOMDEGREES[randomIndex]))
                .with(createHeadScaleAnim(likeImageView, "scaleX"))
                .with(createHeadScaleAnim(likeImageView, "scaleY"))
                .with(createEndScaleAnim(likeImageView, "scaleX"))
                .with(createEndScaleAnim(likeImageView, "scaleY"))
                .with(createAlpaAmin(likeImageView, "alpha"))
                .with(createTranslateAnim(likeImageView, "TranslationY"));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removal is posted to the container so the view is taken out on a later
                // message-loop pass, not inside the animator callback.
                containerView.post(() -> containerView.removeView(likeImageView));
            }
        });
        animatorSet.start();
    }

    public TextView getVideoTitle() {
        return mVideoTitle;
    }

    public TextView getVideoSource() {
        return mVideoSource;
    }

    /**
     * The overridden getters give the base holder access to the views found in the constructor.
     */
    @Override
    public LinearLayout getShareButton() {
        return mShareButton;
    }

    public ImageView getIvShare() {
        return mIvShare;
    }

    public View getInfoLayerView() {
        return mInfoLayerView;
    }

    public TextView getTvShare() {
        return mTvShare;
    }

    public ShineButton getLikeIcon() {
        return mLikeIcon;
    }

    @Override
    public LinearLayout getLikeButton() {
        return mLikeButton;
    }

    @Override
    public SmallVideoPlayerView getSmallVideoPlayerView() {
        return mSmallVideoPlayerView;
    }

    public TextView getTvLike() {
        return mTvLike;
    }

    @Override
    public TextView getCurrentDuration() {
        return mCurrentDuration;
    }

    public TextView getTotalDuration() {
        return mTotalDuration;
    }

    @Override
    public SeekBar getSeekBar() {
        return mSeekBar;
    }

    public LinearLayout getLlSmallVideoPlayerTimer() {
        return mSmallVideoPlayerTimer;
    }

    /**
     * Scales from 1 down to 0.7, then back up to 0.75, over 140 ms with no delay;
     * createEndScaleAnim starts from 0.75, where this one ends.
     */
    private ObjectAnimator createHeadScaleAnim(View likeImageView, String keyPropertyName) {
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(likeImageView, keyPropertyName, 1, 0.7f, 0.75f);
        objectAnimator.setInterpolator(new CubicBezierInterpolator(
                CUB_INTERPOLATOR_CX1, CUB_INTERPOLATOR_CY1, CUB_INTERPOLATOR_CX2, CUB_INTERPOLATOR_CY2));
        objectAnimator.setStartDelay(0);
        objectAnimator.setDuration(140);
        return objectAnimator;
    }

    /**
     * Starts at 400 ms and grows from 0.75 to 1.2 over 450 ms, together with the fade and the
     * rise.
     */
    private ObjectAnimator createEndScaleAnim(View likeImageView, String keyPropertyName) {
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(likeImageView, keyPropertyName, 0.75f, 1.2f);
        objectAnimator.setInterpolator(new FastOutSlowInInterpolator());
        objectAnimator.setStartDelay(400);
        objectAnimator.setDuration(450);
        return objectAnimator;
    }

    /**
     * Fades from fully opaque to transparent over the same 400 ms delay and 450 ms window as the
     * end scale.
     */
    private ObjectAnimator createAlpaAmin(View likeImageView, String keyPropertyName) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(likeImageView, keyPropertyName, 1, 0);
        objectAnimator.setInterpolator(new CubicBezierInterpolator(CUB_INTERPOLATOR_CX1, CUB_INTERPOLATOR_CY1,
                CUB_INTERPOLATOR_CX2, CUB_INTERPOLATOR_CY2));
        objectAnimator.setStartDelay(400);
        objectAnimator.setDuration(450);
        return objectAnimator;
    }

    /**
     * With a duration of 0 the tilt is applied as soon as the set starts; only the end value is
     * given, so the animator starts from the view's current rotation.
     */
    private ObjectAnimator createRotationAnim(View likeImageView, String keyPropertyName, int degrees) {
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(likeImageView, "rotation", degrees);
        objectAnimator.setStartDelay(0);
        objectAnimator.setDuration(0);
        objectAnimator.setInterpolator(new FastOutSlowInInterpolator());
        return objectAnimator;
    }

    /**
     * Moves the heart 500 pixels upward over the same late window, so it drifts up while it fades.
     */
    private ObjectAnimator createTranslateAnim(View likeImageView, String keyPropertyName) {
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(likeImageView, "TranslationY", 0, -500);
        objectAnimator.setInterpolator(new FastOutSlowInInterpolator());
        objectAnimator.setStartDelay(400);
        objectAnimator.setDuration(450);
        return objectAnimator;
    }

    /**
     * 分享布局监听器
     * @param onShareViewClickListener 分享布局监听器
     */
    public void setShareViewClickListener(SmallVideoPlayerAdapter.OnShareViewClickListener onShareViewClickListener) {
        // The listener is read only when a share click happens, so it can be set before or after
        // binding.
        this.mOnShareViewClickListener = onShareViewClickListener;
    }

    /**
     * This holder supplies no native ad view, so callers through AdPpsNative get null.
     */
    @Override
    public PPSNativeView getPpsNativeView() {
        return null;
    }
}
