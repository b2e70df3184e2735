/*
 * Plays one small video inside a TextureView through the shared SmallVideoPlayer singleton, and
 * switches between cover, playing, paused and network-error looks. After initData stores the URL,
 * play starts createPlayer. If the player process is up, createPlayer works on a pool thread to
 * rebuild the player, then returns to the UI thread to attach the TextureView. Otherwise it queues
 * a delayed handler message that carries a wait count. refreshUi moves a status onto the UI thread
 * and shows or hides the cover, texture, play icon and error text. resizeVideoTextureView fits the
 * texture to the video's aspect ratio, and it needs the texture already added to its container.
 */
package com.huawei.mirror.discover.video.smallvideo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.commonlib.util.LogUtil;
import com.huawei.commonlib.util.UiUtil;
import com.huawei.mirror.discover.R;
import com.huawei.mirror.discover.model.NewsModel;
import com.huawei.mirror.discover.util.NewsUtil;
import com.huawei.mirror.discover.util.ScreenUiUtils;
import com.huawei.mirror.discover.util.ThreadPoolManager;
import com.huawei.mirror.discover.util.ViewUtils;
import com.huawei.mirror.discover.video.smallvideo.player.SmallVideoPlayer;

import java.util.Locale;

public class SmallVideoPlayerView extends RelativeLayout implements Handler.Callback {
    private static final String TAG = "SmallVideoPlayerView";

    private static final int MESSAGE_WHAT_CREATE_PLAYER = 106;

    /**
     * Caps the wait count: createPlayer queues a message only while arg is below 20, so with 200
     * ms per message that covers at most about 4 seconds.
     */
    private static final int MESSAGE_ARG_MAX_TIMES = 20;

    private static final int MESSAGE_DELAY_TIME = 200;

    /**
     * Used as the delay before resizeVideoTextureView applies its new layout params.
     */
    private static final int MESSAGE_CREATE_PLAYER_DELAY_TIME_MILLIS = 10;

    private static final int STATUS_COVER = 0;

    private static final int STATUS_PLAYING = 2;

    private static final int STATUS_PAUSE = 3;

    private static final int STATUS_NET_ERROR_WITH_COVER = 5;

    private Context mContext;

    private String mVideoUrl;

    private RelativeLayout mTextureViewContainer;

    private TextureView mTextureView;

    private ImageView mVideoCover;

    private ImageView mSmallPlay;

    private TextView mNetErrorView;

    /**
     * Bound to the main looper with this view as its callback, so queued create-player messages
     * arrive on the UI thread.
     */
    private Handler mHandler;

    /**
     * Last status passed to refreshUi; it is written inside the UI-thread runnable, and values
     * other than 0, 2, 3 and 5 are stored without changing any view.
     */
    private int mStatus = STATUS_COVER;

    public SmallVideoPlayerView(Context context) {
        this(context, null);
    }

    public SmallVideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallVideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        init();
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.small_video_player_layout, this);
        mVideoCover = view.findViewById(R.id.small_video_cover);
        mTextureViewContainer = view.findViewById(R.id.texture_view_container);
        mSmallPlay = view.findViewById(R.id.small_video_play);
        mNetErrorView = view.findViewById(R.id.network_err_text);
        // This TextureView has no layout params until addTextureView puts it in the container, so
        // resizing before that only logs.
        mTextureView = new TextureView(context);
    }

    private void init() {
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Readjust the size of textureView according to the width and height of the video and
     * the width and height of the screen ,make the video appear manners.
     *
     * @param videoWidth videoWidth
     * @param videoHeight videoHeight
     */
    public void resizeVideoTextureView(int videoWidth, int videoHeight) {
        // Fits the video inside the screen width and a height 50dp less than the screen, keeping
        // the aspect ratio. The side whose ratio to the screen is larger fills the screen. For
        // example, a 720x1280 video on 1080x1800 gives 1280/1800 ≈ 0.711, which is more than
        // 720/1080 ≈ 0.667, so the height is 1800 and the width is 1800*0.5625 = 1012.
        int screenWidth = ScreenUiUtils.getRealScreenWidth();

        // Usable height is the screen height minus 50dp
        int screenHeight = ScreenUiUtils.getRealScreenHeight() - (int) (UiUtil.dp2px(50));

        // Zero or negative sizes would make the ratios below divide by zero or give negative
        // sizes, so they are logged and ignored.
        if (mTextureView == null || videoWidth <= 0 || videoHeight <= 0 || screenWidth <= 0
                || screenHeight <= 0) {
            LogUtil.w(TAG, String.format(Locale.ENGLISH, "resizeVideoTextureView invalid params %d %d %d %d",
                    videoWidth, videoHeight, screenWidth, screenHeight));
            return;
        }
        ViewGroup.LayoutParams layoutParams = mTextureView.getLayoutParams();
        if (layoutParams == null) {
            LogUtil.w(TAG, String.format(Locale.ENGLISH, "resizeVideoTextureView invalid layoutParams %d %d %d %d",
                    videoWidth, videoHeight, screenWidth, screenHeight));
            return;
        }
        if ((float) videoHeight / (float) screenHeight > (float) videoWidth / (float) screenWidth) {
            layoutParams.height = screenHeight;
            // Float math truncated to int; a fractional pixel is dropped.
            layoutParams.width = (int) ((float) screenHeight * ((float) videoWidth / (float) videoHeight));
        } else {
            layoutParams.width = screenWidth;
            // For example, a 1920x1080 video on a 1080-wide screen gives width 1080 and height
            // 1080*1080/1920 = 607.
            layoutParams.height = (int) ((float) screenWidth * ((float) videoHeight / (float) videoWidth));
        }
        // Centering keeps the fitted texture in the middle of the full-size container.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        // A local copy keeps the delayed task on this texture even if removeTextureView clears the
        // field before it runs.
        TextureView textureView = mTextureView;
        postDelayed(() -> {
            textureView.setLayoutParams(layoutParams);
            textureView.requestLayout();
        }, MESSAGE_CREATE_PLAYER_DELAY_TIME_MILLIS);
    }

    /**
     * Add TextureView.
     */
    public void addTextureView() {
        // Adds the current TextureView, creating a new one if removeTextureView cleared it, to
        // fill the container.
        if (mTextureViewContainer == null) {
            LogUtil.w(TAG, "addTextureView mTextureViewContainer is null");
            return;
        }
        if (mTextureView == null) {
            mTextureView = new TextureView(mContext);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        try {
            mTextureViewContainer.addView(mTextureView, params);
        } catch (IllegalStateException e) {
            try {
                mTextureViewContainer.removeAllViews();
                mTextureViewContainer.addView(mTextureView, params);
            } catch (IllegalStateException | IllegalArgumentException ignored) {
                LogUtil.e(TAG, "addTextureView IllegalStateException");
            }
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "addTextureView IllegalArgumentException");
        }
    }

    /**
     * Remove TextureView.
     */
    public void removeTextureView() {
        // After this, addTextureView builds a new TextureView, because the old reference is
        // dropped.
        if (mTextureViewContainer != null) {
            mTextureViewContainer.removeAllViews();
        }
        mTextureView = null;
    }

    /**
     * init data.
     *
     * @param context context
     * @param newsModel newsModel
     * @param position position
     * @param channelId channelId
     */
    public void initData(Context context, NewsModel newsModel, int position, String channelId) {
        mVideoUrl = newsModel.getVideoUrl();
        // The native ad's download URL is the value createPlayer later gives to setDataSource;
        // newsModel and its native ad and video info must be non-null or this throws.
        mVideoUrl = newsModel.getNativeAd().getVideoInfo().getVideoDownloadUrl();
    }

    /**
     * play video.
     */
    public void play() {
        LogUtil.i(TAG, "play start");
        // If the shared player reports playing, no new player is built, whichever view started it.
        if (SmallVideoPlayer.getInstance().isPlaying()) {
            return;
        }
        createPlayer(0);
    }

    /**
     * arg counts how many delayed waits have been queued, starting at 0 from play.
     */
    private void createPlayer(int arg) {
        if (NewsUtil.getIsPlayerProcessStartUp()) {
            ThreadPoolManager.getInstance().submitRunnable(() -> {
                LogUtil.i(TAG, "createPlayer start runnable");
                Thread.currentThread().setName("createPlayer");
                // The singleton is released first so that any player from an earlier view is torn
                // down before this view registers and sets its own data source.
                SmallVideoPlayer.getInstance().release();
                SmallVideoPlayer.getInstance().setVideoAdView(this);
                SmallVideoPlayer.getInstance().createPlayer();
                SmallVideoPlayer.getInstance().setDataSource(mVideoUrl, false);
                LogUtil.i(TAG, "createPlayer mVideoUrl \uff1a " + mVideoUrl);
                // View changes must happen on the main thread, so adding the texture and handing
                // it to the player are posted there after the data source is set.
                ViewUtils.runOnUiThread(() -> {
                    addTextureView();
                    SmallVideoPlayer.getInstance().setTextureView(mTextureView);
                });
            });
        } else {
            if (arg < MESSAGE_ARG_MAX_TIMES) {
                LogUtil.i(TAG, "createPlayer start wait,waitCount:" + arg);
                if (arg == 0) {
                    // A fresh request, with count 0, drops waits still queued from an earlier play
                    // call, so only one chain is pending.
                    mHandler.removeMessages(MESSAGE_WHAT_CREATE_PLAYER);
                }
                Message message = Message.obtain();
                // The wait count goes in arg1 so the next step can see how many waits have passed.
                message.arg1 = arg;
                message.what = MESSAGE_WHAT_CREATE_PLAYER;
                mHandler.sendMessageDelayed(message, MESSAGE_DELAY_TIME);
            }
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    /**
     * update the ui.
     */
    public void refreshUi(int status) {
        LogUtil.i(TAG, "refreshUi start,status:" + status);
        // Callers may be on any thread; the status is stored and applied only inside the UI-thread
        // runnable.
        ViewUtils.runOnUiThread(() -> {
            this.mStatus = status;
            switch (mStatus) {
                case STATUS_COVER:
                    corverStatus();
                    break;
                case STATUS_PAUSE:
                    pauseStatus();
                    break;
                case STATUS_PLAYING:
                    playingStatus();
                    break;
                case STATUS_NET_ERROR_WITH_COVER:
                    netErrorWithCoverStatus();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Cover only: the texture and its container are hidden, the play icon and error text are
     * hidden too.
     */
    private void corverStatus() {
        // The texture may be null after removeTextureView, so it is checked; the other views come
        // from the inflated layout and are used directly.
        if (getTextureView() != null) {
            getTextureView().setVisibility(GONE);
        }
        getTextureViewContainer().setVisibility(GONE);
        getVideoCover().setVisibility(VISIBLE);
        getSmallVideoPlayer().setVisibility(GONE);
        getNetErrorView().setVisibility(GONE);
    }

    private void playingStatus() {
        if (getTextureView() != null) {
            getTextureView().setVisibility(VISIBLE);
        }
        getTextureViewContainer().setVisibility(VISIBLE);
        getVideoCover().setVisibility(GONE);
        getSmallVideoPlayer().setVisibility(GONE);
        getNetErrorView().setVisibility(GONE);
    }

    /**
     * Paused keeps the last video frame visible and shows the play icon over it.
     */
    private void pauseStatus() {
        if (getTextureView() != null) {
            getTextureView().setVisibility(VISIBLE);
        }
        getTextureViewContainer().setVisibility(VISIBLE);
        getVideoCover().setVisibility(GONE);
        getSmallVideoPlayer().setVisibility(VISIBLE);
        getNetErrorView().setVisibility(GONE);
    }

    /**
     * Same as the cover state but also shows the network-error text.
     */
    private void netErrorWithCoverStatus() {
        if (getTextureView() != null) {
            getTextureView().setVisibility(GONE);
        }
        getTextureViewContainer().setVisibility(GONE);
        getVideoCover().setVisibility(VISIBLE);
        getSmallVideoPlayer().setVisibility(GONE);
        getNetErrorView().setVisibility(VISIBLE);
    }

    public RelativeLayout getTextureViewContainer() {
        return mTextureViewContainer;
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    public ImageView getVideoCover() {
        return mVideoCover;
    }

    public ImageView getSmallVideoPlayer() {
        return mSmallPlay;
    }

    public TextView getNetErrorView() {
        return mNetErrorView;
    }
}
