/*
 * Hosts the main screen: until the user accepts the protocol it shows a consent layout, and after
 * that it builds a fragment container with a mirror page, a discover page, and mall, AI and
 * settings pages that are created on first use, all switched from a bottom tab bar. Tab clicks,
 * the tab bar's init callbacks and vertical drags between mirror and discover all update the same
 * state: currentFragment for the visible page and mCurrentPageTag for its analytics page code. A
 * page change made by a named tab or a completed slide reports the old page's seconds since
 * mPageStartTime, restarts that clock and sends the new page's open event. While the mirror page
 * is current, it also saves and restores window brightness across focus changes, and it forwards
 * fold-screen mode changes to EventBus.
 */
package com.huawei.mirror.main;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.ai.AiFragment;
import com.huawei.commonlib.analytic.CommonHiAnalyticToolsManager;
import com.huawei.commonlib.event.ScreenDisplayModeChangeEvent;
import com.huawei.commonlib.util.AiUtil;
import com.huawei.commonlib.util.BrightnessUtil;
import com.huawei.commonlib.util.SharedPrefsUtil;
import com.huawei.commonlib.util.SystemUiUtil;
import com.huawei.fairy.history.utils.PreferenceUtil;
import com.huawei.mirror.MirrorFragment;
import com.huawei.mirror.R;
import com.huawei.mirror.discover.slide.SlideDownListener;
import com.huawei.mirror.discover.view.DiscoverRecommendFragment;
import com.huawei.mirror.main.control.BottomTab;
import com.huawei.mirror.main.fragment.MallFragment;
import com.huawei.mirror.main.util.TransitionUtil;
import com.huawei.mirror.me.view.MeFragment;
import com.huawei.mirror.slide.SlideUpListener;
import com.huawei.mirror.util.Util;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 主框架页
 */
public class MainActivity extends FragmentActivity
    implements BottomTab.BottomTabDelegate, SlideUpListener, MirrorFragment.DateTimeListener, SlideDownListener,
        BottomTab.BottomTabsInitCallback {
    private static final String TAG = "MainActivity";

    /**
     * Tags passed to add() so each page fragment is added under its own name.
     */
    private static final String MIRROR_TAG = "MirrorFragment";
    private static final String MALL_TAG = "MallFragment";
    private static final String DISCOVER_TAG = "DiscoverFragment";
    private static final String ME_TAG = "MeFragment";
    private static final String AI_TAG = "AIFragment";
    /**
     * Divisor in getAppScreenBrightness that maps the integer system brightness setting, at most
     * 255, to a window brightness between 0 and 1.
     */
    private static final float RANDOM_MODULE = 255.0f;
    /**
     * Base value that initView stores as the user_id preference; it is prefixed with the package
     * name when running under that package.
     */
    private static final String AI_KEY = "ai_go_go_go";

    private BottomTab bottomTab;
    private AiFragment aiFragment;

    private Fragment currentFragment;
    private MirrorFragment mirrorFragment;
    private MeFragment meFragment;
    private MallFragment mallFragment;
    private DiscoverRecommendFragment discoverFragment;
    /**
     * Analytics page code of the visible page, read by reportDurationEvent and eportOperEvent, so
     * it must change after the old page's duration is reported and before the new page's open
     * event is sent.
     */
    private String mCurrentPageTag = "10";
    /**
     * Height in pixels of the mirror fragment's root view, taken when a slide starts; release
     * thresholds and translation targets are measured against it.
     */
    private int windowHeight;
    /**
     * Set when a fling has already started the finishing animation, so the slide-end callback that
     * follows returns without a second animation and clears the flag.
     */
    private boolean isFling = false;
    private boolean isSliding = false;
    /**
     * Analytics in onResume and onPause run only once this is true.
     */
    private boolean isAgreeProtocol = false;
    /**
     * Keeps the fold listener from being registered or unregistered twice.
     */
    private boolean isFoldDisplayModeListenerRegistered = false;

    /**
     * Start of the visible page's analytics duration; reset after each duration report.
     */
    private long mPageStartTime = System.currentTimeMillis();
    private static final double SECOND = 1000.0;
    /**
     * System brightness setting captured in initView and again whenever the window loses focus;
     * compared with brightEnd on refocus to detect a change made outside the app, and -1 when the
     * setting cannot be read.
     */
    private int brightBefore;
    private int brightEnd;
    /**
     * Set by onResume so the first focus gain after resuming skips the brightness comparison.
     */
    private boolean isOnResume = false;
    /**
     * Window brightness the app had applied when focus was lost, restored on refocus if the system
     * setting did not change.
     */
    private float currentBrightness;
    /**
     * Kept in a field so that the same instance is passed to both register and unregister.
     */
    private final Util.FoldDisplayModeListener foldDisplayModeListener = mode -> onScreenDisplayModeChange(mode);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Decides below whether the main UI or the protocol consent layout is built.
        isAgreeProtocol = SharedPrefsUtil.getBooleanPreference(this,
                "accessibility_sp", "SP_KEY_IS_AGREE_PROTOCOL", false);
        super.onCreate(savedInstanceState);
        if (isAgreeProtocol) {
            initMainView();
        } else {
            SystemUiUtil.setStatusBarDarkMode(getWindow(), true);
            setContentView(R.layout.activity_protocol_confirm);
            PuppetProtocol puppetProtocol = new PuppetProtocol(this);
            // On confirm, mCurrentPageTag still holds its initial 10, so the timer restart and
            // open event count the mirror page from the moment of consent.
            puppetProtocol.setPuppetClick(new PuppetProtocol.PuppetClick() {
                @Override
                public void confirm() {
                    isAgreeProtocol = true;
                    mPageStartTime = System.currentTimeMillis();
                    eportOperEvent();
                    initMainView();
                }
            });
        }
        // Runs in both branches, so fold mode changes are forwarded even while the consent layout
        // is shown.
        if (Util.isFoldProduct() && !isFoldDisplayModeListenerRegistered) {
            isFoldDisplayModeListenerRegistered = true;
            Util.registerFoldDisplayStateChangeListener(foldDisplayModeListener);
        }

    }

    /**
     * The layout must be set before initView adds fragments into R.id.containerView, and initView
     * creates bottomTab before initBottomTabs uses it.
     */
    private void initMainView() {
        setContentView(getLayoutId());
        initView();
        initBottomTabs();
    }

    protected void initView() {
        String aiTestAccountId = AI_KEY;
        // Under this package the stored user id gets the package name in front of AI_KEY.
        if (getPackageName().equals("com.android.hwmirror")) {
            aiTestAccountId = "com.android.hwmirror" + AI_KEY;
        }
        PreferenceUtil.instance().putValue(this, "user_id", aiTestAccountId);
        bottomTab = new BottomTab(this);
        SystemUiUtil.setImmersiveStatusBar(getWindow());
        SystemUiUtil.setStatusBarBackgroundColor(getWindow(), 0);
        SystemUiUtil.setStatusBarDarkMode(getWindow(), false);
        SystemUiUtil.setNavigationBarBackgroundColor(getWindow(), getResources().getColor(R.color.black));
        mirrorFragment = new MirrorFragment();
        currentFragment = mirrorFragment;
        mCurrentPageTag = "10";
        discoverFragment = new DiscoverRecommendFragment();
        // Discover is added hidden in the same transaction as the visible mirror page, so the
        // slide-up gesture only needs to show it, and onTabsInitSuccess finds it already added.
        getSupportFragmentManager().beginTransaction().add(R.id.containerView, discoverFragment).hide(discoverFragment)
                .add(R.id.containerView, currentFragment, MIRROR_TAG).commit();
        // The real screen size is only logged here and not stored.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        Log.v(TAG, String.format(Locale.ENGLISH, "window Size wh:(%d,%d)", metrics.widthPixels, metrics.heightPixels));
        // First baseline for the brightness comparison in onWindowFocusChanged.
        brightBefore = getCurrentSysBright();
    }

    private void initBottomTabs() {
        // Clicks go to onBottomTabItemClick; this activity, a BottomTabsInitCallback, is passed to
        // loadTabsData, whose result comes back through onTabsInitSuccess or onTabsInitError.
        bottomTab.setItemClickListener(tabName -> onBottomTabItemClick(tabName));
        bottomTab.loadTabsData(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = true;
        if (isAgreeProtocol) {
            // Resuming counts as entering the current page: the open event is sent and the
            // duration clock restarts, and onPause reports the time that accumulates afterwards.
            eportOperEvent();
            mPageStartTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isAgreeProtocol) {
            reportDurationEvent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Util.isFoldProduct() && isFoldDisplayModeListenerRegistered) {
            isFoldDisplayModeListenerRegistered = false;
            Util.unRegisterFoldDisplayStateChangeListener(foldDisplayModeListener);
        }
        if (bottomTab != null) {
            bottomTab.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * initMainView sets this layout before initView looks up R.id.containerView inside it.
     */
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Hides whatever page is current, so it must run before showFragment replaces currentFragment.
     */
    private void hideFragment(FragmentTransaction transaction) {
        transaction.hide(currentFragment);
    }

    /**
     * Shows the fragment if already added, otherwise adds it under the given tag, then makes it
     * current and syncs the bottom bar; an unmatched fragment type selects the check tab.
     */
    private void showFragment(FragmentTransaction transaction, Fragment showFragment, String fragmentTag) {
        if (showFragment.isAdded()) {
            transaction.show(showFragment);
        } else {
            transaction.add(R.id.containerView, showFragment, fragmentTag);
        }
        currentFragment = showFragment;
        // Tells the discover page it is hidden whenever any other page becomes current.
        if (currentFragment != discoverFragment && discoverFragment != null) {
            discoverFragment.setIsHidden(true);
        }
        // The tab background is off only for the mirror and discover pages, which draw full-screen
        // behind the bar.
        bottomTab.setTabBg(!(currentFragment instanceof MirrorFragment || currentFragment instanceof DiscoverRecommendFragment));
        if (currentFragment instanceof MirrorFragment) {
            bottomTab.selectTab("mirror");
        } else if (currentFragment instanceof DiscoverRecommendFragment) {
            bottomTab.selectTab("discover");
        } else if (currentFragment instanceof MeFragment) {
            bottomTab.selectTab("setting");
        } else if (currentFragment instanceof MallFragment) {
            bottomTab.selectTab("mall");
        } else {
            bottomTab.selectTab("check");
        }
    }

    @Override
    public BottomTab getBottomTab() {
        return bottomTab;
    }

    /**
     * Each case styles the status and navigation bars for the target page, creates its fragment on
     * first use and sends a navigation event from the old page code to the new one. The old page's
     * duration is reported only when the page actually changes. Example: on mirror (10), tapping
     * mall sends a 10-to-14 event, reports the mirror duration, restarts the timer and sets the
     * code to 14, and the transaction at the end swaps the fragments.
     */
    private void onBottomTabItemClick(String tabName) {
        FragmentTransaction transactionItemClick = getSupportFragmentManager().beginTransaction();
        // Only the mirror tab passes true.
        bottomTab.showBackground("mirror".equals(tabName));
        Fragment showFragment;
        String fragmentTag = MIRROR_TAG;
        switch (tabName) {
            case "discover":
                SystemUiUtil.setStatusBarDarkMode(getWindow(), false);
                SystemUiUtil.setStatusBarBackgroundColor(getWindow(), ContextCompat.getColor(this, R.color.transparent));
                SystemUiUtil.setNavigationBarBackgroundColor(getWindow(), getResources().getColor(R.color.black));
                if (discoverFragment == null) {
                    discoverFragment = new DiscoverRecommendFragment();
                }
                showFragment = discoverFragment;
                /*这里做切换处理时先记录上一个页面，然后统计本次应用启动时间*/
                CommonHiAnalyticToolsManager.getManager().dotEvent("3000", mCurrentPageTag, "04", "04_02", "to_page", "11");
                // Tapping discover while it is already shown refreshes it and reports no duration.
                if (!(currentFragment instanceof DiscoverRecommendFragment)) {
                    reportDurationEvent();
                    mPageStartTime = System.currentTimeMillis();
                } else {/*如果是当前页面则刷新*/
                    discoverFragment.refresh();
                }
                mCurrentPageTag = "11";
                fragmentTag = DISCOVER_TAG;
                break;
            case "mirror":
                SystemUiUtil.setStatusBarDarkMode(getWindow(), false);
                SystemUiUtil.setStatusBarBackgroundColor(getWindow(), ContextCompat.getColor(this, R.color.transparent));
                SystemUiUtil.setNavigationBarBackgroundColor(getWindow(), getResources().getColor(R.color.black));
                if (mirrorFragment == null) {
                    mirrorFragment = new MirrorFragment();
                }
                // Clears any translation left over from a slide so the mirror page appears in
                // place.
                if (mirrorFragment.getView() != null) {
                    if (mirrorFragment.getView().getTranslationY() != 0) {
                        mirrorFragment.getView().setTranslationY(0.0f);
                    }
                }
                showFragment = mirrorFragment;
                /*这里做切换处理时先记录上一个页面，然后统计本次应用启动时间*/
                CommonHiAnalyticToolsManager.getManager().dotEvent("3000", mCurrentPageTag, "04", "04_01", "to_page", "10");
                if (!(currentFragment instanceof MirrorFragment)) {
                    reportDurationEvent();
                    mPageStartTime = System.currentTimeMillis();
                }
                mCurrentPageTag = "10";
                fragmentTag = MIRROR_TAG;
                break;
            case "mall":
                SystemUiUtil.setStatusBarDarkMode(getWindow(), true);
                SystemUiUtil.setStatusBarBackgroundColor(getWindow(), ContextCompat.getColor(this, R.color.white));
                SystemUiUtil.setNavigationBarBackgroundColor(getWindow(), getResources().getColor(R.color.tab_bg));
                if (mallFragment == null) {
                    mallFragment = new MallFragment();
                }
                showFragment = mallFragment;
                CommonHiAnalyticToolsManager.getManager().dotEvent("3000", mCurrentPageTag, "04", "04_04", "to_page", "14");
                if (!(currentFragment instanceof MallFragment)) {
                    reportDurationEvent();
                    mPageStartTime = System.currentTimeMillis();
                }
                // For code 14 both reportDurationEvent and eportOperEvent send nothing, so no open
                // or duration event is sent for the mall page.
                mCurrentPageTag = "14";
                fragmentTag = MALL_TAG;
                break;
            case "check":
                SystemUiUtil.setStatusBarDarkMode(getWindow(), true);
                SystemUiUtil.setStatusBarBackgroundColor(getWindow(), ContextCompat.getColor(this, R.color.white));
                SystemUiUtil.setNavigationBarBackgroundColor(getWindow(), getResources().getColor(R.color.tab_bg));
                if (aiFragment == null) {
                    aiFragment = new AiFragment();
                }
                showFragment = aiFragment;
                // The AI page code depends on API level and device support; see getAiTestPageType.
                CommonHiAnalyticToolsManager.getManager().dotEvent("3000", mCurrentPageTag, "04", "04_03", "to_page", getAiTestPageType());
                if (!(currentFragment instanceof AiFragment)) {
                    reportDurationEvent();
                    mPageStartTime = System.currentTimeMillis();
                }
                mCurrentPageTag = getAiTestPageType();
                fragmentTag = AI_TAG;
                break;
            case "setting":
                SystemUiUtil.setStatusBarDarkMode(getWindow(), true);
                SystemUiUtil.setStatusBarBackgroundColor(getWindow(), ContextCompat.getColor(this, R.color.me_bg_color));
                SystemUiUtil.setNavigationBarBackgroundColor(getWindow(), getResources().getColor(R.color.tab_bg));
                if (meFragment == null) {
                    meFragment = new MeFragment();
                }
                showFragment = meFragment;
                CommonHiAnalyticToolsManager.getManager().dotEvent("3000", mCurrentPageTag, "04", "04_05", "to_page", "15");
                if (!(currentFragment instanceof MeFragment)) {
                    reportDurationEvent();
                    mPageStartTime = System.currentTimeMillis();
                }
                mCurrentPageTag = "15";
                fragmentTag = ME_TAG;
                break;
            // An unknown tab name falls back to mirror without restyling the bars or reporting a
            // duration, and fragmentTag keeps MIRROR_TAG.
            default: {
                showFragment = mirrorFragment;
                CommonHiAnalyticToolsManager.getManager().dotEvent("3000", mCurrentPageTag, "04", "04_01", "from_page", "10");
                mCurrentPageTag = "10";
                break;
            }
        }
        // A tap on the visible tab commits nothing; commitAllowingStateLoss lets the switch go
        // through even after the activity state has been saved.
        if (showFragment != currentFragment) {
            hideFragment(transactionItemClick);
            showFragment(transactionItemClick, showFragment, fragmentTag);
            transactionItemClick.commitAllowingStateLoss();
            eportOperEvent();
        }
    }

    /**
     * On the mirror page every event goes to the mirror fragment first, together with whether it
     * hit the bottom bar's main area. In effect mode a touch outside that area reaches the views
     * only as ACTION_CANCEL and is consumed, so child views drop their gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (currentFragment instanceof MirrorFragment) {
            boolean isHitMain = bottomTab.isHitMain(ev);
            mirrorFragment.dispatchTouchEvent(ev, isHitMain);
            if (mirrorFragment.isEffectMode() && !isHitMain) {
                /*如果点击在底部栏，则不能拦截，否则底部栏会点击无效*/
                MotionEvent obtainEvent = MotionEvent.obtain(ev);
                // The copy, not ev, gets the cancel action, so the event passed in stays
                // unchanged; the copy is recycled once dispatched.
                obtainEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(obtainEvent);
                obtainEvent.recycle();
                return true;
            }
        } else if (currentFragment == discoverFragment && discoverFragment != null) {
            // The pull-down from the top of discover back to the mirror is detected by the page.
            discoverFragment.dispatchTouchEvent(ev);
        }
        // Discover and the other pages continue with normal dispatch after any forwarding above.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Forwarded only while the mirror page is current.
        if (currentFragment instanceof MirrorFragment) {
            mirrorFragment.onUserInteraction();
        }
    }

    @Override
    public boolean shouldSlideUp() {
        return false;
    }

    /**
     * Pauses the mirror preview and shows discover underneath before the drag moves anything;
     * windowHeight comes from the mirror root view and is used by onSlideUpEnd and slideUpFinish.
     */
    @Override
    public void onSlideUpStart() {
        isSliding = true;
        Log.d(TAG, "onSlideUpStart");
        //mirrorFragment根布局的高度
        windowHeight = mirrorFragment.getView().getHeight();
        mirrorFragment.pausePreview();
        getSupportFragmentManager().beginTransaction().show(discoverFragment).commit();
        discoverFragment.onSlideStart();
    }

    @Override
    public void onSlideUp(int yOffset) {
        Log.d(TAG, "onSlideUp" + yOffset);
        // An upward drag gives a negative yOffset, so the mirror view moves up and uncovers
        // discover beneath it.
        mirrorFragment.getView().setTranslationY(yOffset);
        discoverFragment.onSlide(yOffset);
    }

    @Override
    public void onSlideUpEnd(int yOffset, boolean isCanceled) {
        Log.d(TAG, "Slideup onSlideEnd" + yOffset + ", cancelled : " + isCanceled);
        if (isFling) {
            isFling = false;
            return;
        }
        // Example: with windowHeight 2000, a release at yOffset -1200 gives 1200 > 1000 and
        // finishes; -800 or a cancelled gesture animates back.
        if (-yOffset > windowHeight / 2 && !isCanceled) {
            slideUpFinish(yOffset);
        } else {
            slideUpCancel(yOffset);
        }
    }

    @Override
    public boolean onFlingUp(int distance, int velocity) {
        isSliding = false;
        Log.d(TAG, "onFlingUp:" + distance + ", " + velocity);
        // Only an upward distance counts; isFling makes the following onSlideUpEnd skip its own
        // threshold check.
        if (distance < 0) {
            isFling = true;
            // 上划的快速手势处理
            slideUpFinish(distance);
            return true;
        }
        return false;
    }

    /**
     * Animates the mirror view from the release offset back to 0, then hides discover again and
     * resumes the preview.
     */
    private void slideUpCancel(int start) {
        TransitionUtil.doTransitionY(mirrorFragment.getView(), start, 0, () -> {
            getSupportFragmentManager().beginTransaction().hide(discoverFragment).commit();
            mirrorFragment.resumePreview();
            discoverFragment.onSlideCancel();
            isSliding = false;
        });
    }

    /**
     * Animates the mirror view a full window height up, then hides it. The bookkeeping runs in
     * runOnCommit, so currentFragment, the tab selection and the analytics change only once the
     * hide is applied, and the translation is reset to 0 so the mirror is in place the next time
     * it is shown.
     */
    private void slideUpFinish(int start) {
        TransitionUtil.doTransitionY(mirrorFragment.getView(), start, -windowHeight, () -> {
            getSupportFragmentManager().beginTransaction().hide(mirrorFragment).runOnCommit(() -> {
                reportDurationEvent();/*定义本次应用启动时间的结束时间*/
                mPageStartTime = System.currentTimeMillis();/*记录本次应用启动的开始时间,同下*/
                bottomTab.showBackground(false);
                SystemUiUtil.setStatusBarDarkMode(getWindow(), false);
                SystemUiUtil.setStatusBarBackgroundColor(getWindow(), ContextCompat.getColor(this, R.color.transparent));
                currentFragment = discoverFragment;
                mirrorFragment.getView().setTranslationY(0.0f);
                mirrorFragment.setSlideUpGuideFinished();
                bottomTab.selectTab("discover");
                mCurrentPageTag = "11";
                eportOperEvent();
                discoverFragment.onSlideFinish();
                isSliding = false;
            }).commit();
        });
    }

    @Override
    public boolean shouldSlideDown() {
        return false;
    }

    @Override
    public void onSlideDownStart() {
        Log.d(TAG, "onSlideDownStart:");
        isSliding = true;
        // The mirror view is shown and placed one window height above the screen on commit, so the
        // drag can pull it down over discover.
        windowHeight = mirrorFragment.getView().getHeight();
        getSupportFragmentManager().beginTransaction().show(mirrorFragment).runOnCommit(() -> {
            mirrorFragment.getView().setTranslationY(-windowHeight);
        }).commit();
        mirrorFragment.onSlideDownStart();
    }

    @Override
    public void onSlideDown(int yOffset) {
        Log.d(TAG, "onSlideDown:" + yOffset);
        // Example: with windowHeight 2000 and yOffset 500, the mirror sits at -1500, with 500
        // pixels visible.
        mirrorFragment.getView().setTranslationY(-windowHeight + yOffset);
    }

    @Override
    public void onSlideDownEnd(boolean isCanceled) {
        isSliding = false;
        // endY is how far the mirror has come down; in the example above, 2000 + (-1500) = 500.
        int endY = (int) (windowHeight + mirrorFragment.getView().getTranslationY());
        Log.d(TAG, "onSlideDownEnd:" + endY + ", " + isCanceled);
        if (isFling) {
            isFling = false;
            return;
        }
        // More than half the height and not cancelled finishes the slide; 500 of 2000 animates
        // back up.
        if (endY > windowHeight / 2 && !isCanceled) {
            slideDownFinish(endY);
        } else {
            slideDownCancel(endY);
        }
    }

    @Override
    public boolean onFlingDown(int velocity) {
        isSliding = false;
        int endY = (int) (windowHeight + mirrorFragment.getView().getTranslationY());
        Log.d(TAG, "onFlingDown:" + endY + ", " + velocity);
        // Any visible part of the mirror is enough for a downward fling to finish the slide.
        if (endY > 0) {
            isFling = true;
            slideDownFinish(endY);
            return true;
        }
        return false;
    }

    /**
     * Animates back to -windowHeight, then hides the mirror and resets its translation to 0 for
     * the next show; onSlideDownFinish(true) is called right away rather than after the animation.
     */
    private void slideDownCancel(int start) {
        View v = mirrorFragment.getView();
        TransitionUtil.doTransitionY(v, -windowHeight + start, -windowHeight, () -> {
            getSupportFragmentManager().beginTransaction().hide(mirrorFragment).runOnCommit(() -> {
                mirrorFragment.getView().setTranslationY(0);
            }).commit();
        });
        mirrorFragment.onSlideDownFinish(true);
    }

    /**
     * Animates the mirror down to 0, then hides discover; on commit it makes the mirror current,
     * reports the discover duration and sends the mirror open event.
     */
    private void slideDownFinish(int start) {
        TransitionUtil.doTransitionY(mirrorFragment.getView(), -windowHeight + start, 0, () -> {
            getSupportFragmentManager().beginTransaction().hide(discoverFragment).runOnCommit(() -> {
                reportDurationEvent();/*定义本次应用启动时间的结束时间*/
                mPageStartTime = System.currentTimeMillis();/*记录本次应用启动的开始时间,同下*/
                bottomTab.showBackground(true);
                SystemUiUtil.setStatusBarDarkMode(getWindow(), false);
                SystemUiUtil.setStatusBarBackgroundColor(getWindow(), ContextCompat.getColor(this, R.color.transparent));
                currentFragment = mirrorFragment;
                bottomTab.selectTab("mirror");
                mCurrentPageTag = "10";
                eportOperEvent();
                mirrorFragment.onSlideDownFinish(false);
            }).commit();
        });
    }

    @Override
    public void onBackPressed() {
        // The mirror page may handle back itself first; otherwise the default back behavior runs.
        if (mirrorFragment != null && currentFragment == mirrorFragment && mirrorFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    // 应用启动统计打点
    private void reportDurationEvent() {
        // Example: a page opened 12500 ms earlier gives 12.5, sent as the string "12.5" under the
        // current page code; code 14 and unknown codes send nothing.
        double currentTimeSecond = (System.currentTimeMillis() - mPageStartTime) / SECOND;
        switch (mCurrentPageTag) {
            case "15":
                CommonHiAnalyticToolsManager.getManager().setPageEvent("3004", "15", String.valueOf(currentTimeSecond));
                break;
            case "13":
                CommonHiAnalyticToolsManager.getManager().setPageEvent("3004", "13", String.valueOf(currentTimeSecond));
                break;
            case "73":
                CommonHiAnalyticToolsManager.getManager().setPageEvent("3004", "73", String.valueOf(currentTimeSecond));
                break;
            case "14":
                break;
            case "10":
                CommonHiAnalyticToolsManager.getManager().setPageEvent("3004", "10", String.valueOf(currentTimeSecond));
                break;
            case "11":
                CommonHiAnalyticToolsManager.getManager().setPageEvent("3004", "11", String.valueOf(currentTimeSecond));
                break;
            default:
                break;
        }
    }

    // 应用启动进入页面时统计打点
    private void eportOperEvent() {
        // Sends the open event that matches the current page code; code 14 and unknown codes send
        // nothing.
        switch (mCurrentPageTag) {
            case "15":
                CommonHiAnalyticToolsManager.getManager().setPageEvent("2005", "15");
                break;
            case "13":
                CommonHiAnalyticToolsManager.getManager().setPageEvent("2003", "13");
                break;
            case "73":
                CommonHiAnalyticToolsManager.getManager().setPageEvent("2063", "73");
                break;
            case "14":
                break;
            case "10":
                CommonHiAnalyticToolsManager.getManager().setPageEvent("2000", "10");
                break;
            case "11":
                CommonHiAnalyticToolsManager.getManager().setPageEvent("2001", "11");
                break;
            default:
                break;
        }
    }

    // 区分安卓版本，新老ai统计界面的选择
    private String getAiTestPageType() {
        // Returns 13 on API 24 (N) or later when AiUtil reports a compatible device, and 73
        // otherwise.
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.N && AiUtil.isCompatibleDevice()) {
            return "13";
        }
        return "73";
    }

    // 折叠屏幕形态变化监听实现
    private void onScreenDisplayModeChange(int mode) {
        // The listener only re-posts the mode on the default EventBus for any subscriber.
        EventBus.getDefault().post(new ScreenDisplayModeChangeEvent(mode));
    }

    /* 切换镜子的时间概念或者秒表时统计打点的界面启动时间更新 */
    @Override
    public void upDateTime() {
        // Restarts the clock and sends the open event without first reporting a duration;
        // startHelp below reports one without restarting the clock.
        mPageStartTime = System.currentTimeMillis();/*记录本次应用启动的开始时间,同下*/
        eportOperEvent();
    }

    /* 使用指南切换页面时统计打点界面启动结束时间更新 */
    @Override
    public void startHelp() {
        reportDurationEvent();/*定义本次应用启动时间的结束时间*/
    }

    @Override
    public void onTabsInitSuccess(boolean[] tabsSelected) {
        // The first true entry picks the start page by index: 0 mirror, 1 discover, 2 AI, 3 mall,
        // 4 me. With no true entry destIndex stays -1 and nothing changes. destFragment holds the
        // page shown before, which gets hidden. Example: {false, true, ...} makes discover current
        // with code 11, and because initView already added discover it is shown rather than added.
        // No analytics event is sent here.
        Fragment destFragment = currentFragment;
        int destIndex = -1;
        for (int i = 0; i < tabsSelected.length; i++) {
            if (tabsSelected[i]) {
                destIndex = i;
                break;
            }
        }
        String tag = MIRROR_TAG;
        switch (destIndex) {
            case 0:
                // 镜子
                currentFragment = mirrorFragment;
                mCurrentPageTag = "10";
                break;
            case 1:
                // 发现
                currentFragment = discoverFragment;
                mCurrentPageTag = "11";
                tag = DISCOVER_TAG;
                break;
            case 2:
                // ai检测
                if (aiFragment == null) {
                    aiFragment = new AiFragment();
                }
                currentFragment = aiFragment;
                mCurrentPageTag = "13";
                tag = AI_TAG;
                break;
            case 3:
                // 商城
                if (mallFragment == null) {
                    mallFragment = new MallFragment();
                }
                currentFragment = mallFragment;
                mCurrentPageTag = "14";
                tag = MALL_TAG;
                break;
            case 4:
                // 我的
                if (meFragment == null) {
                    meFragment = new MeFragment();
                }
                currentFragment = meFragment;
                mCurrentPageTag = "15";
                tag = ME_TAG;
                break;
            default:
                break;
        }
        // Returns when the chosen page is already current, as for index 0 or an empty selection.
        if (currentFragment == destFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().hide(destFragment);
        if (currentFragment.isAdded()) {
            transaction.show(currentFragment).commit();
        } else {
            transaction.add(R.id.containerView, currentFragment, tag).commit();
        }
    }

    @Override
    public void onTabsInitError() {
        /*发生了异常，则默认选中第一个选项卡*/
        currentFragment = mirrorFragment;
        if (currentFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(currentFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.containerView, currentFragment, MIRROR_TAG)
                    .commit();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus on the mirror page records the system setting and the app's window
        // brightness, then sets -1 so the window follows the system value while it is out of
        // focus.
        if (currentFragment != null && currentFragment instanceof MirrorFragment) {
            if (!hasFocus) {
                /*失去焦点时记录系统亮度和当前亮度，并恢复跟随系统亮度*/
                brightBefore = getCurrentSysBright();
                currentBrightness = BrightnessUtil.getCurrentBrightness(this);
                BrightnessUtil.setCurrentBrightness(this, -1);
            } else {
                /*再回到前台时，拿到系统最新亮度，和本来亮度做对比，如果系统亮度被变，则采用系统亮度*/
                if (isOnResume) {/*刚发生onResum时不进行亮度判断*/
                    isOnResume = false;
                } else {
                    brightEnd = getCurrentSysBright();
                    // Example: a system value of 100 before and 200 after sets the window to
                    // 200/255, about 0.78, and updates the mirror fragment's brightness progress;
                    // equal values restore the saved window brightness.
                    if (brightBefore != brightEnd) {
                        BrightnessUtil.setCurrentBrightness(this, getAppScreenBrightness(brightEnd));
                        /*更新进度条为系统亮度*/
                        mirrorFragment.setChangeFromSys(true);
                        mirrorFragment.updateCurrentBrightnessProgress();
                    } else {
                        /*系统亮度没变，则恢复之前记录的亮度*/
                        Log.d(TAG, "brightness：no change ");
                        BrightnessUtil.setCurrentBrightness(this, currentBrightness);
                    }
                }
            }
        }
    }

    /**
     * Returns -1 when the brightness setting cannot be found.
     */
    private int getCurrentSysBright() {
        int currentSysBright = -1;
        try {
            currentSysBright = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException ex) {
            currentSysBright = -1;
        }
        return currentSysBright;
    }

    private float getAppScreenBrightness(int value) {
        /*将系统亮度转换为0到1之间的窗口亮度*/
        return value / RANDOM_MODULE;
    }

}
