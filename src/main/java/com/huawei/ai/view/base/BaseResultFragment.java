package com.huawei.ai.view.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.commoblib.util.LogUtil;

/**
 * Reports visibility to subclasses through onFragmentStatusChange. A report comes from
 * setUserVisibleHint or from onViewCreated, whichever first has both a view and a visible hint.
 */
public class BaseResultFragment extends BaseFragment {
    private static final String TAG = "BaseResultFragment";

    // Root view of the layout
    protected View mRootView;

    // Whether the fragment was last reported as visible
    private boolean isVisible;

    // Set once setUserVisibleHint runs after the root view exists
    private boolean hasCreateRootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        LogUtil.i(TAG, "setUserVisibleHint() -> isVisible: " + isVisibleToUser);

        // Nothing to report until the root view exists
        if (mRootView == null) {
            return;
        }

        // mRootView is never assigned in this class; a subclass must set it, or nothing is ever
        // reported. Once this flag is set, onViewCreated stops reporting.
        hasCreateRootView = true;
        if (isVisibleToUser) {
            // Visible is reported on every visible hint, even repeated ones. Hidden is reported
            // only once after a visible report.
            onFragmentStatusChange(true);
            isVisible = true;
        } else {
            // Only report hiding if the fragment was reported visible
            if (isVisible) {
                onFragmentStatusChange(false);
                isVisible = false;
            }
        }
    }

    /**
     * Fragment状态变化
     *
     * @param isVisible whether the fragment became visible
     */
    protected void onFragmentStatusChange(boolean isVisible) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate: ");
        // Flags are reset on each onCreate, so a recreated instance starts as not yet shown.
        initVariable();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.i(TAG, "onViewCreated: start");
        if (!hasCreateRootView && getUserVisibleHint()) {
            LogUtil.i(TAG, "onViewCreated: not had create view");
            // Fragment is already visible when its view is first created
            onFragmentStatusChange(true);
            isVisible = true;
        }
    }

    private void initVariable() {
        hasCreateRootView = false;
        isVisible = false;
    }
}
