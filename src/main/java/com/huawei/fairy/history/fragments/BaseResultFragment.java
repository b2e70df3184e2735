/*
 * Turns visibility hints into onFragmentVisibleChange calls for subclasses. onCreate clears both
 * flags. setUserVisibleHint reports changes once a root view exists, and onViewCreated reports the
 * first showing if the hint was already true before any hint was handled with a view.
 */
package com.huawei.fairy.history.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseResultFragment extends Fragment {

    private static final String TAG = "BaseResultFragment";

    /**
     * setUserVisibleHint ignores every hint while this is null.
     */
    protected View mRootView;

    /**
     * True once setUserVisibleHint has handled a hint with a view, so onViewCreated does not
     * report visibility a second time.
     */
    private boolean mHasCreateView;

    private boolean mIsFragmentVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mRootView == null) {
            return;
        }
        mHasCreateView = true;
        if (isVisibleToUser) {
            mIsFragmentVisible = true;
            onFragmentVisibleChange(true);
        } else {
            // Hidden is reported only after a visible report, so repeated false hints do not
            // repeat the callback.
            if (mIsFragmentVisible) {
                onFragmentVisibleChange(false);
                mIsFragmentVisible = false;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!mHasCreateView && getUserVisibleHint()) {
            onFragmentVisibleChange(true);
            mIsFragmentVisible = true;
        }
    }

    private void init() {
        mHasCreateView = false;
        mIsFragmentVisible = false;
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }

}
