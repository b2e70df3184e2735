/*
 * Renders the footer row of a small-video list in one of three states: loading, no network, or tap
 * to reload. Callers pick the state by calling a show method, which makes one layout visible and
 * hides the other two. The no-network and tap-to-reload layouts each hold a button that opens the
 * system wireless settings screen.
 */
package com.huawei.mirror.discover.video.smallvideo.viewholder;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.commonlib.util.ApplicationUtil;
import com.huawei.mirror.discover.R;
import com.huawei.mirror.discover.util.AdPpsNative;
import com.huawei.mirror.discover.util.NetworkUtils;
import com.huawei.openalliance.ad.views.PPSNativeView;

/**
 * 底部信息提示项
 */
public class FootViewHolder extends RecyclerView.ViewHolder implements AdPpsNative {
    private ViewGroup mLoadingLayout;
    private ViewGroup mNoNetworkLayout;
    private Button mBtNetworkSetting;
    private ViewGroup mClickToLoadLayout;
    private Button mBtRetryNetworkSetting;
    private TextView mTvClickToLoadDesc;

    public FootViewHolder(@NonNull View itemView) {
        super(itemView);
        mLoadingLayout = itemView.findViewById(R.id.footer_loading);
        mNoNetworkLayout = itemView.findViewById(R.id.footer_network_error);
        mBtNetworkSetting = itemView.findViewById(R.id.bt_network_setting);
        // The settings buttons are wired only when present in the inflated item view, so a footer
        // layout without them still binds.
        if (mBtNetworkSetting != null) {
            mBtNetworkSetting.setOnClickListener(view -> gotoNetworkSetting(view));
        }

        mClickToLoadLayout = itemView.findViewById(R.id.footer_click_to_load);
        mBtRetryNetworkSetting = itemView.findViewById(R.id.bt_click_to_load_network_setting);
        mTvClickToLoadDesc = itemView.findViewById(R.id.tv_click_to_load);
        if (mBtRetryNetworkSetting != null) {
            mBtRetryNetworkSetting.setOnClickListener(view -> gotoNetworkSetting(view));
        }
    }

    @Override
    public PPSNativeView getPpsNativeView() {
        return null;
    }

    /**
     * 没有网络
     */
    public void showNoNetwork() {
        // The show methods use the three layouts without null checks, so the item view must
        // contain all of them.
        mLoadingLayout.setVisibility(View.GONE);
        mNoNetworkLayout.setVisibility(View.VISIBLE);
        mClickToLoadLayout.setVisibility(View.GONE);
    }

    /**
     * 正在加载
     */
    public void showSmallVideoLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mNoNetworkLayout.setVisibility(View.GONE);
        mClickToLoadLayout.setVisibility(View.GONE);
    }

    /**
     * 显示点击重新加载布局
     */
    public void showClickToLoadLayout(Runnable clickToLoadAction) {
        mLoadingLayout.setVisibility(View.GONE);
        mNoNetworkLayout.setVisibility(View.GONE);
        mClickToLoadLayout.setVisibility(View.VISIBLE);
        // The listener is replaced on every call, so a tap runs only the most recent action; a
        // null action makes the tap do nothing.
        mClickToLoadLayout.setOnClickListener(view -> {
            if (clickToLoadAction != null) {
                clickToLoadAction.run();
            }
        });
        // Connected and available means the device is online, so the failure is shown as a server
        // error and the settings button is hidden; otherwise the weak-network text and the
        // settings button are shown.
        if (NetworkUtils.isNetworkConnected(ApplicationUtil.getInstance().getApplication()) &&
                NetworkUtils.isNetworkAvailable(ApplicationUtil.getInstance().getApplication())) {
            mBtRetryNetworkSetting.setVisibility(View.GONE);
            mTvClickToLoadDesc.setText(R.string.connect_to_server_error);
        } else {
            mBtRetryNetworkSetting.setVisibility(View.VISIBLE);
            mTvClickToLoadDesc.setText(R.string.network_weak_retry);
        }
    }

    private void gotoNetworkSetting(View view) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // Required because the activity is started from the application context rather than from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationUtil.getInstance().getApplication().startActivity(intent);
    }
}
