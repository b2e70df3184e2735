/*
 * Progress and results reach the screen on two paths: a Runnable on a main-thread Handler that
 * advances a step counter, and a local broadcast receiver that forwards the service's messages.
 * attachView starts both paths and detachView stops both, so the two calls must pair. The view is
 * held only weakly, and each path returns early once it is gone. When the done broadcast arrives,
 * the step loop stops at whatever step it has reached.
 */
package com.huawei.ai.presenter.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.ai.model.service.ImageDataProcessService;
import com.huawei.ai.presenter.base.BasePresenter;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.view.interfaces.AnalysisView;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairyapi.util.BroadcastManagerUtil;

import java.lang.ref.WeakReference;

/**
 * Presenter of the analysis progress screen: listens for the analysis service's broadcasts (face
 * matched, new face, analysis done) and hands them to the view, ticks the progress pictures
 * (steps 2 to 11) while the analysis runs, and stops the analysis when the person cancels.
 */
public class AnalysisViewPresenterImpl implements BasePresenter<AnalysisView> {
    private static final String TAG = "AnalysisViewPresenterImpl";

    private static final String ACTION_DONE = "action_picture_process_done";
    private static final String ACTION_FACE_MATCHING = "action_face_matching";
    private static final String ACTION_NEW_FACE = "action_detect_new_face";

    private static final int FIRST_STEP = 2;
    private static final int LAST_STEP = 11;
    private static final long STEP_INTERVAL = 800L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private WeakReference<AnalysisView> mView;

    /**
     * The next step to show; it is reset to FIRST_STEP on each attach.
     */
    private int step = FIRST_STEP;

    private boolean isTicking;

    /**
     * Shows the current step and reschedules itself every 800 ms until LAST_STEP. Steps 2 to 11
     * give ten calls: the first at once, the last 9 × 800 = 7200 ms after attach. If the view has
     * been collected, the loop ends without clearing isTicking.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            AnalysisView view = getView();
            if (!isTicking || view == null) {
                return;
            }
            view.onAnalysisModules(step);
            if (step < LAST_STEP) {
                step++;
                handler.postDelayed(this, STEP_INTERVAL);
            } else {
                isTicking = false;
            }
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AnalysisView view = getView();
            String action = intent.getAction();
            LogUtil.i(TAG, "onReceive " + action);
            if (view == null || action == null) {
                return;
            }
            // May be null; the face-matching and new-face cases pass it to the view as is.
            Bundle data = intent.getBundleExtra("data");
            switch (action) {
                case ACTION_DONE: {
                    stopTicks();
                    // Builds a fresh bundle for the view. error_code defaults to 0 when the extra
                    // is missing, and sub_id is null without data. key_take_photo_time is set only
                    // when data is present, so a view reading it with getLong gets 0 otherwise.
                    Bundle result = new Bundle();
                    result.putInt("error_code", intent.getIntExtra("error_code", 0));
                    result.putString("result_string", intent.getStringExtra("result_string"));
                    result.putString("sub_id", data == null ? null : data.getString("sub_id"));
                    if (data != null) {
                        result.putLong("key_take_photo_time", data.getLong("key_take_photo_time"));
                    }
                    view.pictureAnalysisDone(result);
                    break;
                }
                case ACTION_FACE_MATCHING:
                    view.faceMatching(data);
                    break;
                case ACTION_NEW_FACE:
                    view.detectedNewFace(data);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void attachView(AnalysisView view) {
        // A null view throws NullPointerException before anything is registered.
        if (view == null) {
            throw new NullPointerException("view can not be null");
        }
        mView = new WeakReference<>(view);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DONE);
        filter.addAction(ACTION_FACE_MATCHING);
        filter.addAction(ACTION_NEW_FACE);
        BroadcastManagerUtil.registerReceiver(CommonUtil.getContext(), receiver, filter);
        step = FIRST_STEP;
        isTicking = true;
        handler.post(tick);
    }

    @Override
    public boolean isViewActive() {
        return mView != null && mView.get() != null;
    }

    @Override
    public void detachView() {
        stopTicks();
        BroadcastManagerUtil.unregisterReceiver(CommonUtil.getContext(), receiver);
        if (mView != null) {
            mView.clear();
            mView = null;
        }
    }

    @Override
    public AnalysisView getView() {
        return mView == null ? null : mView.get();
    }

    /**
     * The person cancelled: the analysis stops and no result is shown.
     */
    public void cancelPictureAnalysis() {
        stopTicks();
        // The receiver stays registered until detachView, so a done broadcast that still arrives
        // after this call reaches the view.
        ImageDataProcessService.stopAnalysisPictureData();
    }

    private void stopTicks() {
        isTicking = false;
        handler.removeCallbacks(tick);
    }
}
