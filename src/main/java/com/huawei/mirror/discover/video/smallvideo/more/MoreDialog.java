/*
 * Bottom-anchored dialog offering share and other actions for one MoreInfo item, plus a second
 * panel of complaint labels built from the item's comma-separated unlike reason. Each show
 * rebuilds the views after a night-mode change, picks panels and rows from the MoreInfo, and sizes
 * the window by device type and orientation. Item and label clicks write into the MoreInfo's
 * shared ActionResult and pass the MoreInfo to the MoreDialogActionCallBack, which also hears of
 * show and dismiss. A configuration change dismisses and re-shows the dialog without telling the
 * callback.
 */
package com.huawei.mirror.discover.video.smallvideo.more;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.commonlib.util.ApplicationUtil;
import com.huawei.commonlib.util.LogUtil;
import com.huawei.commonlib.util.SystemUtil;
import com.huawei.mirror.discover.R;
import com.huawei.mirror.discover.util.DeviceManagerUtils;
import com.huawei.mirror.discover.util.FavoriteDataManage;
import com.huawei.mirror.discover.util.ScreenUiUtils;
import com.huawei.mirror.discover.util.Utils;
import com.huawei.mirror.discover.util.ViewUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * MoreDialog
 *
 */
public class MoreDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "MoreDialog";
    private static final int ENTER_EXIT_ANIMATION_TIME = 200; // Enter exit animation time.
    private static final int COMPLAINTS_ITEM_SELECT_DISPLAY_TIME = 200; // Complaints item select display time.
    private static final int CONFIGURATION_SWITCH_DELAY_TIME = 400; // Configuration switch delay time.

    // wide screen mode, with safe margin 16dp
    private static final int WIDE_SCREEN_SAFE_MARGIN = 16;
    /**
     * Multiplier applied to the per-side inset in the width formulas, so the inset is taken off
     * both edges.
     */
    private static final int NUM_2 = 2;

    private LinearLayout rootLinearLayout;
    private LinearLayout mainViewLl;
    private LinearLayout moreShareLl;
    private LinearLayout moreOtherLl;
    private View moreDivideLineView;
    private LinearLayout complaintsLl;
    private LinearLayout favoritesItem;
    private TextView moreFavoriteTv;
    private LinearLayout complaintsItem;
    private ImageView favoritesItemImage;
    private FlowLayoutView flowLayoutView;
    /**
     * Construction context; getTahitiScreenWidth uses it to reach the window manager.
     */
    private Context mContext;
    /**
     * Night mode at the time the views were last inflated; adapterNightMode compares it with the
     * current mode.
     */
    private boolean isNightMode;
    private MoreInfo moreInfo;
    private MoreDialogActionCallBack moreDialogActionCallBack;
    /**
     * False only while the complaints panel is shown; show(MoreInfo) and dismiss set it back to
     * true, and adapterViews picks the visible panel from it.
     */
    private boolean isDisMainPanel; // Whether the main panel is displayed.
    /**
     * Set by onConfigurationChanged so that the next dismiss skips the callback and the next show
     * skips onDialogShow; show clears it on every path.
     */
    private boolean mIsConfigurationChange;
    /**
     * Shared by all labels, so one label click locks every label until that click's delayed action
     * finishes.
     */
    private boolean mIsLabelFlowItemClick = true; // Whether a label item can be clicked
    private boolean mIsAdapNotch = false;
    /**
     * Re-entry guard: adapterViews may call cancel, which reaches dismiss again, and the nested
     * call then goes straight to super.dismiss.
     */
    private boolean mIsDismissing = false;
    /**
     * Read by registNavigationChangeReceiver and set through setAdapterListenNav.
     */
    private boolean mIsAdapterListenNav = true;
    /**
     * When true, show applies fullScreenImmersive to the decor view.
     */
    private boolean mIsFullSticky = true;

    /**
     * The no-title feature is requested here because Android requires window features before
     * content is set, and content is only set later, in initView from onCreate.
     */
    public MoreDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        isNightMode = SystemUtil.isNightMode();
    }

    /**
     * Runs inside super.show() on the first show, after showInit has already run, so initView
     * repeats the panel and label setup on the newly inflated views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        registNavigationChangeReceiver();
    }

    /**
     * Also called again by adapterNightMode to rebuild the whole layout with the current mode's
     * resources; each call replaces every view field and reattaches the click listeners.
     */
    @SuppressLint("InflateParams")
    private void initView() {
        View moreLayoutView = View.inflate(getContext(), R.layout.more_layout, null);
        rootLinearLayout = moreLayoutView.findViewById(R.id.more_layout_root);
        moreShareLl = moreLayoutView.findViewById(R.id.more_share_ll);
        mainViewLl = moreLayoutView.findViewById(R.id.more_main_view_ll);
        moreOtherLl = moreLayoutView.findViewById(R.id.more_other_ll);
        moreDivideLineView = moreLayoutView.findViewById(R.id.more_divide_line_view);
        complaintsLl = moreLayoutView.findViewById(R.id.more_complaints_ll);
        LinearLayout wechatItem = moreLayoutView.findViewById(R.id.wx_item_ll);
        wechatItem.setOnClickListener(this);
        LinearLayout friendItem = moreLayoutView.findViewById(R.id.pyq_item_ll);
        friendItem.setOnClickListener(this);
        LinearLayout moreItem = moreLayoutView.findViewById(R.id.more_item_ll);
        moreItem.setOnClickListener(this);
        favoritesItem = moreLayoutView.findViewById(R.id.favorites_item_ll);
        favoritesItem.setOnClickListener(this);
        LinearLayout desinterestedItem = moreLayoutView.findViewById(R.id.disinterested_item_ll);
        desinterestedItem.setOnClickListener(this);
        moreFavoriteTv = moreLayoutView.findViewById(R.id.more_favorite_tv);
        complaintsItem = moreLayoutView.findViewById(R.id.complaints_item_ll);
        complaintsItem.setOnClickListener(this);
        favoritesItemImage = moreLayoutView.findViewById(R.id.favoritesItemImage);
        flowLayoutView = moreLayoutView.findViewById(R.id.flow_layout);
        setContentView(moreLayoutView);
        // Gravity BOTTOM together with y = 0 in adapterWindow pins the dialog to the bottom edge.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.dialog_show_animation);
            adapterWindow();
            adapterNotchScreen();
        }

        adapterViews();
        initLabelFlow();
    }

    @Override
    public void dismiss() {
        // The early return also keeps isDisMainPanel, so the panel the user was on survives the
        // re-show after a configuration change.
        if (mIsConfigurationChange || mIsDismissing) {
            super.dismiss();
            return;
        }
        mIsDismissing = true;
        try {
            // Re-applies the current panel before closing; if moreInfo is null this calls cancel,
            // which comes back through the guarded branch above.
            adapterViews();
        } finally {
            mIsDismissing = false;
        }
        super.dismiss();
        // The callback is told once and then dropped, so a later show reports nothing unless
        // setMoreDialogActionCallBack is called again.
        if (moreDialogActionCallBack != null) {
            moreDialogActionCallBack.onDialogDismiss(this, moreInfo);
            moreDialogActionCallBack = null;
        }
        isDisMainPanel = true;
    }

    /**
     * Returns without building labels when there is no flow view, item, news model or unlike
     * reason.
     */
    private void initLabelFlow() {
        if (flowLayoutView == null || moreInfo == null || moreInfo.getNewsModel() == null
                || TextUtils.isEmpty(moreInfo.getNewsModel().getUnlikeReason())) {
            return;
        }

        // Called from initView and on every switch to the complaints panel, so old labels are
        // cleared to avoid duplicates.
        flowLayoutView.removeAllViews();
        String unlikeReason = moreInfo.getNewsModel().getUnlikeReason();
        // split drops trailing empty strings, so an unlike reason of "," gives an empty array and
        // no labels.
        String[] labelClassNameArr = unlikeReason.split(",");
        if (labelClassNameArr == null || labelClassNameArr.length == 0) {
            return;
        }

        // For example, "ab,c,ab,bb" gives the labels c, ab, bb: shorter first, ties in
        // alphabetical order, and the repeated ab kept once.
        Set<String> reasonSet = sortByStrLen(labelClassNameArr);
        for (String reason : reasonSet) {
            TextView reasonTv = (TextView) View.inflate(getContext(), R.layout.unlike_label_item, null);
            reasonTv.setText(reason);
            // The selected state stays on for COMPLAINTS_ITEM_SELECT_DISPLAY_TIME, so the
            // highlight is visible before the dialog closes.
            reasonTv.setOnClickListener(view -> {
                if (!mIsLabelFlowItemClick) {
                    return;
                }
                mIsLabelFlowItemClick = false;
                view.setSelected(!view.isSelected());
                // After the delay, the label text becomes the additional info of a COMPLAINTS
                // result and the callback is told. The lock and selection are then restored, and
                // cancel closes the dialog.
                view.postDelayed(() -> {
                    MoreInfo.ActionResult<Serializable> result = moreInfo.getActionResult();
                    result.setAdditionalInfo(reasonTv.getText().toString());
                    result.setItemType(MoreInfo.ItemType.COMPLAINTS);
                    moreInfo.setActionResult(result);
                    actionCallBack();
                    mIsLabelFlowItemClick = true;
                    view.setSelected(!view.isSelected());
                    cancel();
                }, COMPLAINTS_ITEM_SELECT_DISPLAY_TIME);
            });
            flowLayoutView.addView(reasonTv);
        }
        flowLayoutView.requestLayout();
    }

    /**
     * The compareTo tie-break matters: a comparator returning 0 for equal lengths would make the
     * TreeSet drop distinct reasons of the same length.
     */
    private static Set<String> sortByStrLen(String[] arrays) {
        // treeset insert into order.
        TreeSet<String> reasonSet = new TreeSet<>((str1, str2) -> {
            int temp = str1.length() - str2.length();
            return temp == 0 ? str1.compareTo(str2) : temp;
        });
        Collections.addAll(reasonSet, arrays);
        return reasonSet;
    }

    /**
     * Runs before super.show on every show. It rebuilds the views if the night mode changed, then
     * sets panel and row visibility, then sizes the window.
     */
    private void showInit() {
        adapterNightMode();
        adapterViews();
        adapterWindow();
    }

    /**
     * Re-shows the dialog after a configuration change.
     */
    public void onConfigurationChanged() {
        mIsConfigurationChange = true;
        dismiss();
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one; show runs again after CONFIGURATION_SWITCH_DELAY_TIME.
        new Handler().postDelayed(this::show, CONFIGURATION_SWITCH_DELAY_TIME);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.wx_item_ll) {
            itemClick(MoreInfo.ItemType.WEXIN);
        } else if (viewId == R.id.pyq_item_ll) {
            itemClick(MoreInfo.ItemType.PYQ);
        } else if (viewId == R.id.more_item_ll) {
            itemClick(MoreInfo.ItemType.MORE);
        } else if (viewId == R.id.favorites_item_ll) {
            itemClick(MoreInfo.ItemType.FAVORITES);
        } else if (viewId == R.id.disinterested_item_ll) {
            itemClick(MoreInfo.ItemType.DISINTERESTED);
        } else if (viewId == R.id.complaints_item_ll) {
            displayComplaintView();
        } else {
            LogUtil.i(TAG, "No item is found.");
        }
    }

    private void displayComplaintView() {
        // Returns early whenever Utils.isFastClick reports true, so a rapid repeat tap does not
        // start a second slide.
        if (Utils.isFastClick()) {
            return;
        }
        rootViewTranslateToDown(); // Click complaints item not dismiss.
    }

    private void rootViewTranslateToDown() {
        // Slides the root layout from rest down by one full own height; fill-after holds it there
        // until the panels are swapped in onAnimationEnd.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(ENTER_EXIT_ANIMATION_TIME);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the flag makes later adapterViews calls, such as the re-show after a
                // configuration change, keep the complaints panel.
                isDisMainPanel = false; // Switch panel.
                ViewUtils.setGone(mainViewLl);
                ViewUtils.setVisibility(complaintsLl);
                initLabelFlow();
                rootViewTranslateToUp();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (rootLinearLayout != null) {
            rootLinearLayout.startAnimation(animation);
        }
    }

    private void rootViewTranslateToUp() {
        // Reverse slide, from one own height below back to rest, bringing the complaints panel
        // into view.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(ENTER_EXIT_ANIMATION_TIME);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        if (rootLinearLayout != null) {
            rootLinearLayout.startAnimation(animation);
        }
    }

    /**
     * Mutates the ActionResult held by moreInfo, which is the same object across clicks. Setting
     * the additional info to null for the remaining items clears any reason that an earlier label
     * click left there.
     */
    private void itemClick(MoreInfo.ItemType itemType) {
        MoreInfo.ActionResult<Serializable> actionResult = moreInfo.getActionResult();
        actionResult.setItemType(itemType);
        if (itemType == MoreInfo.ItemType.FAVORITES) {
            clickFavorites(actionResult);
        } else if (itemType == MoreInfo.ItemType.DISINTERESTED) {
            Context content = ApplicationUtil.getInstance().getApplication();
            String disInterestedText = content.getString(R.string.spinner_not_interested);
            actionResult.setAdditionalInfo(disInterestedText);
        } else {
            actionResult.setAdditionalInfo(null);
        }

        moreInfo.setActionResult(actionResult);
        actionCallBack();
    }

    /**
     * Does nothing once dismiss has cleared the callback.
     */
    private void actionCallBack() {
        if (moreDialogActionCallBack != null) {
            moreDialogActionCallBack.onDialogItemAction(getContext(), this, moreInfo);
        }
    }

    public void setMoreDialogActionCallBack(MoreDialogActionCallBack moreDialogActionCallBack) {
        this.moreDialogActionCallBack = moreDialogActionCallBack;
    }

    /**
     * Entry point for a new item: refreshes the favorite flag and resets to the main panel before
     * showing.
     */
    public void show(MoreInfo info) {
        moreInfo = info;
        setFavoritesImage();
        isDisMainPanel = true;
        show();
    }

    /**
     * Also reached directly from the delayed re-show after a configuration change. The window
     * stays non-focusable while its content is adapted, shown and made immersive, and focus is
     * restored only after that.
     */
    @Override
    public void show() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        showInit();
        super.show();
        if (mIsFullSticky) {
            fullScreenImmersive(getWindow().getDecorView());
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // onDialogShow is sent only for a regular show that has a callback.
        if (moreDialogActionCallBack == null || mIsConfigurationChange) {
            mIsConfigurationChange = false;
            return;
        }
        moreDialogActionCallBack.onDialogShow(getContext(), this, moreInfo);
        mIsConfigurationChange = false;
    }

    /**
     * From KitKat on, portrait hides the navigation bar and landscape also hides the status bar.
     * Both use immersive-sticky, so a swipe brings the bars back only briefly.
     */
    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(ScreenUiUtils.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT
                    ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    : View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * A mode switch since the last inflation rebuilds the layout so the views pick up the new
     * mode's resources; the stored mode is updated after the rebuild.
     */
    private void adapterNightMode() {
        boolean isNowNightMode = SystemUtil.isNightMode();
        if (isNightMode !=  isNowNightMode) {
            initView();
            isNightMode = isNowNightMode;
        }
    }

    /**
     * Without a MoreInfo there is nothing to display, so the dialog cancels itself.
     */
    private void adapterViews() {
        if (moreInfo == null) { // Moreinfo no information, no display.
            cancel();
            return;
        }

        if (isDisMainPanel) { // Display panel.
            ViewUtils.setVisibility(mainViewLl);
            ViewUtils.setGone(complaintsLl);
        } else {
            ViewUtils.setVisibility(complaintsLl);
            ViewUtils.setGone(mainViewLl);
        }

        adapterMainView();
    }

    private void adapterMainView() {
        // ALL shows both rows with the divider, SHARE shows only the share row, and OTHER shows
        // only the other row. For ALL and SHARE, checkShareInfo cancels the dialog when there is
        // no share info.
        if (moreInfo.getDisplayType() == MoreInfo.DisplayType.ALL) { // Display type all.
            ViewUtils.setVisibility(moreShareLl);
            ViewUtils.setVisibility(moreOtherLl);
            ViewUtils.setVisibility(moreDivideLineView);
            checkShareInfo(moreInfo.getMoreShareInfo()); // Check share info effective.
        } else if (moreInfo.getDisplayType() == MoreInfo.DisplayType.SHARE) { // Display only share
            ViewUtils.setVisibility(moreShareLl);
            ViewUtils.setGone(moreOtherLl);
            ViewUtils.setGone(moreDivideLineView);
            checkShareInfo(moreInfo.getMoreShareInfo()); // Check share info effective.
        } else {
            ViewUtils.setVisibility(moreOtherLl);
            ViewUtils.setGone(moreShareLl);
            ViewUtils.setGone(moreDivideLineView);
        }
        if (favoritesItem != null) {
            favoritesItem.setVisibility(moreInfo.isDisFavorited() ? View.VISIBLE : View.GONE);
        }
        ViewUtils.setImageResource(favoritesItemImage,
                moreInfo.isFavorited() ? R.drawable.ic_star_selected : R.drawable.ic_star);
        ViewUtils.setText(moreFavoriteTv, moreInfo.isFavorited() ? R.string.favorited : R.string.favorites);
        // The news model is read here without a null check, so a MoreInfo that reaches this point
        // must carry one.
        if (complaintsItem != null) {
            // unLikeReason is empty, Not display
            complaintsItem.setVisibility(TextUtils.isEmpty(moreInfo.getNewsModel().getUnlikeReason())
                    ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Skipped when there is no item or news model, which leaves isFavorited unchanged.
     */
    private void setFavoritesImage() {
        if (moreInfo != null && moreInfo.getNewsModel() != null) {
            moreInfo.setFavorited(FavoriteDataManage.getInstance().isContainsKey(getContext(), moreInfo.getNewsModel()));
        }
    }

    private void checkShareInfo(MoreInfo.MoreShareInfo shareInfo) {
        if (shareInfo == null) {
            cancel();
            return;
        }
    }

    private void registNavigationChangeReceiver() {
        if (!mIsAdapterListenNav) {
            return;
        }
    }

    /**
     * Adapts the dialog window width to the device type and orientation.
     */
    private void adapterWindow() {
        if (getWindow() == null) {
            return;
        }

        // safeSideMargin is 16 dp in pixels, for example 48 px at density 3.
        int screenWidth = ScreenUiUtils.getRealScreenWidth();
        int safeSideMargin = ScreenUiUtils.dp2px(getContext(), WIDE_SCREEN_SAFE_MARGIN);
        int itemWidth;
        int orientation = ScreenUiUtils.getScreenOrientation();
        // Only the Tahiti path replaces the width with the display's real metrics; the tablet and
        // phone paths use ScreenUiUtils' width.
        if (DeviceManagerUtils.isTahiti()) {
            screenWidth = getTahitiScreenWidth();
            itemWidth = getTahitiDialogWidth(screenWidth, orientation, safeSideMargin);
        } else if (DeviceManagerUtils.isTablet()) {
            itemWidth = getTabletDialogWidth(screenWidth, orientation, safeSideMargin);
        } else {
            itemWidth = getPhoneDialogWidth(screenWidth, orientation, safeSideMargin);
        }

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // The height wraps the content.
        params.width = itemWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.y = 0;
        getWindow().setAttributes(params);
    }

    /**
     * Full width in portrait unless expanded; otherwise the same formula as a landscape phone,
     * with ratio 0.14.
     */
    private int getTahitiDialogWidth(int screenWidth, int orientation, int safeSideMargin) {
        float widthRatio = 0.14f;

        boolean isExpand = DeviceManagerUtils.isTahitiExpand();
        if (orientation == Configuration.ORIENTATION_PORTRAIT && !isExpand) {
            return screenWidth;
        }

        return (int) (screenWidth - (screenWidth * widthRatio - safeSideMargin) * NUM_2);
    }

    /**
     * Returns 0 when there is no context or window manager; otherwise the display's real width in
     * pixels.
     */
    private int getTahitiScreenWidth() {
        if (mContext == null) {
            return 0;
        }

        WindowManager windowManager = Utils.uncheckedCast(mContext.getSystemService(Context.WINDOW_SERVICE));
        if (windowManager == null) {
            return 0;
        }

        Display display = windowManager.getDefaultDisplay();
        if (display != null) {
            display.getDisplayId();
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Non-landscape uses the full width. Landscape example: width 2340 and margin 48 px give 2340
     * - (327.6 - 48) * 2 = 1780.8, truncated to 1780.
     */
    private int getPhoneDialogWidth(int screenWidth, int orientation, int safeSideMargin) {
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return screenWidth;
        }

        float widthRatio = 0.14f;

        return (int) (screenWidth - (screenWidth * widthRatio - safeSideMargin) * NUM_2);
    }

    /**
     * Uses a larger ratio in landscape. For example, width 2560 and margin 32 px give 2560 -
     * (476.16 - 32) * 2 = 1671.68, truncated to 1671.
     */
    private int getTabletDialogWidth(int screenWidth, int orientation, int safeSideMargin) {
        float widthRatio;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            widthRatio = 0.14f;
        } else {
            widthRatio = 0.186f;
        }
        return (int) (screenWidth - (screenWidth * widthRatio - safeSideMargin) * NUM_2);
    }

    /**
     * Portrait dims the system bars with the low-profile flag. Otherwise the window draws the bar
     * backgrounds itself and, on Lollipop and later, makes the navigation bar transparent.
     */
    private void setNavigationBar(Window window) {
        if (ScreenUiUtils.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        }
    }

    public void setAdapterNotch(boolean isAdapNotch) {
        mIsAdapNotch = isAdapNotch;
    }

    private void adapterNotchScreen() {
    }

    private void clickFavorites(MoreInfo.ActionResult<Serializable> actionResult) {
    }

    public void setAdapterListenNav(boolean isAdapterListenNav) {
        mIsAdapterListenNav = isAdapterListenNav;
    }

    /**
     * Read only in show, so a change applies from the next show onward.
     */
    public void setAdapFullSticky(boolean isAdapFullSticky) {
        mIsFullSticky = isAdapFullSticky;
    }
}
