package com.huawei.commonlib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Page base: inflates the layout the subclass names into mRootView and keeps the host activity.
 */
public abstract class BaseFragment extends Fragment {
    protected View mRootView;

    protected Activity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    protected abstract int getLayoutId();

    /**
     * The host activity's window, or null while detached.
     */
    protected Window getWindow() {
        Activity host = activity;
        return host == null ? null : host.getWindow();
    }

    /**
     * Runs the action on the main thread of the host activity; does nothing once detached
     * (callers post from worker threads).
     */
    protected void runOnUiThread(Runnable action) {
        Activity host = activity;
        if (host != null && action != null) {
            host.runOnUiThread(action);
        }
    }
}
