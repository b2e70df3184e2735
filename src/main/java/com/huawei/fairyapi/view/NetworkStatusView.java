/*
 * Shows a full-width white strip as a popup that reports a missing or poor network connection. The
 * public show methods pick the message, put it in the retry view, and either pin the popup to the
 * top of the host activity's window or drop it below a given anchor. The settings view always
 * opens the system settings screen. In the anchored variants the retry view either opens settings
 * or calls the NetworkStatusListener given through setClickListener.
 */
package com.huawei.fairyapi.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairyapi.R;

/**
 * NetworkStatusView
 */
public class NetworkStatusView extends PopupWindow {

    private final View view;

    private final Context context;

    private final TextView retryView;

    private NetworkStatusListener listener;

    /**
     * NetworkStatusView
     *
     * @param context Activity对象
     */
    public NetworkStatusView(Context context) {
        super(context);
        this.context = context;
        this.view = View.inflate(context, R.layout.network_status_dialog, null);
        setContentView(this.view);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the strip spans the whole width.
        setWidth(-1);
        setHeight(context.getResources().getDimensionPixelSize(R.dimen.article_dimen_48dp));
        setBackgroundDrawable(context.getDrawable(R.color.white));
        setTouchable(true);
        this.retryView = (TextView) this.view.findViewById(R.id.tv_net_retry);
        TextView settingView = this.view.findViewById(R.id.tv_net_setting);
        settingView.setOnClickListener(v -> showSettingView());
    }

    private void showViewAtLocation(String name) {
        // A popup that is already showing keeps its old text, so switching from the no-network to
        // the bad-network message only shows after it is dismissed.
        if (isShowing()) {
            return;
        }
        this.retryView.setText(name);
        // The popup's own content view has no window; the host screen's window carries it.
        View parent = this.context instanceof Activity ? ((Activity) this.context).getWindow().getDecorView() : this.view;
        // 48 is Gravity.TOP, with no x or y offset.
        showAtLocation(parent, 48, 0, 0);
    }

    private void showViewAsDropDown(String name, View anchor) {
        if (isShowing()) {
            return;
        }
        this.retryView.setText(name);
        showAsDropDown(anchor, 0, 0);
    }

    /**
     * showNoNetView
     */
    public void showNoNetView() {
        // The no-argument variants leave the retry click handler as an earlier call set it.
        String text = this.context.getString(R.string.network_error2);
        showViewAtLocation(text);
    }

    /**
     * 展示无网络view
     *
     * @param view 展示view
     */
    public void showNoNetView(View view) {
        // The handler is replaced before the isShowing check, so it changes even while the popup
        // is already on screen.
        this.retryView.setOnClickListener(v -> showSettingView());
        String text = this.context.getString(R.string.network_error2);
        // A null anchor falls back to showing the popup at the top of the host screen.
        if (view == null) {
            showViewAtLocation(text);
            return;
        }
        showViewAsDropDown(text, view);
    }

    /**
     * showBadNetView
     */
    public void showBadNetView() {
        String text = this.context.getString(R.string.network_error3);
        showViewAtLocation(text);
    }

    /**
     * showBadNetView
     *
     * @param view 展示view
     */
    public void showBadNetView(View view) {
        // With no listener set, a retry click does nothing.
        this.retryView.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onRetryClick();
            }
        });
        String text = this.context.getString(R.string.network_error3);
        if (view == null) {
            showViewAtLocation(text);
            return;
        }
        showViewAsDropDown(text, view);
    }

    private void showSettingView() {
        try {
            // Opens the system settings screen; on a device without that activity the call only
            // logs an error.
            Intent intent = new Intent("android.settings.SETTINGS");
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("showSettingView ActivityNotFoundException!");
        }
    }

    /**
     * setClickListener
     *
     * @param listener NetworkStatusListener
     */
    public void setClickListener(NetworkStatusListener listener) {
        this.listener = listener;
    }

    /**
     * NetworkStatusListener
     */
    public interface NetworkStatusListener {

        /**
         * onRetryClick
         */
        void onRetryClick();
    }
}
