/*
 * Shows a one-time guide overlay on a root view supplied by the caller, and stores a flag in
 * shared preferences once the user confirms it so that it stays hidden on later launches.
 * initialize has to run first. It stores the root, makes the root swallow touches, wires the
 * confirm button to a persistent hide and keeps the shown and hidden listeners. showIfNeeded makes
 * the root visible, notifies the shown listener and starts two Lottie animations that take turns
 * by restarting each other when one ends. hide sets the root to GONE, optionally writes the flag,
 * notifies the hidden listener and cancels both animations. All state lives in one lazily created,
 * process-wide instance.
 */
package com.huawei.mirror.discover.view;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.commonlib.util.ApplicationUtil;
import com.huawei.fairy.history.utils.DisplayUtil;
import com.huawei.mirror.discover.R;
import com.huawei.mirror.discover.util.SharedPrefsUtils;
import com.huawei.mirror.discover.util.ViewUtils;

public class DiscoverGuide {
    /**
     * Fraction of the screen width given to each description view; resizeElement truncates the
     * product to whole pixels.
     */
    private static final float DESC_WIDTH_PERCENT = 0.46f;

    /**
     * Fraction of the screen width given to each animation container.
     */
    private static final float ANIMATION_WIDTH_PERCENT = 0.33f;

    /**
     * Fraction of the screen width used as horizontal padding on each side of a guide row.
     */
    private static final float MARGIN_PERCENT = 0.085f;

    private static final String GUIDE_SP_NAME = "discover_guild_sp_file";

    /**
     * Preference key whose true value means the guide was confirmed; its absence reads as false.
     */
    private static final String GUIDE_SHOWN_KEY = "discover_guild_v2_has_shown";

    private Button mConfirmButton;

    private View mRoot;

    private DiscoverGuideShownListener mShownListener;

    private DiscoverGuideHiddenListener mHiddenListener;

    /**
     * Shared by every caller of getInstance, so the root and listeners come from the most recent
     * initialize call with a non-null root.
     */
    private static DiscoverGuide mInstance;

    public interface DiscoverGuideShownListener {
        void onShown();
    }

    public interface DiscoverGuideHiddenListener {
        void onHidden();
    }

    private DiscoverGuide() {
    }

    /**
     * DiscoverGuide
     *
     * @return DiscoverGuide
     */
    public static DiscoverGuide getInstance() {
        // Double-checked locking: once the instance exists, the outer check returns it without
        // taking the class lock.
        if (mInstance == null) {
            synchronized (DiscoverGuide.class) {
                if (mInstance == null) {
                    mInstance = new DiscoverGuide();
                }
            }
        }
        return mInstance;
    }

    /**
     * initialize
     *
     * @param context        context
     * @param rootLayout     View
     * @param shownListener  DiscoverGuideShownListener
     * @param hiddenListener DiscoverGuideHiddenListener
     */
    public void initialize(Context context, View rootLayout,
        DiscoverGuideShownListener shownListener,
        DiscoverGuideHiddenListener hiddenListener) {
        // A null root leaves any earlier root and listeners in place; without one, show and hide
        // return early.
        if (rootLayout == null) {
            return;
        }
        mRoot = rootLayout;
        // Returning true consumes every touch, so views beneath the overlay get no input while it
        // is visible.
        mRoot.setOnTouchListener((view, motionEvent) -> true);
        mRoot.setClickable(true);
        // The layout must contain this id, otherwise the next line throws a NullPointerException.
        mConfirmButton = mRoot.findViewById(R.id.discover_guide_confirm);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing false makes the hide persistent, so the shown flag is written and later
                // showIfNeeded calls return early.
                hide(false);
            }
        });

        mHiddenListener = hiddenListener;
        mShownListener = shownListener;
    }

    /**
     * isNeedShow
     *
     * @return boolean
     */
    public boolean isNeedShow() {
        // The default is false, so on a fresh install or after app data is cleared the guide
        // counts as not yet shown and this returns true.
        return !SharedPrefsUtils.getBooleanPreference(ApplicationUtil
                    .getInstance().getApplication(), GUIDE_SP_NAME,
            GUIDE_SHOWN_KEY, false);
    }

    /**
     * 显示引导。 假如没有显示过，则显示
     *
     */
    public void showIfNeeded() {
        // Returns as soon as the stored flag is true, so a confirmed guide is never made visible
        // again.
        if (SharedPrefsUtils.getBooleanPreference(
                ApplicationUtil.getInstance().getApplication(),
                GUIDE_SP_NAME, GUIDE_SHOWN_KEY, false)) {
            return;
        }
        if (!isNeedShow()) {
            return;
        }
        // Before initialize has received a non-null root there is nothing to show.
        if (mRoot == null) {
            return;
        }
        mRoot.setVisibility(View.VISIBLE);
        // The listener fires after the root is visible and before the animations start.
        if (mShownListener != null) {
            mShownListener.onShown();
        }
        // playSequence uses mRoot without a null check; a null root has returned above.
        playSequence();
    }

    /**
     * 隐藏引导
     *
     * @param disposableHidden 一次性隐藏, 仅对本次启动有效。
     */
    public void hide(boolean disposableHidden) {
        if (mRoot == null) {
            return;
        }
        // Hiding a guide that is already hidden does nothing: no flag is written and the hidden
        // listener is not called again.
        if (!ViewUtils.isVisibility(mRoot)) {
            return;
        }
        mRoot.setVisibility(View.GONE);
        if (!disposableHidden) {
            // 不是一次性隐藏，设置标志。
            SharedPrefsUtils.setBooleanPreference(ApplicationUtil
                        .getInstance().getApplication(), GUIDE_SP_NAME,
                GUIDE_SHOWN_KEY, true);
        }
        // The hidden listener runs before the animations are cancelled.
        if (mHiddenListener != null) {
            mHiddenListener.onHidden();
        }

        // 停止动画
        LottieAnimationView animationCheck = mRoot
                .findViewById(R.id.guide_tab_check_animation);
        LottieAnimationView animationDiscover = mRoot
                .findViewById(R.id.guide_tab_discover_animation);
        // Cancelling both views stops the alternating loop set up in playSequence; both ids must
        // exist in the root layout.
        animationCheck.cancelAnimation();
        animationDiscover.cancelAnimation();
    }

    /**
     * 为引导层添加遮罩。
     */
    public void mask() {
        // mask and unmask only swap the root background between opaque black and the regular mask
        // color, and do nothing before a root is set.
        if (mRoot != null) {
            mRoot.setBackgroundColor(ContextCompat.getColor(mRoot
                    .getContext(), R.color.color_black));
        }
    }

    /**
     * 移除遮罩。
     */
    public void unmask() {
        if (mRoot != null) {
            mRoot.setBackgroundColor(ContextCompat.getColor(mRoot
                    .getContext(), R.color.emui_mask_regular));
        }
    }

    /**
     * layout调整。尺寸和外边距都调整为百分比。
     */
    private void resizeElement() {
        // Example on a 1080 px wide screen: padding is 91, animateW 356 and descW 496, so
        // marginLeft is 1080 - 182 - 356 - 496 = 46. The remainder from truncating each value ends
        // up in that gap.
        int screenWidth = DisplayUtil.getScreenMetrics(ApplicationUtil
                    .getInstance().getApplication())
                    .x;

        int padding = (int) (screenWidth * MARGIN_PERCENT);
        int animateW = (int) (screenWidth * ANIMATION_WIDTH_PERCENT);

        int descW = (int) (screenWidth * DESC_WIDTH_PERCENT);

        // The fractions add up to 0.96 (0.085 × 2 + 0.33 + 0.46), so the gap before each
        // description is about 4% of the width.
        int marginLeft = screenWidth - padding * 2 - animateW - descW;

        // Layout Check 动画部分
        LinearLayout layoutCheck = mRoot.findViewById(R.id.guide_tab_check_row);
        // The same padding is applied to both sides of the check row.
        layoutCheck.setPadding(padding, 0, padding, 0);
        layoutCheck.requestLayout();
        View animationCheck = mRoot
                .findViewById(R.id.guide_tab_check_animation_outer);

        // The cast requires the container's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams lpCheck = (LinearLayout.LayoutParams)
            animationCheck
                .getLayoutParams();
        lpCheck.width = animateW;
        animationCheck.setLayoutParams(lpCheck);
        animationCheck.requestLayout();

        View descCheck = mRoot.findViewById(R.id.guide_tab_check_desc);

        LinearLayout.LayoutParams lpDescCheck = (LinearLayout.LayoutParams)
            descCheck
                .getLayoutParams();
        lpDescCheck.width = descW;
        // Setting both the left margin and the start margin keeps the gap between animation and
        // text in right-to-left layouts as well.
        lpDescCheck.setMargins(marginLeft, 0, 0, 0);
        lpDescCheck.setMarginStart(marginLeft);
        descCheck.setLayoutParams(lpDescCheck);
        descCheck.requestLayout();

        // Layout Discover 动画部分
        LinearLayout layoutDiscover = mRoot
                .findViewById(R.id.guide_tab_discover_row);
        // The discover row repeats the check row's sizing, so the two rows line up column for
        // column.
        layoutDiscover.setPadding(padding, 0, padding, 0);
        layoutDiscover.requestLayout();

        View animationDiscover = mRoot
                .findViewById(R.id.guide_tab_discover_animation_outer);
        LinearLayout.LayoutParams lpDiscover = (LinearLayout.LayoutParams)
            animationDiscover
                .getLayoutParams();
        lpDiscover.width = animateW;
        animationDiscover.setLayoutParams(lpDiscover);
        animationDiscover.requestLayout();

        View descDiscover = mRoot.findViewById(R.id.guide_tab_discover_desc);
        LinearLayout.LayoutParams lpDescDiscover =
            (LinearLayout.LayoutParams) descDiscover
                .getLayoutParams();
        lpDescDiscover.width = descW;
        lpDescDiscover.setMargins(marginLeft, 0, 0, 0);
        lpDescDiscover.setMarginStart(marginLeft);
        descDiscover.setLayoutParams(lpDescDiscover);
        descDiscover.requestLayout();
    }

    /**
     * Runs the two guide animations in turn forever: check plays, discover starts when check ends,
     * check starts again when discover ends, until hide cancels them.
     */
    private void playSequence() {
        LottieAnimationView animationCheck = mRoot
                .findViewById(R.id.guide_tab_check_animation);
        LottieAnimationView animationDiscover = mRoot
                .findViewById(R.id.guide_tab_discover_animation);
        // Clearing old listeners first keeps repeated shows from stacking listeners, which would
        // start extra overlapping plays.
        animationCheck.removeAllAnimatorListeners();
        animationDiscover.removeAllAnimatorListeners();
        // Only the check animation is started here; the discover animation waits for the listener
        // below.
        animationCheck.playAnimation();
        animationDiscover.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Restarting check when discover ends closes the loop.
                animationCheck.playAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animationCheck.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Starting discover when check ends gives the two animations alternating turns
                // rather than simultaneous play.
                animationDiscover.playAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
