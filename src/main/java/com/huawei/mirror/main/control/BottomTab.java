package com.huawei.mirror.main.control;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.commonlib.event.DiscoverSwitchEvent;
import com.huawei.commonlib.util.AiUtil;
import com.huawei.mirror.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The tab bar of activity_main. Tab names: "mirror", "discover", "check", "mall", "setting". The
 * discover tab shows while discover is switched on in the Me page, the check tab on devices that can
 * run the skin test.
 */
public class BottomTab {
    private static final String[] TAB_NAMES = {"mirror", "discover", "check", "mall", "setting"};

    private final Activity activity;

    private final View tabLayout;

    private final TextView[] tabs;

    private OnTabItemClickListener itemClickListener;

    private boolean isMirrorBackground = true;

    private boolean isSolidBackground = false;

    public BottomTab(Activity activity) {
        this.activity = activity;
        tabLayout = activity.findViewById(R.id.bottom_tab_layout);
        tabs = new TextView[] {
            activity.findViewById(R.id.mirror_tab), activity.findViewById(R.id.discover_tab),
            activity.findViewById(R.id.ai_tab), activity.findViewById(R.id.mall_tab),
            activity.findViewById(R.id.mine_tab)
        };
        for (int i = 0; i < tabs.length; i++) {
            String tabName = TAB_NAMES[i];
            tabs[i].setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(tabName);
                }
            });
        }
        EventBus.getDefault().register(this);
    }

    public void setItemClickListener(OnTabItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Shows the tabs this device offers and selects the first page, the mirror.
     */
    public void loadTabsData(BottomTabsInitCallback callback) {
        try {
            tabs[1].setVisibility(com.huawei.commonlib.bottomtab.BottomTab.isDiscoverChecked(activity)
                ? View.VISIBLE : View.GONE);
            tabs[2].setVisibility(AiUtil.isCompatibleDevice() ? View.VISIBLE : View.GONE);
            boolean[] tabsSelected = new boolean[TAB_NAMES.length];
            tabsSelected[0] = true;
            selectTab(TAB_NAMES[0]);
            updateBackground();
            callback.onTabsInitSuccess(tabsSelected);
        } catch (RuntimeException e) {
            callback.onTabsInitError();
        }
    }

    public void selectTab(String tabName) {
        for (int i = 0; i < tabs.length; i++) {
            boolean selected = TAB_NAMES[i].equals(tabName);
            tabs[i].setSelected(selected);
            tabs[i].setTextColor(ContextCompat.getColor(activity, selected ? R.color.tab_green : R.color.tab_gray));
        }
    }

    /**
     * The shaded bar over the camera picture of the mirror page.
     */
    public void showBackground(boolean show) {
        isMirrorBackground = show;
        updateBackground();
    }

    /**
     * The solid bar of the pages with a light background.
     */
    public void setTabBg(boolean solid) {
        isSolidBackground = solid;
        updateBackground();
    }

    private void updateBackground() {
        int color = R.color.transparent;
        if (isSolidBackground) {
            color = R.color.tab_bg;
        } else if (isMirrorBackground) {
            color = R.color.tab_bg_mirror;
        }
        tabLayout.setBackgroundColor(ContextCompat.getColor(activity, color));
    }

    /**
     * Whether the touch lies on the tab bar.
     */
    public boolean isHitMain(MotionEvent event) {
        Rect rect = new Rect();
        return tabLayout.isShown() && tabLayout.getGlobalVisibleRect(rect)
            && rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscoverSwitch(DiscoverSwitchEvent event) {
        tabs[1].setVisibility(event.isChecked() ? View.VISIBLE : View.GONE);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Told the name of the tapped tab.
     */
    public interface OnTabItemClickListener {
        void onItemClick(String tabName);
    }

    /**
     * A screen that holds the tab bar.
     */
    public interface BottomTabDelegate {
        BottomTab getBottomTab();
    }

    /**
     * Told which page to show first: index 0 mirror, 1 discover, 2 check, 3 mall, 4 me.
     */
    public interface BottomTabsInitCallback {
        void onTabsInitSuccess(boolean[] tabsSelected);

        void onTabsInitError();
    }
}
