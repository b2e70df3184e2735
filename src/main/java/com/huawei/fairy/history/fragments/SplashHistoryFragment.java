package com.huawei.fairy.history.fragments;

import android.net.Uri;

/**
 * History of the colour spot scores.
 */
public class SplashHistoryFragment extends ItemHistoryFragment {
    public static SplashHistoryFragment newInstance(boolean loadData, String reserve, String subId, String title) {
        SplashHistoryFragment fragment = new SplashHistoryFragment();
        fragment.setArguments(arguments(loadData, reserve, subId, title));
        return fragment;
    }

    @Override
    protected int getSubProject() {
        return 3;
    }

    /**
     * Implemented by the activities that hold this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
