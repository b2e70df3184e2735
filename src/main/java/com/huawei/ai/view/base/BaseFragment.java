/*
 * Provides a fragment base that logs each lifecycle step under one tag after calling super. It
 * also lets a host hand in a click callback that subclasses can fire.
 */
package com.huawei.ai.view.base;

import android.content.Context;
import android.os.Bundle;

import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairyapi.base.FairyBaseFragment;

/**
 * Fragment base class
 */
public class BaseFragment extends FairyBaseFragment {
    protected static final String TAG = "BaseFragment";

    /**
     * Null until setCallback is called, so subclasses must check it before use. A later call
     * replaces the earlier listener.
     */
    protected OnViewClickListener callback;

    /**
     * 回调监听
     */
    public interface OnViewClickListener {
        /**
         * Implemented by the host, with the index identifying the tapped history image.
         */
        void onHistoryImgClick(int index);
    }

    public void setCallback(OnViewClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each override calls super first and then only logs, so lifecycle behaviour is that of
        // FairyBaseFragment.
        LogUtil.d(TAG,"Fragment onAttach()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG,"Fragment onCreate()");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d(TAG,"Fragment onActivityCreated()");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG,"Fragment onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG,"Fragment onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG,"Fragment onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG,"Fragment onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(TAG,"Fragment onDestroyView()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG,"Fragment onDestroy()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d(TAG,"Fragment onDetach()");
    }
}
