/*
 * Builds the "me" screen: padding below the status bar, a skin-detection history entry on
 * compatible devices with API 24 or higher, an about entry, and a switch for the discover tab. The
 * history entry asks the presenter attached in onAttach to load records, and its callbacks
 * refreshUI and loadDataError open either the history activity or a no-records screen. Turning the
 * switch on saves the choice through BottomTab and posts a DiscoverSwitchEvent at once. Turning it
 * off opens a confirmation dialog whose callbacks decide the saved state. The switch stays
 * disabled until one of these paths finishes.
 */
package com.huawei.mirror.me.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.commonlib.BaseFragment;
import com.huawei.commonlib.analytic.CommonHiAnalyticToolsManager;
import com.huawei.commonlib.bottomtab.BottomTab;
import com.huawei.commonlib.event.DiscoverSwitchEvent;
import com.huawei.commonlib.util.AiUtil;
import com.huawei.commonlib.util.LogUtil;
import com.huawei.commonlib.view.MirrorCustomDialog;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.interfaces.ISubProjectHistoryView;
import com.huawei.fairy.history.interfaces.SubProjectHistoryPresenterImpl;
import com.huawei.fairy.history.utils.PreferenceUtil;
import com.huawei.mirror.me.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的
 */
public class MeFragment extends BaseFragment implements ISubProjectHistoryView {
    private static final String TAG = "MeFragment";

    /**
     * Activity class names used to build explicit intents by name.
     */
    private static final String NO_FAIRY_CLASS = "com.huawei.mirror.main.NoFairyActivity";

    private static final String COMPONENT_PACKAGE = "com.huawei.mirror";

    private static final String HISTORY_CLASS = "com.huawei.fairy.history.activity.HistoryActivity";

    private static final String ABOUT_CLASS = "com.huawei.mirror.setting.MirrorAboutActivity";

    /**
     * 限制同一点击时间最短越过1.5秒
     */
    public static final int LIMIT_TIME = 1500;

    private SubProjectHistoryPresenterImpl presenter;

    /**
     * Refreshed from the "user_subid" preference on each history request, defaulting to "0".
     */
    private String subID = "0";

    private Switch discoverSwitch;

    private TextView discoverTipsTx;

    /**
     * Built on the first switch-off, reused on later ones, and cleared in onDestroy.
     */
    private MirrorCustomDialog customDialog;

    /**
     * Time in milliseconds of the last history click that was let through; it starts at 0.
     */
    private long lastClickTime;

    /**
     * Set true only in the dialog's onCancel, so onDismiss knows not to restore the switch.
     */
    boolean flag = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created and attached here, so it exists before the view is built and any history click
        // needs it.
        presenter = new SubProjectHistoryPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getAverageScore(int avg) {
    }

    private void initView(View view) {
        // status_bar_height is looked up in the platform's dimen resources; an id of 0 means it
        // was not found, and no padding is added.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId != 0) {
            // 按状态栏高度留出顶部间距
            view.setPadding(
                    0, getResources().getDimensionPixelSize(resourceId), 0, 0);
        }

        // VERSION_CODES.N is API level 24; on other devices the history row and its divider are
        // hidden and have no click listener.
        if (AiUtil.isCompatibleDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.findViewById(R.id.lt_skin_detect_history).setVisibility(View.VISIBLE);
            view.findViewById(R.id.line_his_divider).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lt_skin_detect_history).setOnClickListener(view1 -> onHistory(view1));
        } else {
            view.findViewById(R.id.lt_skin_detect_history).setVisibility(View.GONE);
            view.findViewById(R.id.line_his_divider).setVisibility(View.GONE);
        }

        view.findViewById(R.id.lt_option_about).setOnClickListener(view1 -> onAbout(view1));
        discoverTipsTx = view.findViewById(R.id.discover_tips);

        discoverSwitch = view.findViewById(R.id.me_option_discover_switch);
        // The initial switch state comes from the stored discover-tab setting.
        discoverSwitch.setChecked(BottomTab.isDiscoverChecked(getContext()));
        discoverSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onDiscoverCheckChanged(buttonView,
                isChecked));
    }

    private void onHistory(View view) {
        // Throttled by isFastClick, so repeated taps within LIMIT_TIME start only one load.
        if (isFastClick()) {
            return;
        }
        LogUtil.d(TAG, "onHistory");
        CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "15", "03", "03_01");
        getScore();
    }

    private void onAbout(View view) {
        LogUtil.d(TAG, "onAbout");
        CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "15", "03", "03_03");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getActivity(), ABOUT_CLASS));
        startActivity(intent);
    }

    private void getScore() {
        if (presenter == null) {
            return;
        }
        // The result comes back through refreshUI or loadDataError.
        subID = PreferenceUtil.instance().getValue(getActivity(), "user_subid", "0");
        presenter.loadMoreData(subID, 1, 0, 5);
    }

    @Override
    public void refreshUI(List<CompositeBean> beans, boolean isEnd) {
        // A null or empty result opens the no-records screen; otherwise the history activity is
        // opened in the facade's package, after the facade is given the current activity.
        if (beans == null || beans.size() <= 0) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getActivity(), NO_FAIRY_CLASS));
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClassName(TestSkinHistoryFacade.getInstance().getPackageName(),
                    HISTORY_CLASS);
            intent.setComponent(new ComponentName(TestSkinHistoryFacade.getInstance().getPackageName(),
                    HISTORY_CLASS));
            TestSkinHistoryFacade.getInstance().setActivity(getActivity());
            startActivity(intent);
        }
    }

    @Override
    public void loadDataError(boolean isHostRequest) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getActivity(), NO_FAIRY_CLASS));
        startActivity(intent);
    }

    private synchronized void onDiscoverCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // Disabled first so the switch cannot be toggled again while the change is being handled;
        // every path below turns it back on.
        buttonView.setEnabled(false);
        if (!isChecked) {
            flag = false;
            if (customDialog == null) {
                customDialog = MirrorCustomDialog.newInstance();
                customDialog.setTitleText(getResources().getString(R.string.close_title));
                customDialog.setContentText(getResources().getString(R.string.close_tips));
                customDialog.setNegativeButton(getResources().getString(R.string.close_now));
                customDialog.setPositiveButton((getResources().getString(R.string.close_later)));
                // This listener is built only on the switch-off path, so the captured isChecked is
                // always false inside it.
                customDialog.setOnDialogClickListener(new MirrorCustomDialog.OnDialogClickListener() {
                    @Override
                    public void onCancel() {
                        flag = true;
                        customDialog.dismiss();
                        LogUtil.d(TAG, "onDiscoverCheckChanged : " + isChecked);
                        BottomTab.setDiscoverTabChecked(getContext(), isChecked);
                        EventBus.getDefault().post(new DiscoverSwitchEvent(false));
                    }

                    @Override
                    public void onConfirmed() {
                        customDialog.dismiss();
                        BottomTab.setDiscoverTabChecked(getContext(), true);
                    }

                    @Override
                    public void onDismiss() {
                        // Unless onCancel ran, the setting is restored to true. setChecked(true)
                        // fires this listener again on the switch-on path, which saves true and
                        // posts an enabled event.
                        if (!flag) {
                            BottomTab.setDiscoverTabChecked(getContext(), true);
                            discoverSwitch.setChecked(true);
                        }
                        buttonView.setEnabled(true);
                    }
                });
            }
            // Shown through the child fragment manager under the tag "Switch_tab".
            customDialog.show(getChildFragmentManager(), "Switch_tab");
        } else {
            // Turning the switch on needs no confirmation: it is saved, broadcast and re-enabled
            // at once.
            BottomTab.setDiscoverTabChecked(getContext(), true);
            EventBus.getDefault().post(new DiscoverSwitchEvent(isChecked));
            buttonView.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a visible dialog and drops the reference, so the next switch-off builds a new
        // one.
        if (customDialog != null) {
            if (customDialog.isVisible()) {
                customDialog.dismiss();
            }
            customDialog = null;
        }
    }

    /**
     * @return 如果两次操作时间间隔小于时间限制，返回 true
     */
    private boolean isFastClick() {
        // Example: the first click at 10,000 ms is let through because 10,000 minus 0 exceeds
        // 1,500, and it becomes lastClickTime. A click at 10,800 gives 800, so it returns true and
        // leaves lastClickTime unchanged. A click at 11,600 gives 1,600 and is let through. A
        // difference of 0 ms is not counted as fast.
        long currentClickTime = System.currentTimeMillis();
        long lastTime = currentClickTime - lastClickTime;
        if (0 < lastTime && lastTime < MeFragment.LIMIT_TIME) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }
}
