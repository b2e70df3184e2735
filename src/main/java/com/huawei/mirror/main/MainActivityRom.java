/*
 * Runs a bottom-tab main screen that swaps the mirror, discover and "me" fragments inside one
 * container, hiding the current fragment and showing or adding the target in a single transaction.
 * initView adds the mirror fragment first and sets currentFragment, which every later switch
 * depends on because hideFragment hides it unconditionally. onClick sends the five tab ids to
 * checkoutFragment, which also sets the bottom bar background and status bar mode for each tab.
 * showFragment then records the new current fragment and restyles the tab labels. While the mirror
 * fragment is current, touches and user interaction reach it before the normal view hierarchy.
 */
package com.huawei.mirror.main;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.commonlib.BaseActivity;
import com.huawei.commonlib.BaseFragment;
import com.huawei.commonlib.util.SystemUiUtil;
import com.huawei.mirror.MirrorFragment;
import com.huawei.mirror.R;
import com.huawei.mirror.discover.view.DiscoverRecommendFragment;
import com.huawei.mirror.main.control.BottomTab;
import com.huawei.mirror.main.fragment.MallFragment;
import com.huawei.mirror.me.view.MeFragment;

/**
 * <p>
 * 镜面主界面
 */
public class MainActivityRom extends BaseActivity implements View.OnClickListener, BottomTab.BottomTabDelegate {
    /**
     * Tags used when each fragment is first added to containerView.
     */
    private static final String MIRROR_TAG = "MirrorFragment";

    private static final String DISCOVER_TAG = "DiscoverFragment";

    private static final String MINE_TAG = "MineFragment";

    /**
     * Fragment currently shown in containerView; it must be non-null before any tab switch, since
     * hideFragment hides it without a check.
     */
    private Fragment currentFragment;

    private MirrorFragment mirrorFragment;

    private DiscoverRecommendFragment discoverFragment;

    private MeFragment meFragment;

    private TextView mirrorTab;

    private TextView discoverTab;

    private TextView aiTab;

    private TextView mallTab;

    private TextView mineTab;

    /**
     * Created once in initView and handed out through getBottomTab to satisfy BottomTabDelegate.
     */
    private BottomTab bottomTab;

    @Override
    protected void initView() {
        bottomTab = new BottomTab(this);
        mirrorTab = findViewById(R.id.mirror_tab);
        discoverTab = findViewById(R.id.discover_tab);
        aiTab = findViewById(R.id.ai_tab);
        mallTab = findViewById(R.id.mall_tab);
        mineTab = findViewById(R.id.mine_tab);

        // With these two tabs gone, only the mirror, discover and mine tabs can be tapped.
        aiTab.setVisibility(View.GONE);
        mallTab.setVisibility(View.GONE);

        SystemUiUtil.setImmersiveStatusBar(getWindow());
        // Colour 0 is a fully transparent ARGB value, so the content shows through the immersive
        // status bar.
        SystemUiUtil.setStatusBarBackgroundColor(getWindow(), 0);

        // The mirror fragment is the starting page, and it becomes currentFragment before the
        // first switch needs something to hide.
        mirrorFragment = new MirrorFragment();
        currentFragment = mirrorFragment;
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.containerView, currentFragment, MIRROR_TAG)
                .commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mirrorTab.setOnClickListener(this);
        discoverTab.setOnClickListener(this);
        aiTab.setOnClickListener(this);
        mallTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onClick(View v) {
        // Only the five tab ids trigger a switch; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.mirror_tab:
            case R.id.discover_tab:
            case R.id.ai_tab:
            case R.id.mall_tab:
            case R.id.mine_tab:
                checkoutFragment(v.getId());
                break;
            default:
                break;
        }
    }

    /**
     * Must run before showFragment, because showFragment overwrites currentFragment with the
     * target.
     */
    private void hideFragment(FragmentTransaction transaction) {
        transaction.hide(currentFragment);
    }

    /**
     * An already added fragment is only shown again, which keeps its views and state; a new one is
     * added under its tag.
     */
    private void showFragment(FragmentTransaction transaction, Fragment go, String tag) {
        if (go.isAdded()) {
            transaction.show(go);
        } else {
            transaction.add(R.id.containerView, go, tag);
        }
        currentFragment = go;
        // The highlighted tab is chosen by the fragment's type; anything that matches none of the
        // four types highlights aiTab.
        if (currentFragment instanceof MirrorFragment) {
            selectTab(mirrorTab);
        } else if (currentFragment instanceof DiscoverRecommendFragment) {
            selectTab(discoverTab);
        } else if (currentFragment instanceof MeFragment) {
            selectTab(mineTab);
        } else if (currentFragment instanceof MallFragment) {
            selectTab(mallTab);
        } else {
            selectTab(aiTab);
        }
    }

    /**
     * Resets all five labels before highlighting the given one, so only one tab looks selected.
     */
    private void selectTab(TextView view) {
        textSelectOr(mirrorTab, false);
        textSelectOr(discoverTab, false);
        textSelectOr(mallTab, false);
        textSelectOr(mineTab, false);
        textSelectOr(aiTab, false);
        textSelectOr(view, true);
    }

    /**
     * getDimension returns pixels, so the size is set in COMPLEX_UNIT_PX; selected tabs use the
     * sp_18 size in green and the others use sp_15 in gray.
     */
    private void textSelectOr(TextView tabText, boolean selected) {
        if (selected) {
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_18));
            tabText.setTextColor(getResources().getColor(R.color.tab_green));
        } else {
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_15));
            tabText.setTextColor(getResources().getColor(R.color.tab_gray));
        }
    }

    @Override
    public BottomTab getBottomTab() {
        return bottomTab;
    }

    /**
     * Starts from the mirror fragment and MIRROR_TAG, creates each fragment on its first visit and
     * reuses it afterwards. The mirror tab shows the bottom bar background and turns status bar
     * dark mode off; discover and mine hide the background and turn dark mode on.
     */
    private void checkoutFragment(int id) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String tag = MIRROR_TAG;
        BaseFragment go = mirrorFragment;
        switch (id) {
            case R.id.ai_tab:
            case R.id.mall_tab:
                go = null;
                tag = "";
                break;
            case R.id.mirror_tab:
                bottomTab.showBackground(true);
                SystemUiUtil.setStatusBarDarkMode(getWindow(), false);
                if (mirrorFragment == null) {
                    mirrorFragment = new MirrorFragment();
                }
                go = mirrorFragment;
                break;
            case R.id.discover_tab:
                bottomTab.showBackground(false);
                SystemUiUtil.setStatusBarDarkMode(getWindow(), true);
                if (discoverFragment == null) {
                    discoverFragment = new DiscoverRecommendFragment();
                }
                go = discoverFragment;
                tag = DISCOVER_TAG;
                break;
            case R.id.mine_tab:
                bottomTab.showBackground(false);
                SystemUiUtil.setStatusBarDarkMode(getWindow(), true);
                if (meFragment == null) {
                    meFragment = new MeFragment();
                }
                go = meFragment;
                tag = MINE_TAG;
                break;
            default:
                break;
        }
        // Tapping the tab that is already current hides and then shows the same fragment in one
        // transaction, so it stays visible.
        hideFragment(transaction);
        showFragment(transaction, go, tag);
        // Commits even if the activity state was already saved, without throwing; a switch made
        // then may not survive a state restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The mirror fragment sees every event first. In effect mode, a copy turned into
        // ACTION_CANCEL goes to the views so they drop the gesture, the copy is recycled, and the
        // event is consumed.
        if ((currentFragment instanceof MirrorFragment)) {
            mirrorFragment.dispatchTouchEvent(ev, false);
            if (mirrorFragment.isEffectMode()) {
                android.view.MotionEvent cancel = android.view.MotionEvent.obtain(ev);
                cancel.setAction(android.view.MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Forwarded only while the mirror fragment is the one on screen.
        if ((currentFragment instanceof MirrorFragment)) {
            mirrorFragment.onUserInteraction();
        }
    }
}
