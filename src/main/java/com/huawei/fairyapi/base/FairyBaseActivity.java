/*
 * Base activity that shows or hides a network status view and reacts to experience broadcasts.
 * onCreate adds the activity to the AppUtil stack, EventBus, a receiver registered through
 * BroadcastManagerUtil and NetworkManager, and onDestroy removes it from each of these. Network
 * state arrives two ways: NetworkManager reflectively calls onNetworkChange, and EventBus delivers
 * weak or strong strings to receiveMessage. Both act only while the window has focus. getResources
 * also resets a non-default font scale, so text does not follow the system font size.
 */
package com.huawei.fairyapi.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.commoblib.util.ToastUtil;
import com.huawei.fairyapi.ExperienceBean;
import com.huawei.fairyapi.R;
import com.huawei.fairyapi.network.NetworkManager;
import com.huawei.fairyapi.network.NetworkMonitor;
import com.huawei.fairyapi.network.NetworkUtil;
import com.huawei.fairyapi.receiver.ExperienceActivity;
import com.huawei.fairyapi.util.AppUtil;
import com.huawei.fairyapi.util.BroadcastManagerUtil;
import com.huawei.fairyapi.util.EventUtil;
import com.huawei.fairyapi.view.NetworkStatusView;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.apache.commons.text.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FairyBaseActivity extends RxAppCompatActivity {
    private static final String TAG = FairyBaseActivity.class.getSimpleName();
    /**
     * Experience type that opens ExperienceActivity; type 1 shows a toast instead.
     */
    private static final int FLAG_EXPERIENCE_UP = 3;
    private static final String ACTION_REMIND_NORMAL = "com.huawei.hwfairy.experience.intent.normal";
    /**
     * 展示网络异常的view
     */
    protected NetworkStatusView statusView;

    private ExperienceIncreaseCallbackReceiver experienceIncreaseCallbackReceiver;
    /**
     * Mirrors the latest onWindowFocusChanged value; network updates are ignored while it is
     * false.
     */
    private boolean hasFocus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "Activity onCreate()");
        // 将该Activity添加进栈
        AppUtil.addActivity(this);
        // 注册eventbus
        EventBus.getDefault().register(this);
        registerExperienceCallbackReceiver();
        // NetworkManager.init must already have run, or register throws NullPointerException and
        // onCreate fails.
        NetworkManager.getInstance().register(this);
        // The view is built here; the show methods rebuild it only if it is null.
        initNetworkStatusView();
    }

    private void initNetworkStatusView() {
        statusView = new NetworkStatusView(this);
        statusView.setClickListener(this::onRetryClick);
    }

    /**
     * 展示网络异常的view
     */
    protected void showNoNetworkConnection() {
        if (null == statusView) {
            initNetworkStatusView();
        }
        statusView.showNoNetView();
    }

    /**
     * 展示网络异常的view
     */
    protected void showPoorNetworkConnection() {
        if (null == statusView) {
            initNetworkStatusView();
        }
        statusView.showBadNetView();
    }

    /**
     * 隐藏断网的dialog
     */
    protected void dismissNoNetworkConnection() {
        if (null != statusView) {
            statusView.dismiss();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

    /**
     * Hook for subclasses, wired to the status view's click listener; it does nothing here.
     */
    protected void onRetryClick() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.hasFocus = hasFocus;
        // Regaining focus rechecks only the no-network state; the poor-network view appears only
        // through an EventBus message.
        if (hasFocus && !NetworkUtil.isNetworkConnected(this)) {
            showNoNetworkConnection();
        }
    }

    /**
     * 网络condition变化的回调
     * @param type 网络类型
     */
    @NetworkMonitor
    public void onNetworkChange(String type) {
        // Called by NetworkManager through reflection, which needs this public, void, single
        // String shape. Work moves to the UI thread because the connectivity callback can run off
        // it. Any type other than "NONE" dismisses the view.
        runOnUiThread(() -> {
            if (!hasFocus) {
                return;
            }
            if ("NONE".equals(type)) {
                showNoNetworkConnection();
            } else {
                dismissNoNetworkConnection();
            }
        });
    }

    /**
     * 接收eventbus 传递的弱网和强网强度
     * @param object
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(String object){
        if (!hasFocus) {
            return;
        }
        // Delivered on the main thread; strings other than these two keys are ignored.
        if ("key_weak_network_state".equals(object)) {
            showPoorNetworkConnection();
        } else if ("key_strong_network_state".equals(object)) {
            dismissNoNetworkConnection();
        }
    }

    @Override
    protected void onDestroy() {
        AppUtil.removeActivity(this);
        LogUtil.e(TAG, "onDestroy: base_activity =");
        unregisterExperienceReceiver();
        NetworkManager.getInstance().unregister(this);
        // 注销eventbus
        EventBus.getDefault().unregister(this);
        // Dismisses a status view that is still showing before the activity goes away.
        if (statusView != null && statusView.isShowing()) {
            statusView.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 注册经验值弹框的广播
     */
    private void registerExperienceCallbackReceiver() {
        IntentFilter filterNormal = new IntentFilter(ACTION_REMIND_NORMAL);
        // An existing receiver instance is reused, so a repeated registration passes the same
        // object.
        if (experienceIncreaseCallbackReceiver == null) {
            experienceIncreaseCallbackReceiver = new ExperienceIncreaseCallbackReceiver();
        }
        BroadcastManagerUtil.registerReceiver(this,
            experienceIncreaseCallbackReceiver, filterNormal);
    }

    private void unregisterExperienceReceiver() {
        if (experienceIncreaseCallbackReceiver == null) {
            return;
        }
        BroadcastManagerUtil.unregisterReceiver(this,
            experienceIncreaseCallbackReceiver);
        // Cleared so that a repeated unregister returns early.
        experienceIncreaseCallbackReceiver = null;
    }

    /**
     * 经验值弹框广播
     */
    public class ExperienceIncreaseCallbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "onReceive: get intent");
            if (intent == null) {
                return;
            }
            // Only the normal action is handled, and its "data" extra must be a non-empty JSON
            // string that parses into ExperienceBean.
            if (ACTION_REMIND_NORMAL.equals(intent.getAction())) {
                LogUtil.d(TAG, "onReceive: normal");
                if (!intent.hasExtra("data")) {
                    return;
                }
                String data = intent.getStringExtra("data");
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                // Posted before parsing, so it goes out even when the JSON yields no bean.
                EventUtil.post("key_increase_exp_value");
                // The JSON text is escaped and then unescaped before Gson parses it.
                String formatJson = StringEscapeUtils.escapeJson(data);
                String resultJson = StringEscapeUtils.unescapeJson(formatJson);
                ExperienceBean bean = new Gson().fromJson(resultJson, ExperienceBean.class);
                if (bean == null) {
                    return;
                }
                int type = bean.getType();
                LogUtil.e(TAG, "onReceive: type=" + type);
                switch (type) {
                    case FLAG_EXPERIENCE_UP:
                        Intent intentNew = new Intent(getApplicationContext(), ExperienceActivity.class);
                        intentNew.putExtra("type", 2);
                        intentNew.putExtra("level", bean.getCurrentLevel());
                        // Started from the application context, so it needs a task of its own.
                        intentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        FairyBaseActivity.this.getApplication().startActivity(intentNew);
                        break;
                    case 1:
                        // Toast text is the action code, then the normal_experience_value string,
                        // then the experience value.
                        StringBuilder strBuilder =
                            new StringBuilder().append(bean.getActionCode()).append(getString(R.string.normal_experience_value))
                            .append(bean.getExperienceValue());
                        ToastUtil.showToast(getApplicationContext(), strBuilder.toString());
                        break;
                    default:
                        LogUtil.d(TAG, "onReceive: default");
                        break;
                }
            }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default font scale triggers getResources, whose side effect resets the scale
        // before the superclass handles the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // When the scale is not 1, the Resources are updated with a default Configuration, whose
        // font scale is 1. For example, a system scale of 1.3 is brought back to 1.0.
        if (resources.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
            createConfigurationContext(newConfig);
        }
        return resources;
    }
}
