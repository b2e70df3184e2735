/*
 * Runs a vertically paged feed of short videos, video ads and picture ads, and plays one item at a
 * time through the shared SmallVideoPlayer singleton. The presenter fills the adapter through
 * showLoadedVideos and showLoadedFailed. The layout manager's page callbacks release the old page
 * and call switchVideoToPlay for the new one, and createPlayer hands a SmallVideoPlayerPlayTask to
 * a thread pool, which rebuilds the player and attaches a texture view on the UI thread. Player
 * callbacks and worker threads talk to a main-looper Handler through numbered messages.
 * mCurPlayPos and mDataLoaded are shared state that lifecycle, sliding and the switch event act
 * on.
 */
package com.huawei.mirror.discover.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.commonlib.BaseFragment;
import com.huawei.commonlib.analytic.CommonHiAnalyticToolsManager;
import com.huawei.commonlib.event.DiscoverSwitchEvent;
import com.huawei.commonlib.util.ApplicationUtil;
import com.huawei.commonlib.util.LogUtil;
import com.huawei.commonlib.util.ResourceUtil;
import com.huawei.commonlib.util.SystemUiUtil;
import com.huawei.commonlib.util.SystemUtil;
import com.huawei.mirror.discover.DiscoverApplication;
import com.huawei.mirror.discover.R;
import com.huawei.mirror.discover.model.HiAdModel;
import com.huawei.mirror.discover.model.NewsModel;
import com.huawei.mirror.discover.slide.SlideDownListener;
import com.huawei.mirror.discover.util.DeviceManagerUtils;
import com.huawei.mirror.discover.util.NetworkUtils;
import com.huawei.mirror.discover.util.NewsUtil;
import com.huawei.mirror.discover.util.ShareContent;
import com.huawei.mirror.discover.util.TargetManager;
import com.huawei.mirror.discover.util.ThreadPoolManager;
import com.huawei.mirror.discover.util.ToastUtils;
import com.huawei.mirror.discover.util.Utils;
import com.huawei.mirror.discover.video.smallvideo.ad.SmallVideoAdHelper;
import com.huawei.mirror.discover.video.smallvideo.ad.SmallVideoAdUtil;
import com.huawei.mirror.discover.video.smallvideo.audio.AudioFocusListener;
import com.huawei.mirror.discover.video.smallvideo.audio.AudioFocusManager;
import com.huawei.mirror.discover.video.smallvideo.more.CommonMoreDialogActionCallBack;
import com.huawei.mirror.discover.video.smallvideo.more.MoreDialog;
import com.huawei.mirror.discover.video.smallvideo.more.MoreInfo;
import com.huawei.mirror.discover.video.smallvideo.player.IVideoPlayerListener;
import com.huawei.mirror.discover.video.smallvideo.player.SmallVideoPlayer;
import com.huawei.mirror.discover.video.smallvideo.player.SmallVideoPlayerBaseViewHolder;
import com.huawei.mirror.discover.video.smallvideo.player.SmallVideoPlayerContract;
import com.huawei.mirror.discover.video.smallvideo.player.SmallVideoPlayerPresenter;
import com.huawei.mirror.discover.video.smallvideo.preloader.SmallVideoPlayerPreloader;
import com.huawei.mirror.discover.video.smallvideo.recycleview.OnSmallVideoPlayerPagerListener;
import com.huawei.mirror.discover.video.smallvideo.recycleview.SmallVideoPlayerAdapter;
import com.huawei.mirror.discover.video.smallvideo.recycleview.SmallViewPlayerLayoutManager;
import com.huawei.mirror.discover.video.smallvideo.recycleview.VideoRecyclerView;
import com.huawei.mirror.discover.video.smallvideo.view.SmallVideoPlayerView;
import com.huawei.mirror.discover.video.smallvideo.viewholder.FootViewHolder;
import com.huawei.mirror.discover.video.smallvideo.viewholder.SmallVideoAdViewHolder;
import com.huawei.mirror.discover.video.smallvideo.viewholder.SmallVideoPicViewHolder;
import com.huawei.mirror.discover.video.smallvideo.viewholder.SmallVideoPlayerViewHolder;
import com.huawei.mirror.discover.widget.refresh.RefreshLayout;
import com.huawei.mirror.discover.widget.refresh.RefreshLayoutListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts in three roles. It is the presenter's view, it is the callback for mHandler's numbered
 * messages, and it is the gesture listener that turns a downward drag at the top of the list into
 * slide-down calls on a host activity that implements SlideDownListener.
 */
public class DiscoverRecommendFragment extends BaseFragment implements SmallVideoPlayerContract.View, Handler.Callback,
        DiscoverGesture.DiscoverGestureListener {

    private static final String TAG = "DiscoverRecommendFragment";

    /**
     * Compared with the running application's package name in setShareViewClickListener. A match
     * opens the in-app MoreDialog share sheet, and any other package falls back to the system
     * share chooser built in shareMore.
     */
    private static final String NEW_PACKAGE_NAME = "com.huawei.mirror";

    /**
     * showBottomToast does nothing until the adapter holds at least this many models. With exactly
     * 200 loaded, landing on index 199 shows the no-more toast, while index 198 or a list of 150
     * models shows nothing.
     */
    private static final int TO_LOAD_MAX = 200;

    private static final int REFRESH_DELAY_TIME = 50;

    /**
     * Delay in milliseconds passed to finishRefresh together with the content-updated text after a
     * refresh that returned at least one row.
     */
    private static final long DELAYED_EXECUTION_FINISH = 500L;

    /**
     * One thread is enough for the progress executor, because its task only posts message 103 and
     * the real work runs on the main thread.
     */
    private static final int CORE_POOL_SIZE = 1;

    private static final int TWO = 2;

    /**
     * Double-tap window in milliseconds. A first tap queues message 113 this far ahead, and a
     * second tap inside the window cancels 113, sends a like (112) at once and queues 114 this far
     * ahead to reset the count.
     */
    private static final long STOP_DELAY_TIME = 300L;

    private View mainLayout;

    private RefreshLayout refreshLayout;

    private SmallViewPlayerLayoutManager viewPagerLayoutManager;

    private SmallVideoPlayerPresenter mSmallVideoPlayerPresenter;

    private SmallVideoPlayerAdapter mSmallVideoPlayerAdapter;

    private VideoRecyclerView mSmallVideoPlayerRecyclerView;

    /**
     * Non-null only while progress ticks are running. startProgressService creates it only when it
     * is null and shutdownProgressService sets it back to null, so repeated start calls never
     * stack executors.
     */
    private ScheduledExecutorService mProgressService;

    /**
     * Position whose player was last attached on the UI thread by startPlayTask, or set directly
     * for ads and pictures. It is -1 after release. Callbacks compare it with the adapter's
     * current play position to drop events that belong to a video the user has already left.
     */
    private int mCurPlayPos = -1;

    /**
     * Cleared the first time the footer binds. Afterwards the bind listener only adds a log line
     * for it.
     */
    private boolean mIsFirstEntering = true;

    /**
     * Set to the current time on each doResume that gets past its visibility, support and sliding
     * checks.
     */
    private long mLastResumeTime = 0;

    /**
     * Snapshot of whether playback was running when doPause, refresh or the switch event stopped
     * it. setPlayState reads it on resume to choose between start and pause. doPause forces it
     * true for an ad item, so the ad is started again on resume.
     */
    private boolean mIsPlaying = false;

    /**
     * Guard for doPause, so that onPause followed by onHiddenChanged(true) pauses the player and
     * snapshots mIsPlaying only once. Only doResume clears it.
     */
    private boolean mIsAlreadyPause = false;

    /**
     * Main-looper handler whose messages go to handleMessage. It is created in onViewCreated after
     * the support check, so on the unsupported layout it stays null, which is why onDestroy tests
     * it.
     */
    private Handler mHandler;

    private Rect mSafeInsets;

    /**
     * Adapter position of the last regular video selected in switchVideoToPlay. Ad and picture
     * selections leave it unchanged.
     */
    private int mLastPlayVideoPosition = 0;

    private boolean mIsHidden;

    /**
     * Keeps the fragment's flag and the player singleton's flag in step. onStop and
     * onHiddenChanged write mIsHidden directly instead of calling this.
     */
    public void setIsHidden(boolean mIsHidden) {
        this.mIsHidden = mIsHidden;
        SmallVideoPlayer.getInstance().setIsHidden(mIsHidden);
    }

    private SlideDownListener mSlideDownListener;

    private CommonMoreDialogActionCallBack moreDialogActionCallBack;

    private TargetManager.Target mTarget;

    private AudioFocusManager mAudioFocusManager;

    /**
     * Number of taps counted in the current double-tap window. Messages 113 and 114,
     * pauseOrPlayVideo and onPageRelease reset it to 0.
     */
    private int mClickPlayerCount = 0;

    private boolean mIsChinaRegion;

    public static DiscoverRecommendFragment newInstance() {
        return new DiscoverRecommendFragment();
    }

    /**
     * Registers here and unregisters in onDestroy, so onDiscoverSwitchEvent keeps receiving events
     * while the view is hidden or paused.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * DiscoverApplication.isSupport chooses a placeholder layout. onViewCreated and doResume test
     * the same flag and skip all player setup when it is false.
     */
    @Override
    protected int getLayoutId() {
        if (!DiscoverApplication.isSupport) {
            return R.layout.fragment_discover_unsupport;
        }
        return R.layout.fragment_discover_recommend;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The order below matters. initView creates the adapter, presenter and layout manager that
        // setOnListeners registers on, and initHandler must exist before any player callback can
        // post a message.
        super.onViewCreated(view, savedInstanceState);
        if (!DiscoverApplication.isSupport) {
            return;
        }

        initView();
        initHandler();
        setOnListeners();
        initAudioFocus();

        mDiscoverGesture = new DiscoverGesture(getContext(), this);

        // The guide keeps method references to the shown and hidden callbacks. The shown callback
        // masks or unmasks the guide according to mDataLoaded, and the hidden callback starts
        // playback of the current item.
        DiscoverRecommendFragment fragment = this;
        DiscoverGuide.getInstance().initialize(
            getContext(),
            mRootView.findViewById(R.id.ft_discover_guild_view),
            fragment::onDiscoverGuideShown,
            fragment::onDiscoverGuideHidden
        );

        // Only a host that implements SlideDownListener gets the drag callbacks. Otherwise
        // onScroll returns false and the slide-down gestures have no effect.
        if (activity != null && activity instanceof SlideDownListener) {
            mSlideDownListener = (SlideDownListener) activity;
        }
    }

    @Override
    public void onResume() {
        LogUtil.i(TAG, "onResume");
        super.onResume();
        doResume();
    }

    @Override
    public void onPause() {
        LogUtil.i(TAG, "onPause");
        super.onPause();
        doPause();
    }

    /**
     * Hiding goes through doPause, so a hidden tab behaves like a paused one. Showing the tab
     * registers the WLAN listener again before doResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.i(TAG, "onHiddenChanged :" + hidden);
        this.mIsHidden = hidden;
        if (hidden) {
            doPause();
        } else {
            if (mSmallVideoPlayerPresenter != null) {
                mSmallVideoPlayerPresenter.registerWlanStateListener();
            }
            doResume();
        }
    }

    /**
     * Stops more than doPause does. Audio focus is given back, a not-played feedback is sent, and
     * the preloader pauses. The current player position becomes the start play time that
     * refreshProgress measures against before it clears the first-seek flag.
     */
    @Override
    public void onStop() {
        super.onStop();
        SmallVideoPlayer.getInstance().setIsHidden(true);
        mIsHidden = true;
        if (mAudioFocusManager != null) {
            mAudioFocusManager.abandonAudioFocus();
        }
        if (mSmallVideoPlayerPresenter != null) {
            mSmallVideoPlayerPresenter.sendVideoNotPlayFeedback(mSmallVideoPlayerAdapter, true, false);
        }
        SmallVideoPlayer.getInstance().pause();
        SmallVideoPlayerPreloader.getInstance().pausePreloaderCacheTask();
        SmallVideoPlayer.getInstance().setStartPlayTime(SmallVideoPlayer.getInstance().getVideoCurPosition());
    }

    /**
     * Double-tap messages are removed first. Presenter, adapter data, player and preloader are
     * then torn down. Only after that are the progress executor stopped and all remaining messages
     * dropped, so no late tick reaches a destroyed view.
     */
    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeMessages(113);
            mHandler.removeMessages(114);
        }
        if (mSmallVideoPlayerPresenter != null) {
            mSmallVideoPlayerPresenter.onDestroy();
        }
        if (mSmallVideoPlayerAdapter != null) {
            mSmallVideoPlayerAdapter.clearModelList();
        }
        if (mSmallVideoPlayerPresenter != null) {
            mSmallVideoPlayerPresenter.unregisterWlanStateListener();
        }
        SmallVideoPlayer.getInstance().destory();
        SmallVideoPlayerPreloader.getInstance().clearPreloaderTask();
        if (mHandler != null) {
            shutdownProgressService();
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showLoadedVideos(List<NewsModel> videos, boolean loadMore) {
        // The old size is read before addVideos, so itemCount is the number of new rows. Example:
        // 10 rows plus 5 loaded gives oldPosition 10, itemCount 5, and notifyItemRangeInserted(10,
        // 5). A refresh always starts from 0.
        int oldPosition = 0;
        if (loadMore) {
            oldPosition = mSmallVideoPlayerAdapter.getModelListSize();
        }

        mSmallVideoPlayerAdapter.addVideos(videos, loadMore);
        // Preloading is queued from the adapter's updated list before the RecyclerView is
        // notified, so caching can start while the insert is still posted.
        SmallVideoPlayerPreloader.getInstance().addPreloaderCache(mSmallVideoPlayerAdapter);

        final int itemCount = mSmallVideoPlayerAdapter.getModelListSize() - oldPosition;
        LogUtil.i(TAG, "showLoadedVideos oldPosition : " + oldPosition + " itemCount: " + itemCount);

        final int startPosition = oldPosition;
        if (itemCount > 0) {
            // Adapter notifications are posted to the RecyclerView rather than made inline. A
            // fresh load also sets mDataLoaded, scrolls to the top and unmasks the guide, which
            // onDiscoverGuideShown would otherwise keep masked.
            mSmallVideoPlayerRecyclerView.post(() -> {
                if (loadMore) {
                    mSmallVideoPlayerAdapter.notifyItemRangeInserted(startPosition, itemCount);
                } else {
                    mDataLoaded = true;
                    mSmallVideoPlayerRecyclerView.scrollTo(0, 0);
                    mSmallVideoPlayerAdapter.notifyDataSetChanged();
                    DiscoverGuide.getInstance().unmask();
                }
            });
        } else {
            // With no new rows, load-more shows a toast formatted with the count, which is zero
            // here. A refresh turns the footer into a click-to-load retry that shows loading and
            // calls refreshVideos, or shows the no-more toast when no footer is bound.
            if (loadMore) {
                ToastUtils.showToast(
                        Gravity.CENTER,
                        0,
                        -SystemUiUtil.getStatusBarHeight(getContext()) / 2,
                        getString(R.string.pull_down_refresh_new_content, itemCount),
                        2000
                );
            } else {
                if (mSmallVideoPlayerAdapter.getFootViewHolder() != null) {
                    mSmallVideoPlayerRecyclerView.post(() -> {
                        mSmallVideoPlayerAdapter.getFootViewHolder().showClickToLoadLayout(() -> {
                            mSmallVideoPlayerAdapter.getFootViewHolder().showSmallVideoLoading();
                            mSmallVideoPlayerPresenter.refreshVideos();
                        });
                    });
                } else {
                    ToastUtils.showToast(
                            Gravity.CENTER,
                            0,
                            -SystemUiUtil.getStatusBarHeight(getContext()) / 2,
                            getString(R.string.pull_down_refresh_no_more),
                            2000
                    );
                }
            }
        }

        // Load-more finishes with itemCount == 0 as its flag. A refresh always finishes with the
        // updated text after DELAYED_EXECUTION_FINISH, even when it brought no rows.
        if (loadMore) refreshLayout.finishLoadMore(itemCount == 0);
        else refreshLayout.finishRefresh(getString(R.string.content_updated), DELAYED_EXECUTION_FINISH);
    }

    /**
     * 加载失败时的提示
     *
     * @param errorCode  错误码
     * @param isLoadMore true表示加载更多
     */
    @Override
    public void showLoadedFailed(int errorCode, boolean isLoadMore) {
        LogUtil.i(TAG, "showLoadedFailed error code: " + errorCode);
        // An empty list gets a click-to-load retry in the footer when one is bound, since nothing
        // else is on screen. With content already shown only a toast appears: the network error
        // text for load-more, the no-more text for a refresh.
        if (mSmallVideoPlayerAdapter.getModelListSize() == 0) {
            if (mSmallVideoPlayerAdapter.getFootViewHolder() != null) {
                mSmallVideoPlayerRecyclerView.post(() -> {
                    mSmallVideoPlayerAdapter.getFootViewHolder().showClickToLoadLayout(() -> {
                        mSmallVideoPlayerAdapter.getFootViewHolder().showSmallVideoLoading();
                        mSmallVideoPlayerPresenter.refreshVideos();
                    });
                });
            } else {
                ToastUtils.showToast(
                        Gravity.CENTER,
                        0,
                        -SystemUiUtil.getStatusBarHeight(getContext()) / 2,
                        getString(R.string.pull_down_refresh_no_more),
                        2000
                );
            }
        } else {
            if (isLoadMore) {
                ToastUtils.showToast(
                        Gravity.CENTER,
                        0,
                        -SystemUiUtil.getStatusBarHeight(getContext()) / 2,
                        getString(R.string.discover_network_error),
                        2000
                );
            } else {
                ToastUtils.showToast(
                        Gravity.CENTER,
                        0,
                        -SystemUiUtil.getStatusBarHeight(getContext()) / 2,
                        getString(R.string.pull_down_refresh_no_more),
                        2000
                );
            }
        }

        // Both indicators are closed on every failure. Load-more gets true, and refresh gets no
        // text and no delay.
        if (isLoadMore) refreshLayout.finishLoadMore(true);
        else refreshLayout.finishRefresh(null, 0L);
    }

    @Override
    public void onTips() {
        // Shown only while the fragment is visible, so a background tab never shows the no-Wi-Fi
        // toast.
        if (isVisible()) ToastUtils.toastLongMsg(R.string.short_video_no_wifi_toast);
    }

    @Override
    public void wlanStateChanged() {
        // Acts only while visible and not sliding between screens. The mobile-network check runs
        // first. Then, if connected and no page has loaded yet, the footer shows loading and a
        // refresh starts, so a feed that was empty for lack of network fills once it returns.
        if (isVisible() && !mSliding) {
            showMobileNetworkTips();
            if (!NetworkUtils.isNetworkConnected(ApplicationUtil.getInstance().getApplication())) return;
            if (mDataLoaded == false && isVisible() && !mSliding) {
                if (mSmallVideoPlayerAdapter.getFootViewHolder() != null) {
                    mSmallVideoPlayerAdapter.getFootViewHolder().showSmallVideoLoading();
                }
                mSmallVideoPlayerPresenter.refreshVideos();
            }
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Every message, including 114, which only resets a counter, is dropped with false when
        // the adapter has no current holder.
        SmallVideoPlayerBaseViewHolder curViewHolder = mSmallVideoPlayerAdapter.getCurVideoViewHolder();
        if (curViewHolder == null) {
            LogUtil.w(TAG, "handleMessage curViewHolder is null");
            return false;
        }

        // 103 updates progress, 106 retries player creation with arg1 + 1, 111 shows loading, 107
        // is the loading timeout, 113 is a confirmed single tap, 112 a double tap carrying
        // coordinates, and 114 ends the tap window.
        switch (msg.what) {
            case 103:
                // Out-of-range player values make refreshProgress return true, which this method
                // reports as false.
                if (refreshProgress(curViewHolder)) return false;
                break;
            case 106:
                LogUtil.i(TAG, "handleMessage 106 isDmpPlayerPrepared " + NewsUtil.getIsPlayerProcessStartUp());
                if (msg.obj instanceof NewsModel) {
                    NewsModel newsModel = (NewsModel) msg.obj;
                    createPlayer(mSmallVideoPlayerAdapter.getCurVideoViewHolder(), newsModel, msg.arg1 + 1);
                }
                break;
            case 111:
                LogUtil.i(TAG, "handleMessage 111");
                showLoadingView(curViewHolder);
                break;
            case 107:
                LogUtil.i(TAG, "handleMessage 107 mCreatePlayPos : " + mCurPlayPos);
                videoLoadingError(curViewHolder);
                break;
            case 113:
                LogUtil.i(TAG, "handleMessage 113 mCreatePlayPos : " + mCurPlayPos);
                pauseOrPlayVideo(curViewHolder);
                break;
            case 112:
                LogUtil.i(TAG, "handleMessage 112 mCreatePlayPos : " + mCurPlayPos);
                if (this.mainLayout instanceof ViewGroup) {
                    addSmallVideoLike(msg, (SmallVideoPlayerViewHolder) curViewHolder, ((ViewGroup) this.mainLayout));
                }
                break;
            case 114:
                LogUtil.i(TAG, "handleMessage 114 mCreatePlayPos : " + mCurPlayPos);
                mClickPlayerCount = 0;
                break;
            default:
                LogUtil.w(TAG, "handleMessage invalid message");
                return false;
        }
        return true;
    }

    /**
     * Position and duration are accepted only from 0 up to, but not including, 3,600,000 ms (one
     * hour). Anything else, such as a negative value, skips the update and returns true. Example:
     * position 5,000 with start time 3,000 is 2,000 ms away, which is at least 1,500, so the
     * first-seek flag is cleared.
     */
    private boolean refreshProgress(SmallVideoPlayerBaseViewHolder viewHolder) {
        int curPosition = SmallVideoPlayer.getInstance().getVideoCurPosition();
        int duration = SmallVideoPlayer.getInstance().getVideoDuration();

        if (!(curPosition >= 0 && curPosition < 3600000)
                || !(duration >= 0 && duration < 3600000)) {
            return true;
        }

        viewHolder.setProgress(curPosition, duration);
        // 播放位置离起播点足够远后清除首次seek标记
        if (Math.abs(curPosition - SmallVideoPlayer.getInstance().getStartPlayTime()) >= 1500) {
            SmallVideoPlayer.getInstance().setFirstSeekFlag(false);
        }
        return false;
    }

    /**
     * The like is drawn in the root layout at the tap's x and y from arg1 and arg2. The drawing
     * happens only if the player is still attached to the adapter's current item, so a double tap
     * that lands during a page change is ignored.
     */
    private void addSmallVideoLike(@NonNull Message msg, SmallVideoPlayerViewHolder curViewHolder, ViewGroup mainLayout) {
        int x = msg.arg1;
        int y = msg.arg2;
        int curPlayPos = mSmallVideoPlayerAdapter.getCurPlayPosition();
        if (mCurPlayPos == curPlayPos) {
            curViewHolder.addLikeView(x, y, mainLayout);
        }
    }

    /**
     * Resets the tap count, then ignores the tap while the cover is showing. Otherwise it sets
     * refreshUi(3) if the player is playing and refreshUi(2) if not, before clickButton toggles
     * the player.
     */
    private void pauseOrPlayVideo(SmallVideoPlayerBaseViewHolder curViewHolder) {
        mClickPlayerCount = 0;
        if (curViewHolder == null) {
            LogUtil.w(TAG, "setOnSmallVideoViewClickListener curViewHolder is null");
            return;
        }
        // 播放时的点击事件
        if (curViewHolder.getSmallVideoPlayerView().getVideoCover().getVisibility() == View.VISIBLE) {
            LogUtil.w(TAG, "setOnSmallVideoViewClickListener getVideoCover().getVisibility() is Visible");
            return;
        } else {
            if (SmallVideoPlayer.getInstance().isPlaying()) {
                curViewHolder.getSmallVideoPlayerView().refreshUi(3);
            } else {
                curViewHolder.getSmallVideoPlayerView().refreshUi(2);
            }
            SmallVideoPlayer.getInstance().clickButton();
        }
    }


    /**
     * 恢复播放
     */
    private void setPlayState() {
        // Replays the state that doPause saved: start with refreshUi(2) when mIsPlaying, otherwise
        // pause with refreshUi(3). Picture holders are skipped because they have no player to
        // drive.
        SmallVideoPlayerBaseViewHolder curViewHolder = mSmallVideoPlayerAdapter.getCurVideoViewHolder();
        if (curViewHolder != null && !(curViewHolder instanceof SmallVideoPicViewHolder)) {
            if (mIsPlaying) {
                SmallVideoPlayer.getInstance().start();
                curViewHolder.getSmallVideoPlayerView().refreshUi(2);
            } else {
                SmallVideoPlayer.getInstance().pause();
                curViewHolder.getSmallVideoPlayerView().refreshUi(3);
            }
        }
    }

    /**
     * 设置透明背景
     */
    private void setPageBackground() {
        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        window.getDecorView().setBackgroundColor(ResourceUtil.getColor(R.color.transparent));
    }

    /**
     * 设置横屏或竖屏
     */
    private void setOrientation() {
        if (DeviceManagerUtils.isTablet() || (DeviceManagerUtils.isTahiti() && DeviceManagerUtils.isTahitiExpand())) {
            /** support on Tahiti */
            LogUtil.i(TAG, "setOrientation SCREEN_ORIENTATION_SENSOR");
            if (android.os.Build.VERSION.SDK_INT == 26) {
                fixAndroidOreoOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }

        } else {
            LogUtil.i(TAG, "setOrientation SCREEN_ORIENTATION_PORTRAIT");
            // 手机或未展开的Tahiti
            if (android.os.Build.VERSION.SDK_INT == 26) {
                fixAndroidOreoOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * fix android o
     *
     * @param requestedOrientation request
     */
    private void fixAndroidOreoOrientation(int requestedOrientation) {
        try {
            Field activityInfo = Activity.class.getDeclaredField("mActivityInfo");
            activityInfo.setAccessible(true);
            Object orientation = activityInfo.get(this);
            if (orientation instanceof ActivityInfo) {
                ((ActivityInfo) orientation).screenOrientation = requestedOrientation;
            }
            activityInfo.setAccessible(false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogUtil.e(TAG, "fixOrientation " + e.getMessage());
        }

    }

    /**
     * Builds the presenter, the pager layout manager and the adapter, and connects them to the
     * RecyclerView. The adapter starts with no models, and the tracking target is set on the
     * adapter before it is attached.
     */
    private void initView() {
        mTarget = TargetManager.Target.TARGET_SMALL_VIDEO_PLAYER;
        mainLayout = mRootView.findViewById(R.id.main_root_layer);
        refreshLayout = mRootView.findViewById(R.id.small_video_refresh_layout);
        mSmallVideoPlayerPresenter = new SmallVideoPlayerPresenter(this);
        mSmallVideoPlayerRecyclerView = mRootView.findViewById(R.id.small_video_player_recycler_view);
        viewPagerLayoutManager = new SmallViewPlayerLayoutManager(getContext());
        mSmallVideoPlayerRecyclerView.setLayoutManager(viewPagerLayoutManager);
        mSmallVideoPlayerAdapter = new SmallVideoPlayerAdapter(getContext(), null);
        mSmallVideoPlayerAdapter.setTarget(mTarget);
        mSmallVideoPlayerRecyclerView.setAdapter(mSmallVideoPlayerAdapter);
        mSmallVideoPlayerPresenter.setIsChinaRegion(mIsChinaRegion);

        RecyclerView.ItemAnimator itemAnimator = mSmallVideoPlayerRecyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setRemoveDuration(300);
        }

        // A refresh is refused while the presenter is already loading or while the network is
        // down, and in both cases the indicator closes at once. The disconnected toast appears
        // only after data has loaded, because an empty feed already shows its footer state.
        refreshLayout.setRefreshListener(new RefreshLayoutListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mSmallVideoPlayerPresenter.isLoading()) { // 已经在加载中了，不再更新
                    DiscoverRecommendFragment.this.refreshLayout.finishRefresh(null, 0L);
                    return;
                }
                if (NetworkUtils.isNetworkAvailable(getContext())
                        && NetworkUtils.isNetworkConnected(getContext())) {
                    // 刷新
                    mSmallVideoPlayerPresenter.refreshVideos();
                } else {
                    DiscoverRecommendFragment.this.refreshLayout.finishRefresh(null, 0L);
                    if (mDataLoaded) {
                        ToastUtils.showToast(
                                Gravity.CENTER,
                                0,
                                -SystemUiUtil.getStatusBarHeight(getContext()) / 2,
                                R.string.discover_network_disconnected,
                                1000
                        );
                    }
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Without a usable network the load-more indicator closes with false, and the
                // presenter is not called.
                if (NetworkUtils.isNetworkAvailable(getContext())
                        && NetworkUtils.isNetworkConnected(getContext())) {
                    // 加载
                    mSmallVideoPlayerPresenter.loadMoreVideos();
                } else {
                    DiscoverRecommendFragment.this.refreshLayout.finishLoadMore(false);
                }
            }
        });
        // Load-more starts disabled. onPageSelected enables it only on the bottom page of a
        // non-empty list, and refresh disables it again.
        refreshLayout.setLoadMore(false);
    }

    /**
     * Created only once. The main looper makes messages posted by player callbacks and pool
     * threads run on the UI thread.
     */
    private void initHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper(), this);
        }
    }

    /**
     * The player listeners are set on the singleton, so each call replaces any listener set
     * earlier. onPageRelease clears them, and reInitVideoPlayerListener restores whichever are
     * missing before the next play.
     */
    private void setOnListeners() {
        setOnVideoSizeChangedListener();
        setOnPlayerListener();
        setOnPlayerInfoListener();
        setOnPlayerErrorListener();
        setOnItemBindViewListener();
        setLayoutManagerListener();
        setOnViewRecycledListener();
        setShareViewClickListener();
    }

    private void setShareViewClickListener() {
        // The callback shares whichever model is at the adapter's current play position when the
        // share view is tapped.
        mSmallVideoPlayerAdapter.setOnShareViewClickListener(() -> {
            if (ApplicationUtil.getInstance().getApplication().getPackageName().equals(NEW_PACKAGE_NAME)) {
                shareDialog();
            } else {
                shareMore();
            }
        });
    }

    private void setOnVideoSizeChangedListener() {
        // The current holder's view is captured before the hop to the UI thread, so the resize
        // goes to the item that was current when the new size arrived.
        SmallVideoPlayer.getInstance().setOnVideoSizeChangedListener((int width, int height) -> {
            if (isSmallVideoViewAvailable()) {
                final SmallVideoPlayerView videoPlayerView = mSmallVideoPlayerAdapter.getCurVideoViewHolder()
                        .getSmallVideoPlayerView();
                LogUtil.i(TAG, String.format(Locale.ENGLISH,
                        "onVideoSizeChanged fullscreen %d %d", width, height));
                runOnUiThread(() -> videoPlayerView.resizeVideoTextureView(width, height));
            }
        });
    }

    private void setOnItemBindViewListener() {
        // The footer binds as loading or as no network, according to connectivity at bind time.
        // Other holders bind their model, and picture holders stop there. Only position 0 may
        // start from bind, since later items start through onPageSelected, and it autostarts only
        // if visible, not sliding and no guide is pending.
        mSmallVideoPlayerAdapter.setOnItemBindViewListener((preViewHolder, playPosition) -> {
            if (preViewHolder instanceof FootViewHolder) {
                 this.mIsFirstEntering = false;
                 if (NetworkUtils.isNetworkConnected(getContext())) {
                     // 还有更多
                     mSmallVideoPlayerAdapter.getFootViewHolder().showSmallVideoLoading();
                 } else {
                     // 无网络
                     mSmallVideoPlayerAdapter.getFootViewHolder().showNoNetwork();
                 }
                 return;
             }
            if (!(preViewHolder instanceof SmallVideoPlayerBaseViewHolder)) {
                LogUtil.w(TAG, "setVideosText preViewHolder is not SmallVideoPlayerBaseViewHolder");
                return;
            }
            NewsModel newsModel = mSmallVideoPlayerAdapter.getNewsModel(playPosition);
            if (newsModel == null) {
                LogUtil.w(TAG, "setVideosText isPresent false");
                return;
            }
            SmallVideoPlayerBaseViewHolder viewHolder = (SmallVideoPlayerBaseViewHolder) preViewHolder;
            viewHolder.onItemBindView(newsModel, playPosition, mCurPlayPos, mSafeInsets);
            if (viewHolder instanceof SmallVideoPicViewHolder) {
                LogUtil.w(TAG, "setVideosText SmallVideoPicViewHolder onBind");
                return;
            }
            setErrorCoverClick(viewHolder, playPosition); // 点击图片重新加载
            LogUtil.i(TAG, "setOnItemBindViewListener mCurPlayPos " + mCurPlayPos + " position " + playPosition);
            if (!mIsFirstEntering) {
                LogUtil.i(TAG, "setOnItemBindViewListener is not FirstEntering " + playPosition);
            }
            if (playPosition == 0) { // 首页首条滑动后直接播放位置0
                setSmallVideoPlayingState(viewHolder, playPosition, isVisible() && !mSliding && !DiscoverGuide.getInstance().isNeedShow());
            }
        });
    }

    /**
     * Example with 200 models: selecting index 199 sets the footer to loading on the next frame
     * and shows the short no-more toast. Index 198, or any index in a list of 150, returns early.
     */
    private void showBottomToast(int position) {
        if (mSmallVideoPlayerAdapter.getModelListSize() < TO_LOAD_MAX) {
            return;
        }
        if (position != mSmallVideoPlayerAdapter.getModelListSize() - 1) { // 不是最后一条数据
            return;
        }

        if (mSmallVideoPlayerAdapter.getFootViewHolder() == null) {
            return;
        }

        mSmallVideoPlayerRecyclerView.post(() -> {
            mSmallVideoPlayerAdapter.getFootViewHolder().showSmallVideoLoading();
        });

        ToastUtils.toastShortMsg(R.string.short_video_no_more);
    }

    private void setLayoutManagerListener() {
        viewPagerLayoutManager.setOnViewPagerListener(new OnSmallVideoPlayerPagerListener() {
            @Override
            public void onInitComplete() {
            }

            /**
             * 播放页面滑动结束回调
             *
             * @param isNext 是否滑向下一条
             * @param position listview目标位置
             */
            @Override
            public void onPageRelease(boolean isNext, int position) {
                LogUtil.i(TAG, "setLayoutManagerListener onPageRelease isNext: " + isNext + ", position: " + position + ", mCurPlayPos: " + mCurPlayPos);
                // Only the page that owns the player is torn down. Pending tap messages are
                // removed, the count is reset, the view state is cleared, and the player is paused
                // with its listeners removed, which is why createPlayer reinstalls them.
                if (position != mCurPlayPos) {
                    return;
                }
                mHandler.removeMessages(113);
                mHandler.removeMessages(114);
                mClickPlayerCount = 0;
                setVideoNotPlayState();
                SmallVideoPlayer.getInstance().pause();
                SmallVideoPlayer.getInstance().clearListener();
            }

            /**
             * 播放页面停顿点
             *
             * @param position listview目标位置
             * @param isBottom true表示滑到底部
             */
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                showBottomToast(position);
                // Prefetch rule: once the last visible item is within two of the end, the next
                // page is requested. Example: 10 items with last visible index 8 gives 8 >= 8, so
                // loadMoreVideos runs. A pending unlike mark is cleared first.
                RecyclerView.LayoutManager layoutManager = mSmallVideoPlayerRecyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {

                    int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    int childCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();

                    if (childCount > 0 && lastPosition >= totalItemCount - 2) {
                        if (NewsUtil.getIsClickedUnlike()) {
                            NewsUtil.setIsClickedUnlike(false);
                        }
                        mSmallVideoPlayerPresenter.loadMoreVideos();
                    }
                }

                LogUtil.i(TAG, "onScrolled targetViewPosition : " + position + " getCurPlayPosition: " + mSmallVideoPlayerAdapter.getCurPlayPosition());
                LogUtil.d("RefreshLayout", "setLoadMore -> isBottom :" + isBottom);
                // Load-more is armed only on the bottom page of a non-empty list.
                refreshLayout.setLoadMore(mSmallVideoPlayerAdapter.getModelListSize() > 0 && isBottom);

                // Selecting the page that is already current does not restart its video.
                if (position == mSmallVideoPlayerAdapter.getCurPlayPosition()) {
                    LogUtil.i(TAG, "onScrolled targetViewPosition is the same");
                    return;
                }

                if (position < 0 || position >= mSmallVideoPlayerAdapter.getItemCount()) {
                    LogUtil.w(TAG, "onScrolled targetViewPosition is invalid " + position);
                    return;
                }
                // Only a changed, in-range position reaches this call, and it always requests
                // autostart.
                switchVideoToPlay(position, true);
            }
        });
    }

    private void setOnViewRecycledListener() {
        // Ad and picture holders release their own resources, and the footer needs nothing. Any
        // other holder is only checked for a missing player view or cover, and nothing else is
        // released here.
        mSmallVideoPlayerAdapter.setOnViewRecycledListener((holder) -> {
            if (holder instanceof SmallVideoAdViewHolder) {
                final SmallVideoAdViewHolder shortVideoAdViewHolder = (SmallVideoAdViewHolder) holder;
                shortVideoAdViewHolder.onViewRecycled();
                return;
            }
            if (holder instanceof SmallVideoPicViewHolder) {
                ((SmallVideoPicViewHolder) holder).onViewRecycled();
                return;
            }
            if (holder instanceof FootViewHolder) {

                return;
            }
            final SmallVideoPlayerViewHolder shortVideoViewHolder = (SmallVideoPlayerViewHolder) holder;
            if (shortVideoViewHolder == null || shortVideoViewHolder.getSmallVideoPlayerView() == null ||
                    shortVideoViewHolder.getSmallVideoPlayerView().getVideoCover() == null) {
                LogUtil.w(TAG, "setOnViewRecycledListener holder or shortVideoView or videoCover is null");
                return;
            }
        });
    }

    private void setOnPlayerInfoListener() {
        // The current holder is read when the event arrives. Without one, the event is reported as
        // handled and ignored.
        SmallVideoPlayer.getInstance().setOnInfoListener((player, what, extra) -> {
            SmallVideoPlayerBaseViewHolder curViewHolder = mSmallVideoPlayerAdapter.getCurVideoViewHolder();
            if (curViewHolder == null) {
                LogUtil.w(TAG, "setOnPlayerInfoListener curViewHolder is null");
                return true;
            }
            switch (what) {
                // Buffering start shows loading, which also restarts the 15-second timeout, and
                // stops the progress ticks until buffering ends.
                case 204:
                    LogUtil.i(TAG, "setOnPlayerInfoListener MEDIA_INFO_BUFFERING_START 204");
                    runOnUiThread(() -> showLoadingView(curViewHolder));
                    shutdownProgressService();
                    break;
                case 205:
                    // Buffering end cancels the timeout. A playing player finishes loading as a
                    // success. A paused one only cancels the pending show-loading message and
                    // stops the animation. Progress ticks restart either way.
                    LogUtil.i(TAG, "setOnPlayerInfoListener MEDIA_INFO_BUFFERING_END 205");
                    mHandler.removeMessages(107);
                    if (SmallVideoPlayer.getInstance().isPlaying()) {
                        runOnUiThread(() -> dismissLoadingView(curViewHolder, true));
                    } else {
                        mHandler.removeMessages(111);
                        runOnUiThread(() -> curViewHolder.stopLoadingAnimation());
                    }
                    startProgressService();
                    break;
                case 207:
                    LogUtil.i(TAG, "setOnPlayerInfoListener MEDIA_INFO_VIDEO_RENDERING_START 207");
                    // The analytics event uses the current model's news id. A missing model raises
                    // the null pointer caught below, so reporting never blocks playback.
                    try {
                        CommonHiAnalyticToolsManager.getManager().setPageEvent("3005", "11", "video_id", mSmallVideoPlayerAdapter.getNewsModel(mSmallVideoPlayerAdapter.getCurPlayPosition()).getNewsId());
                    }catch (NullPointerException e){
                        LogUtil.i(TAG,"videoid report point null");
                    }
                    // If the player no longer matches the current position, the render belongs to
                    // a page the user left. It is stopped on a pool thread and mCurPlayPos is
                    // reset to -1.
                    if (mCurPlayPos == mSmallVideoPlayerAdapter.getCurPlayPosition()) {
                        runOnUiThread(() -> dismissLoadingView(curViewHolder, true));
                    } else {
                        ThreadPoolManager.getInstance().submitRunnable(() -> {
                            Thread.currentThread().setName("RENDERING_START_2");
                            mCurPlayPos = -1;
                            SmallVideoPlayer.getInstance().stop();
                        });
                    }
                    startProgressService();
                    break;
                case 218:
                    LogUtil.i(TAG, "setOnPlayerInfoListener MEDIA_INFO_MATCH_PRELOAD 218");
                    break;
                default:
                    LogUtil.i(TAG, "setOnPlayerInfoListener what " + what);
                    break;
            }
            // Every info event, including the unknown ones logged by default, is reported as
            // handled.
            return true;
        });
    }

    /**
     * 停止播放当前索引视频, 设置消失
     */
    private void setVideoNotPlayState() {
        // Called on page release. When the player belongs to the current item, mCurPlayPos is
        // cleared first so that later callbacks treat the player as stale. Feedback is then sent,
        // and a pool thread stores the reached position in the model and pauses the player.
        SmallVideoPlayerBaseViewHolder curViewHolder = mSmallVideoPlayerAdapter.getCurVideoViewHolder();
        if (curViewHolder == null) {
            LogUtil.w(TAG, "setVideoNotPlayState curViewHolder is null");
            return;
        }
        dismissLoadingView(curViewHolder, true);
        if (this.mCurPlayPos == mSmallVideoPlayerAdapter.getCurPlayPosition()) {
            // Copied because mCurPlayPos is reset on the next line, while the pool thread reads
            // the position later.
            int curPlayPos = this.mCurPlayPos;
            //上报上一个视频观看信息。
            this.mCurPlayPos = -1;
            if (mSmallVideoPlayerPresenter != null) {
                mSmallVideoPlayerPresenter.sendVideoNotPlayFeedback(mSmallVideoPlayerAdapter, false, false);
            }
            ThreadPoolManager.getInstance().submitRunnable(() -> {
                Thread.currentThread().setName("setVideoNotPlay_1");
                int currentVideoDuration = SmallVideoPlayer.getInstance().getVideoCurPosition();
                int totalVideoDuration = SmallVideoPlayer.getInstance().getVideoDuration();
                LogUtil.i(TAG, "setVideoNotPlayState currentVideoDuration: " + currentVideoDuration + " totalVideoDuration: " + totalVideoDuration);
                // Example with a 30,000 ms video: stopping at 400 or at 29,000 (only 1,000 from
                // the end) stores 0, so the next play starts over. Stopping at 10,000 stores
                // 10,000 for startPlayTask to resume from.
                if (currentVideoDuration < 1500
                        || Math.abs(totalVideoDuration - currentVideoDuration) < 1500) {
                    // 开始或结束阶段不记录播放位置
                    currentVideoDuration = 0;
                }
                NewsModel newsModel = mSmallVideoPlayerAdapter.getNewsModel(curPlayPos);
                if (newsModel != null && SmallVideoPlayer.getInstance().getDataSource() == newsModel.getVideoUrl()) {
                    newsModel.setCurrentDuration(currentVideoDuration);
                }
                if (SmallVideoPlayer.getInstance().isPlaying()) SmallVideoPlayer.getInstance().pause();
            });
        }
        // Holder views go back to their initial state whether or not the player matched the
        // current item.
        initDefaultItemState(curViewHolder);
    }

    private void initDefaultItemState(SmallVideoPlayerBaseViewHolder curViewHolder) {
        curViewHolder.initView();
    }

    /**
     * Shares the adapter's current model through a MoreDialog and callback that are created on
     * first use and reused afterwards. The callback's floating window is turned off.
     */
    private void shareDialog() {
        if (mSmallVideoPlayerAdapter == null) {
            return;
        }
        int curPlayPosition = mSmallVideoPlayerAdapter.getCurPlayPosition();
        NewsModel newsModel = mSmallVideoPlayerAdapter.getModelList().get(curPlayPosition);
        MoreInfo info = new MoreInfo();
        info.setTarget(mTarget);
        info.setNewsModel(newsModel);
        info.setDisFavorited(false);
        info.setDisplayType(MoreInfo.DisplayType.SHARE);
        info.setMoreShareInfo(new MoreInfo.MoreShareInfo(newsModel.getNewsTitle(), newsModel.getPic1(), newsModel.getNewsDigest(), newsModel.getNewsUrl(), 0));
        if (moreDialogActionCallBack == null) {
            moreDialogActionCallBack = new CommonMoreDialogActionCallBack();
            moreDialogActionCallBack.setIsShowFloatWindow(false);
        }

        if (moreDialog == null) {
            moreDialog = new MoreDialog(getContext());
        }

        moreDialog.setMoreDialogActionCallBack(moreDialogActionCallBack);
        moreDialog.show(info);
    }

    private MoreDialog moreDialog;

    /**
     * Builds a plain-text ACTION_SEND with the title and the URL on separate lines, and lets the
     * system chooser pick the target app.
     */
    private void shareMore() {
        if (mSmallVideoPlayerAdapter == null) {
            return;
        }
        int curPlayPosition = mSmallVideoPlayerAdapter.getCurPlayPosition();
        NewsModel newsModel = mSmallVideoPlayerAdapter.getModelList().get(curPlayPosition);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        ShareContent shareContent = getShareContentByMoreInfo(newsModel);
        shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(Locale.ENGLISH, "%s%s%s",
                shareContent.getTitle(), System.lineSeparator(), shareContent.getUrl()));
        shareIntent.setType("text/plain");

        startActivity(Intent.createChooser(shareIntent, ResourceUtil.getString(R.string.action_share, "")));
    }

    private ShareContent getShareContentByMoreInfo(NewsModel newsModel) {
        ShareContent shareContent = new ShareContent();
        shareContent.setTitle(newsModel.getNewsTitle());
        shareContent.setWxthumb(newsModel.getPic1());
        shareContent.setDesc(newsModel.getNewsDigest());
        shareContent.setUrl(newsModel.getNewsUrl());
        return shareContent;
    }

    /**
     * Makes the holder the adapter's current item, then either autostarts it or arms a tap-to-play
     * cover. While the guide is pending, cover taps are ignored and the info layer is hidden.
     * Without autostart, the player control is shown only if no guide is pending.
     */
    private void setSmallVideoPlayingState(SmallVideoPlayerBaseViewHolder viewHolder, int playPosition, boolean isNeedPlay) {
        LogUtil.w(TAG, "setSmallVideoPlayingState in playPosition : " + playPosition);
        NewsModel newsModel = mSmallVideoPlayerAdapter.getNewsModel(playPosition);
        if (newsModel == null) {
            LogUtil.w(TAG, "setVideoPlayingState isPresent false");
            return;
        }
        mSmallVideoPlayerAdapter.setCurPlayPosition(playPosition);
        mSmallVideoPlayerAdapter.setCurVideoViewHolder(viewHolder);
        // Autostart hides the player control, installs the tap handler, creates the player and
        // shows loading. The cover stays unclickable until dismissLoadingView makes it clickable;
        // the clickButton listener set here applies from then on.
        if (isNeedPlay) {  // 自动播放时
            viewHolder.getSmallVideoPlayerView().getSmallVideoPlayer().setVisibility(View.GONE);
            setOnSmallVideoViewClickListener(viewHolder);
            createPlayer(viewHolder, newsModel, 0);
            viewHolder.getSmallVideoPlayerView().getVideoCover().setClickable(true);
            viewHolder.getSmallVideoPlayerView().getVideoCover().setOnClickListener(v -> {
                LogUtil.i(TAG, "getVideoCover setOnClickListener");
                if (DiscoverGuide.getInstance().isNeedShow()) {
                    return;
                }
                SmallVideoPlayer.getInstance().clickButton();
            });
            setOnSeekBarChangeListener(viewHolder);
            viewHolder.setNormalProgressView();
            showLoadingView(viewHolder);
            viewHolder.getSmallVideoPlayerView().getVideoCover().setClickable(false);
            if (viewHolder instanceof SmallVideoPlayerViewHolder) {
                ((SmallVideoPlayerViewHolder) viewHolder).getInfoLayerView().setVisibility(DiscoverGuide.getInstance().isNeedShow() ? View.GONE : View.VISIBLE);
            }
        } else {  // 视频未播放时
            viewHolder.getSmallVideoPlayerView().getSmallVideoPlayer()
                    .setVisibility(DiscoverGuide.getInstance().isNeedShow() ? View.GONE : View.VISIBLE);
            // Without autostart, a cover tap calls this method again with isNeedPlay true for the
            // same position.
            viewHolder.getSmallVideoPlayerView().getVideoCover().setOnClickListener(v -> {
                if (DiscoverGuide.getInstance().isNeedShow()) {
                    return;
                }
                setSmallVideoPlayingState(viewHolder, playPosition, true);
            });
            viewHolder.getSmallVideoPlayerView().getVideoCover().setClickable(true);
            if (viewHolder instanceof SmallVideoPlayerViewHolder) {
                ((SmallVideoPlayerViewHolder) viewHolder).getInfoLayerView().setVisibility(DiscoverGuide.getInstance().isNeedShow() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Each call restarts a 15,000 ms timeout. If no buffering end, rendering start or error
     * removes message 107 first, videoLoadingError runs when the time is up.
     */
    private void showLoadingView(SmallVideoPlayerBaseViewHolder curViewHolder) {
        curViewHolder.startLoadingAnimation();
        mHandler.removeMessages(107);
        mHandler.sendEmptyMessageDelayed(107, 15000L);
    }

    /**
     * Without a player view the player is only paused. Otherwise, while the player still owns the
     * current item, loading is shown as failed, the network error text is set, and the position
     * reached is saved in the model for the retry to resume from.
     */
    private void videoLoadingError(SmallVideoPlayerBaseViewHolder curViewHolder) {
        if (curViewHolder.getSmallVideoPlayerView() == null) {
            SmallVideoPlayer.getInstance().pause();
            return;
        }
        if (mCurPlayPos == mSmallVideoPlayerAdapter.getCurPlayPosition()) {
            dismissLoadingView(curViewHolder, false);
            hideLoadingView(curViewHolder);
            TextView netWorkError = curViewHolder.getSmallVideoPlayerView().getNetErrorView();
            if (netWorkError != null) {
                netWorkError.setText(R.string.short_video_err_network);
            }
            int currentVideoDuration = SmallVideoPlayer.getInstance().getVideoCurPosition();
            NewsModel newsModel = mSmallVideoPlayerAdapter.getNewsModel(mCurPlayPos);
            if (newsModel != null) {
                newsModel.setCurrentDuration(currentVideoDuration);
            }
        }
    }

    /**
     * Failure pauses a playing player and sets refreshUi(5), and success sets refreshUi(2). Both
     * make the cover clickable again. The message removals below also run for picture holders,
     * ending the timeout and any pending player-creation retry.
     */
    private void dismissLoadingView(SmallVideoPlayerBaseViewHolder curViewHolder, boolean isLoadSuccess) {
        LogUtil.i(TAG, "dismissLoadingView isLoadSuccess:" + isLoadSuccess);
        if (!(curViewHolder instanceof SmallVideoPicViewHolder)) {
            curViewHolder.stopLoadingAnimation();
            curViewHolder.getSmallVideoPlayerView().getVideoCover().setClickable(true);
            if (!isLoadSuccess) {
                if (SmallVideoPlayer.getInstance().isPlaying()) {
                    SmallVideoPlayer.getInstance().pause();
                }
                curViewHolder.getSmallVideoPlayerView().refreshUi(5);
            } else {
                curViewHolder.getSmallVideoPlayerView().refreshUi(2);
            }
        }
        //去掉加载超时消息。
        mHandler.removeMessages(107);
        //去掉所有等待创建播放器的消息。
        mHandler.removeMessages(106);
    }

    private void hideLoadingView(SmallVideoPlayerBaseViewHolder curViewHolder) {
        LogUtil.i(TAG, "hideLoadingView");
        curViewHolder.hideLoadingLayout();
    }

    /**
     * 设置小视频点击播放或暂停状态
     *
     * @param viewHolder 点击所在item数据
     */
    private void setOnSmallVideoViewClickListener(SmallVideoPlayerBaseViewHolder viewHolder) {
        // Ads and pictures get no touch handler, so they cannot be paused or liked by tapping.
        if (viewHolder == null || viewHolder instanceof SmallVideoAdViewHolder ||
                viewHolder instanceof SmallVideoPicViewHolder) {
            return;
        }
        viewHolder.getSmallVideoPlayerView().getTextureViewContainer().setOnTouchListener(mTextureViewTouchListener);
    }

    /**
     * 进度条拖动监听器
     *
     * @param viewHolder  点击所在item数据
     */
    private void setOnSeekBarChangeListener(SmallVideoPlayerBaseViewHolder viewHolder) {
        // While dragging, only the time text follows the thumb. The player seeks once, on release,
        // to the bar's progress value.
        viewHolder.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isSmallVideoViewAvailable() &&
                        mSmallVideoPlayerAdapter.getCurVideoViewHolder().getCurrentDuration() != null) {
                    mSmallVideoPlayerAdapter.getCurVideoViewHolder().getCurrentDuration().setText(SystemUtil.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.i(TAG, "onStartTrackingTouch");
                viewHolder.setSeekProgressView();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.i(TAG, "onStopTrackingTouch");
                viewHolder.setNormalProgressView();
                SmallVideoPlayer.getInstance().seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * 切换视频
     *
     * @param targetViewPosition 目标位置
     */
    private void switchVideoToPlay(int targetViewPosition, boolean isNeedPlay) {
        RecyclerView.LayoutManager layoutManager = mSmallVideoPlayerRecyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            LogUtil.w(TAG, "switchVideoToPlay layoutManager is not LinearLayoutManager");
        }
        View child = layoutManager.findViewByPosition(targetViewPosition);
        LogUtil.i(TAG, "switchVideoToPlay targetViewPosition " + targetViewPosition + " isNeedPlay " + isNeedPlay);
        if (child == null) {
            LogUtil.w(TAG, "switchVideoToPlay child is null");
            return;
        }
        RecyclerView.ViewHolder preViewHolder = mSmallVideoPlayerRecyclerView.getChildViewHolder(child);
        if (!(preViewHolder instanceof SmallVideoPlayerBaseViewHolder)) {
            return;
        }
        SmallVideoPlayerBaseViewHolder viewHolder = (SmallVideoPlayerBaseViewHolder) preViewHolder;

        // The current position and holder are set before the type branch, so ads and pictures also
        // become the adapter's current item.
        viewHolder.setViewMarginWithBavBar(0);

        //切换封面。
        if (viewHolder instanceof SmallVideoPlayerViewHolder) {
            ((SmallVideoPlayerViewHolder) viewHolder).loadCovers(targetViewPosition);
        }

        mSmallVideoPlayerAdapter.setCurPlayPosition(targetViewPosition);
        mSmallVideoPlayerAdapter.setCurVideoViewHolder(viewHolder);

        // Regular videos leave mCurPlayPos to startPlayTask, which sets it once the player is
        // attached.
        if (viewHolder instanceof SmallVideoPlayerViewHolder) {
            LogUtil.i(TAG, "switchVideoToPlay SmallVideo type");
            setSmallVideoPlayingState((SmallVideoPlayerViewHolder) viewHolder, targetViewPosition, isNeedPlay);
            mLastPlayVideoPosition = viewHolder.getAdapterPosition();
        } else if (viewHolder instanceof SmallVideoAdViewHolder) {
            LogUtil.i(TAG, "switchVideoToPlay SmallVideoAd type");
            setSmallVideoPlayingState((SmallVideoAdViewHolder) viewHolder, targetViewPosition, isNeedPlay);
            // Ads set mCurPlayPos here without waiting for their player. Pictures never run
            // startPlayTask, so this is their only place to set it. Both report an ad show.
            mCurPlayPos = mSmallVideoPlayerAdapter.getCurPlayPosition();
            reportAdShow(targetViewPosition);
        } else if (viewHolder instanceof SmallVideoPicViewHolder) {
            LogUtil.i(TAG, "switchVideoToPlay SmallPicAd type");
            mCurPlayPos = mSmallVideoPlayerAdapter.getCurPlayPosition();
            reportAdShow(targetViewPosition);
        } else {
            LogUtil.i(TAG, "switchVideoToPlay unknow type");
        }
    }

    /**
     * Only HiAdModel items are reported. Other models and an empty position return without a
     * report.
     */
    private void reportAdShow(int position) {
        NewsModel newsModel = mSmallVideoPlayerAdapter.getNewsModel(position);
        if (newsModel == null) {
            LogUtil.w(TAG, "setVideoPlayingState isPresent false");
            return;
        }
        if (newsModel instanceof HiAdModel) {
            SmallVideoAdHelper.getInstance().reportAdShow((HiAdModel) newsModel);
        }
    }

    /**
     * Starts playback only once NewsUtil reports the player process is up. Otherwise it re-polls
     * through message 106 every 200 ms. The handler passes wait + 1, so a chain started at 0 sends
     * at most 20 messages, about 4 s, before giving up. A call with wait 20 queues no retry at
     * all.
     */
    private void createPlayer(SmallVideoPlayerBaseViewHolder viewHolder, NewsModel newsModel, int wait) {
        if (NewsUtil.getIsPlayerProcessStartUp()) {
            LogUtil.i(TAG, "createPlayer waitCount: " + wait);
            // Listeners that onPageRelease cleared are put back before the task starts the player.
            reInitVideoPlayerListener();
            mPlayTask = new SmallVideoPlayerPlayTask(viewHolder, newsModel, this);
            ThreadPoolManager.getInstance().submitRunnable(mPlayTask);
        } else {
            if (wait < 20) {
                // Only a new chain (wait 0) clears older 106 retries, so switching to another item
                // drops the previous item's wait.
                if (wait == 0) {
                    mHandler.removeMessages(106);
                }
                Message message = Message.obtain();
                message.arg1 = wait;
                message.obj = newsModel;
                message.what = 106;
                mHandler.sendMessageDelayed(message, 200);
            }
        }
    }

    private void reInitVideoPlayerListener() {
        // Each listener is set only when the singleton has none, so listeners still installed are
        // kept.
        if (SmallVideoPlayer.getInstance().getOnPlayerListener() == null) {
            setOnPlayerListener();
        }
        if (SmallVideoPlayer.getInstance().getOnInfoListener() == null) {
            setOnPlayerInfoListener();
        }
        if (SmallVideoPlayer.getInstance().getOnErrorListener() == null) {
            setOnPlayerErrorListener();
        }
        if (SmallVideoPlayer.getInstance().getVideoSizeChangedListener() == null) {
            setOnVideoSizeChangedListener();
        }
    }

    /**
     * 小视频播放器监听
     */
    private void setOnPlayerListener() {
        SmallVideoPlayer.getInstance().setOnPlayerListener(new IVideoPlayerListener() {
            @Override
            public void onStart() {
                LogUtil.i(TAG, "setPlayerListener onStart");
                // The keep-screen-on flag is added only if the player still owns the current item.
                // Progress ticks and preloading start in any case.
                runOnUiThread(() -> {
                    if (mCurPlayPos != mSmallVideoPlayerAdapter.getCurPlayPosition()) {
                        LogUtil.i(TAG, "onStart position is error");
                        return;
                    }
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  // 屏幕保持亮屏
                    NewsModel newsModel = mSmallVideoPlayerAdapter.getNewsModel(mCurPlayPos);
                    if (newsModel != null && !(newsModel instanceof HiAdModel)
                            && Utils.isChinaRegion()) {
                        LogUtil.i(TAG, "setPlayerListener newsModel " + newsModel.getNewsId());
                    }
                });
                startProgressService();
                SmallVideoPlayerPreloader.getInstance().addPreloaderCache(mSmallVideoPlayerAdapter);
            }

            @Override
            public void onPause() {
                LogUtil.i(TAG, "setPlayerListener onPause");
                // Pausing lets the screen turn off again and stops progress ticks.
                runOnUiThread(() -> getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
                shutdownProgressService();
            }

            @Override
            public void onResume() {
                LogUtil.i(TAG, "setPlayerListener onResume");
            }

            @Override
            public void onComplete() {
                LogUtil.i(TAG, "setPlayerListener onComplete");
                // Integer.MIN_VALUE is stored as the player's current duration before the UI
                // thread shows the cover.
                SmallVideoPlayer.getInstance().setCurrentDuration(Integer.MIN_VALUE);
                runOnUiThread(() -> {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    smallVideoPlayerComplete();
                });
            }

            @Override
            public void onSeekComplete() {
                LogUtil.i(TAG, "setPlayerListener onSeekComplete");
                // While the first-seek flag is set, a completed seek sends no feedback.
                // refreshProgress clears the flag once playback moves at least 1,500 ms from the
                // start time. Later seeks send feedback and reset the start time to 0.
                boolean seekFlag = SmallVideoPlayer.getInstance().getFirstSeekFlag();
                if (seekFlag) {
                    LogUtil.i(TAG, "setPlayerListener First Seek Flag.");
                    return;
                }
                if (mSmallVideoPlayerPresenter != null) {
                    mSmallVideoPlayerPresenter.sendVideoNotPlayFeedback(mSmallVideoPlayerAdapter, false, true);
                }
                SmallVideoPlayer.getInstance().setStartPlayTime(0);
            }
        });
    }

    private void setOnPlayerErrorListener() {
        SmallVideoPlayer.getInstance().setOnErrorListener((player, what, extra) -> {
            SmallVideoPlayerBaseViewHolder curViewHolder = mSmallVideoPlayerAdapter.getCurVideoViewHolder();
            if (curViewHolder == null) {
                LogUtil.w(TAG, "setOnPlayerErrorListener curViewHolder is null");
                return true;
            }

            // Extras that the player classifies as network errors get the network text, and all
            // others get the play-error text. The position is saved only while the player owns the
            // current item, and every error reports true.
            if (SmallVideoPlayer.getInstance().isNetErrorCode(extra)) {
                LogUtil.e(TAG, " network extra " + extra);
                showNetworkErrorView(curViewHolder, R.string.short_video_err_network);
            } else {
                LogUtil.e(TAG, "setOnPlayerErrorListener unknown extra " + extra);
                showNetworkErrorView(curViewHolder, R.string.short_video_play_error);
            }
            if (mCurPlayPos == mSmallVideoPlayerAdapter.getCurPlayPosition()) {
                int currentVideoDuration = SmallVideoPlayer.getInstance().getVideoCurPosition();
                NewsModel newsModel = mSmallVideoPlayerAdapter.getNewsModel(mCurPlayPos);
                if (newsModel != null) {
                    newsModel.setCurrentDuration(currentVideoDuration);
                }
            }
            return true;
        });
    }

    private void showNetworkErrorView(SmallVideoPlayerBaseViewHolder curViewHolder, int resId) {
        // Runs on the UI thread and drops the error if the user has already moved to another item.
        runOnUiThread(() -> {
            if (mCurPlayPos != mSmallVideoPlayerAdapter.getCurPlayPosition()) {
                LogUtil.i(TAG, "setOnPlayerErrorListener position is error");
                return;
            }
            dismissLoadingView(curViewHolder, false);
            hideLoadingView(curViewHolder);

            TextView netWorkError = curViewHolder.getSmallVideoPlayerView().getNetErrorView();
            if (netWorkError != null) {
                netWorkError.setText(resId);
            }
        });
    }

    /**
     * Progress ticks stop, and the cover is shown again over the finished video.
     */
    private void smallVideoPlayerComplete() {
        shutdownProgressService();
        if (isSmallVideoViewAvailable()) {
            mSmallVideoPlayerAdapter.getCurVideoViewHolder().getSmallVideoPlayerView().getVideoCover().setVisibility(View.VISIBLE);
            int curPlayPos = mSmallVideoPlayerAdapter.getCurPlayPosition();
            int videoItemCount = mSmallVideoPlayerAdapter.getItemCount();
            LogUtil.i(TAG, "shortVideoPlayerComplete curPlayPosition " + curPlayPos + " videoItemCount " + videoItemCount);
        }
    }

    /**
     * 判断小视频控件是否可用
     *
     * @return true表示可用
     */
    private boolean isSmallVideoViewAvailable() {
        return mSmallVideoPlayerAdapter != null && mSmallVideoPlayerAdapter.getCurVideoViewHolder() != null;
    }

    /**
     * Synchronized with shutdownProgressService because player callbacks on other threads call
     * both. The first tick starts at once and repeats every 200 ms.
     */
    private synchronized void startProgressService() {
        if (mProgressService == null) {
            mProgressService = Executors.newScheduledThreadPool(CORE_POOL_SIZE);
            // 立即开始，每200毫秒刷新一次进度
            mProgressService.scheduleAtFixedRate(mProgressRunnable, 0L, 200L, TimeUnit.MILLISECONDS);
        }
    }

    private synchronized void shutdownProgressService() {
        // Removing queued 103 messages keeps a tick that was already posted from updating progress
        // after shutdown.
        mHandler.removeMessages(103);
        if (mProgressService != null && !mProgressService.isShutdown()) {
            mProgressService.shutdown();
            mProgressService = null;
        }
    }

    private Runnable mProgressRunnable = () -> mHandler.sendEmptyMessage(103);

    /**
     * 设置小视频加载失败时添加点击事件
     *
     * @param viewHolder 点击所在item数据
     * @param playPosition 当前播放位置
     */
    private void setErrorCoverClick(SmallVideoPlayerBaseViewHolder viewHolder, int playPosition) {
        // A tap on the error view retries only when the network is available. It hides the error
        // and autostarts the same position.
        viewHolder.getSmallVideoPlayerView().getNetErrorView().setOnClickListener(v -> {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                LogUtil.i(TAG, "loadCovers network is unavailable");
                return;
            }
            LogUtil.i(TAG, "loadCovers retry play video");
            viewHolder.getSmallVideoPlayerView().getNetErrorView().setVisibility(View.GONE);
            setSmallVideoPlayingState(viewHolder, playPosition, true);
        });
    }

    private void initAudioFocus() {
        // Regaining focus does nothing, so a video paused on focus loss stays paused until the
        // user taps.
        mAudioFocusManager = new AudioFocusManager(getContext(), new AudioFocusListener() {
            @Override
            public void gainFocus() {
            }

            @Override
            public void lossFocus() {
                // Another app took the sound: the video pauses as a tap would pause it.
                if (SmallVideoPlayer.getInstance().isPlaying() && isSmallVideoViewAvailable()) {
                    pauseOrPlayVideo(mSmallVideoPlayerAdapter.getCurVideoViewHolder());
                }
            }
        });
    }

    /**
     * Runs on a pool thread. The singleton player is released and recreated before the null
     * checks, so even an early return leaves a fresh idle player.
     */
    private synchronized void startPlayTask(SmallVideoPlayerBaseViewHolder viewHolder, NewsModel newsModel) {
        SmallVideoPlayer.getInstance().release();
        SmallVideoPlayer.getInstance().createPlayer();
        if (newsModel == null || viewHolder == null || viewHolder.getSmallVideoPlayerView() == null ||
                viewHolder.getSmallVideoPlayerView().getTextureViewContainer() == null) {
            LogUtil.w(TAG, "createPlayer object is null");
            return;
        }

        int videoType = SmallVideoAdUtil.getVideoType(newsModel);
        // Type 0 uses the model's video URL, with the second flag true only when the cpId equals
        // "901". Type 3 uses the ad's download URL. Type 2 returns. Any other type logs and
        // continues without a data source.
        if (videoType == 0) { //小视频播放地址
            SmallVideoPlayer.getInstance().setDataSource(newsModel.getVideoUrl(), "901".equals(newsModel.getCpId()));
            LogUtil.i(TAG, "createPlayer video url " + newsModel.getVideoUrl());
        } else if (videoType == 3) { //视频广告播放地址
            SmallVideoPlayer.getInstance().setDataSource(newsModel.getNativeAd().getVideoInfo().getVideoDownloadUrl(), false);
            LogUtil.i(TAG, "createPlayer video url " + newsModel.getNativeAd().getVideoInfo().getVideoDownloadUrl());
        } else if (videoType == 2) { //图片广告地址
            LogUtil.e(TAG, "createPlayer is PIC type return ");
            return;
        } else {
            LogUtil.e(TAG, "createPlayer is unknown type return ");
        }
        SmallVideoPlayer.getInstance().setLooping(true);
        // Passes the position saved in the model to the player, which is 0 when
        // setVideoNotPlayState chose to restart.
        SmallVideoPlayer.getInstance().setCurrentDuration(newsModel.getCurrentDuration());
        LogUtil.i(TAG, "createPlayer video getCurrentDuration() " + newsModel.getCurrentDuration());
        // View work returns to the UI thread. mCurPlayPos is set here, and later callbacks compare
        // against it. A new texture view replaces the old one, gets a requestLayout 10 ms later
        // and is handed to the player.
        runOnUiThread(() -> {
            mCurPlayPos = mSmallVideoPlayerAdapter.getCurPlayPosition();
            viewHolder.getSmallVideoPlayerView().removeTextureView();
            viewHolder.getSmallVideoPlayerView().addTextureView();
            viewHolder.getSmallVideoPlayerView().getTextureViewContainer().setVisibility(View.VISIBLE);
            viewHolder.getSmallVideoPlayerView().getTextureView().setVisibility(View.VISIBLE);
            viewHolder.getSmallVideoPlayerView().getTextureView().postDelayed(
                    () -> viewHolder.getSmallVideoPlayerView().getTextureView().requestLayout(),
                    10
            );
            SmallVideoPlayer.getInstance().setTextureView(viewHolder.getSmallVideoPlayerView().getTextureView());
        });
    }

    /**
     * Holds the fragment weakly, so a queued task does not keep a destroyed fragment alive. It
     * returns without playing when the fragment is gone, or when the fragment is both not visible
     * and sliding.
     */
    public static class SmallVideoPlayerPlayTask implements Runnable {
        private static final String TAG = "SmallVideoPlayerPlayTask";

        private SmallVideoPlayerBaseViewHolder viewHolder;
        private NewsModel curVideoModel;
        private WeakReference<DiscoverRecommendFragment> activityWeakReference;

        SmallVideoPlayerPlayTask(SmallVideoPlayerBaseViewHolder viewHolder, NewsModel curVideoModel, DiscoverRecommendFragment fragment) {
            this.viewHolder = viewHolder;
            this.curVideoModel = curVideoModel;
            activityWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            Thread.currentThread().setName("SmallVideoPlayerPlayTask");
            final DiscoverRecommendFragment activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            if (!activity.isVisible() && activity.mSliding) {
                return;
            }
            activity.startPlayTask(viewHolder, curVideoModel);
        }
    }

    /**
     * Set only when a refresh delivers rows, and cleared by refresh and by the switch event. While
     * it is false, resume and network recovery start a refresh and the guide stays masked.
     */
    private boolean mDataLoaded = false;

    private boolean mSliding = false; // 是否处于发现屏之间的滑动过程

    /**
     * Sliding holds back doResume, the network check and autostart from bind. onSlideFinish
     * resumes playback, and onSlideCancel only clears the flag.
     */
    public void onSlideStart() {
        mSliding = true;
    }

    public void onSlideCancel() {
        mSliding = false;
    }

    public void onSlideFinish() {
        mSliding = false;
        doResume();
    }

    /**
     * Returns early when invisible, unsupported or sliding. Otherwise it clears the pause guard,
     * resumes preloading and takes audio focus. It restores the saved state if a player is active,
     * starts the first load when nothing has loaded and the network is connected, and shows the
     * guide if needed.
     */
    private void doResume() {
        if (!isVisible() || !DiscoverApplication.isSupport) {
            return;
        }

        if (mSliding) return;

        mIsAlreadyPause = false;
        SmallVideoPlayer.getInstance().setIsHidden(false);

        SmallVideoPlayerPreloader.getInstance().resumePreloaderCacheTask();
        mLastResumeTime = SystemUtil.currentTime();
        if (mAudioFocusManager != null) {
            mAudioFocusManager.requestAudioFocus();
        }
        if (SmallVideoPlayer.getInstance().isActive()) {
            setPlayState();
        }

        if (mDataLoaded == false
                && NetworkUtils.isNetworkConnected(ApplicationUtil.getInstance().getApplication())) {
            if (mSmallVideoPlayerAdapter.getFootViewHolder() != null) {
                mSmallVideoPlayerAdapter.getFootViewHolder().showSmallVideoLoading();
            }
            mSmallVideoPlayerPresenter.refreshVideos();
        }

        DiscoverGuide.getInstance().showIfNeeded();
    }

    /**
     * 移动网络下首次提示，并暂停正在播放的视频
     */
    private void showMobileNetworkTips() {
        // Acts once until doPause clears the flag, so each resume on mobile data can pause
        // playback again. The pause runs on a pool thread, and the view change and mIsPlaying
        // update return to the UI thread.
        if (NewsUtil.isWebMobilePlayHasTip() || !NetworkUtils.isMobileNetwork(getContext())) {
            return;
        }

        LogUtil.i(TAG, "wlanStateChanged IsMobileNetworkFirstIn");
        NewsUtil.setWebMobilePlayHasTip(true);

        ThreadPoolManager.getInstance().submitRunnable(() -> {
            Thread.currentThread().setName("wlanStateChanged");
            if (SmallVideoPlayer.getInstance().isPlaying()) {
                SmallVideoPlayer.getInstance().pause();
                runOnUiThread(() -> {
                    mSmallVideoPlayerAdapter.getCurVideoViewHolder().getSmallVideoPlayerView()
                            .getSmallVideoPlayer().setVisibility(View.VISIBLE);
                    mIsPlaying = false;
                });
            }
        });
    }

    private void doPause() {
        // The tip flag is reset even when the device is unsupported or no player is active.
        NewsUtil.setWebMobilePlayHasTip(false);

        if (!DiscoverApplication.isSupport) return;

        if (!SmallVideoPlayer.getInstance().isActive()) return;

        if (!mIsAlreadyPause) {
            mIsAlreadyPause = true;
            SmallVideoPlayer.getInstance().setIsHidden(true);
            SmallVideoPlayerBaseViewHolder curViewHolder = mSmallVideoPlayerAdapter.getCurVideoViewHolder();
            // Ads are not paused. mIsPlaying is set true so that setPlayState starts the ad again
            // on resume.
            if (curViewHolder != null && curViewHolder instanceof SmallVideoAdViewHolder) { // 广告不暂停
                mIsPlaying = true;
                return;
            } else {
                mIsPlaying = SmallVideoPlayer.getInstance().isPlaying();
                if (mIsPlaying) {
                    SmallVideoPlayer.getInstance().pause();
                }
            }
            LogUtil.i(TAG, "onPause isPlaying: " + mIsPlaying);
        }

    }


    private SmallVideoPlayerPlayTask mPlayTask;

    private DiscoverGesture mDiscoverGesture;

    private View.OnTouchListener mTextureViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP counts. The first tap queues 113 after 300 ms. A second tap inside
            // that window cancels it, sends a like and queues 114. Because 114 resets the count
            // only after 300 ms, a third quick tap sends another like. Every event is consumed.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (DiscoverGuide.getInstance().isNeedShow()) return true;
                mClickPlayerCount++;
                if (mClickPlayerCount > 1) {
                    mHandler.removeMessages(113);
                    mHandler.removeMessages(114);
                    // 连续两次单击事件，触发点赞
                    Message message = Message.obtain();
                    message.what = 112;
                    message.arg1 = (int) event.getX();
                    message.arg2 = (int) event.getY();
                    mHandler.sendMessage(message);
                    // 重置点击计数
                    Message clickRefreshMessage = Message.obtain();
                    clickRefreshMessage.what = 114;
                    mHandler.sendMessageDelayed(clickRefreshMessage, STOP_DELAY_TIME);
                } else {
                    Message message = Message.obtain();
                    message.what = 113;
                    mHandler.sendMessageDelayed(message, STOP_DELAY_TIME);
                }
            }
            return true;
        }
    };

    /**
     * 发现屏滑动监听
     *
     */
    @Override
    public void onScrollStart() {
        LogUtil.d(TAG, "onScrollStart");
        // While the discover gesture is dragging, the intercepting listener takes every touch from
        // the RecyclerView so the list cannot page. onScrollEnd removes it.
        if (mSlideDownListener != null) {
            mSlideDownListener.onSlideDownStart();
        }
        mSmallVideoPlayerRecyclerView.addOnItemTouchListener(consumeRecycleViewTouchListener);
    }


    private RecyclerView.SimpleOnItemTouchListener consumeRecycleViewTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Intercepting each event keeps all of them away from the list's children and
            // scrolling for as long as it is attached.
            return true;
        }
    };

    @Override
    public boolean onScroll(float dx, float dy, float dx2, float dy2) {
        // Passes dy2 to the host truncated to int, and consumes the scroll only when a host
        // listener exists.
        LogUtil.d(TAG, "onScroll");
        if (mSlideDownListener != null) {
            mSlideDownListener.onSlideDown((int) dy2);
            return true;
        }
        return false;
    }

    @Override
    public void onScrollEnd(boolean isCancel) {
        LogUtil.d(TAG, "onScrollEnd");
        if (mSlideDownListener != null) {
            mSlideDownListener.onSlideDownEnd(isCancel);
        }
        mSmallVideoPlayerRecyclerView.removeOnItemTouchListener(consumeRecycleViewTouchListener);
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        // Forwards the vertical velocity and never consumes the fling.
        LogUtil.d(TAG, "onFling");
        if (mSlideDownListener != null) {
            mSlideDownListener.onFlingDown(velocityY);
        }
        return false;
    }

    public void onSlide(int bottomY) {
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        // The gesture sees events only when the list is at its top or a gesture drag is already
        // under way. A downward drag from the first item becomes a slide-down, while scrolling
        // inside the list stays with the RecyclerView.
        if (!isVisible()) return;
        boolean canScroll = mSmallVideoPlayerRecyclerView.canScrollVertically(-1);
        if (!canScroll|| mDiscoverGesture.isScrolling()) mDiscoverGesture.onTouchEvent(ev);
    }

    public void refresh() {
        // Refused while loading or while the guide is pending. Otherwise it stops a playing video,
        // empties the list, clears mDataLoaded, turns off load-more and asks the presenter for a
        // new first page.
        if (mSmallVideoPlayerPresenter.isLoading()) return;
        if (DiscoverGuide.getInstance().isNeedShow()) return;
        mIsPlaying = SmallVideoPlayer.getInstance().isPlaying();
        if (mIsPlaying) SmallVideoPlayer.getInstance().stop();
        mSmallVideoPlayerAdapter.clearModelList();
        mDataLoaded = false;
        mSmallVideoPlayerAdapter.notifyDataSetChanged();
        refreshLayout.setLoadMore(false);
        mSmallVideoPlayerPresenter.refreshVideos();
    }

    private void onDiscoverGuideShown() {
        // The guide stays masked until data loads. showLoadedVideos unmasks it once a refresh
        // delivers rows.
        if (mDataLoaded == false) {
            DiscoverGuide.getInstance().mask();
        } else {
            DiscoverGuide.getInstance().unmask();
        }
    }

    private void onDiscoverGuideHidden() {
        // Starts the current item once the guide is dismissed, since autostart from bind and cover
        // taps were held back while it showed. Regular videos also reload their covers.
        SmallVideoPlayerBaseViewHolder viewHolder = mSmallVideoPlayerAdapter.getCurVideoViewHolder();
        if (viewHolder != null && viewHolder instanceof SmallVideoAdViewHolder
                || viewHolder instanceof SmallVideoPlayerViewHolder) {
            setSmallVideoPlayingState(viewHolder, viewHolder.getAdapterPosition(), true);
            if (viewHolder instanceof SmallVideoPlayerViewHolder) {
                // 切换封面
                ((SmallVideoPlayerViewHolder)viewHolder).loadCovers(viewHolder.getAdapterPosition());
            }
        }
    }

    @Subscribe
    public void onDiscoverSwitchEvent(DiscoverSwitchEvent event) {
        // Only a switched-off event acts. Playback stops, the list is emptied if it has rows, and
        // mDataLoaded is cleared so the next resume reloads. Preloading is also cleared. A
        // switched-on event changes nothing here.
        if (!event.isChecked()) {
            mIsPlaying = SmallVideoPlayer.getInstance().isPlaying();
            if (mIsPlaying) SmallVideoPlayer.getInstance().stop();
            if (mSmallVideoPlayerAdapter.getModelList().size() > 0) {
                mSmallVideoPlayerAdapter.clearModelList();
                mSmallVideoPlayerAdapter.notifyDataSetChanged();
            }
            mDataLoaded = false;
            // 关闭时要清除下预加载
            SmallVideoPlayerPreloader.getInstance().clearPreloaderTask();
        }
    }
}
