package com.huawei.fairy.history.fragments;

import android.net.Uri;

/**
 * History of the red zone scores.
 */
public class RedZoneHistoryFragment extends ItemHistoryFragment {
    public static RedZoneHistoryFragment newInstance(boolean loadData, String reserve, String subId, String title) {
        RedZoneHistoryFragment fragment = new RedZoneHistoryFragment();
        fragment.setArguments(arguments(loadData, reserve, subId, title));
        return fragment;
    }

    @Override
    protected int getSubProject() {
        return 2;
    }

    /**
     * Implemented by the activities that hold this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
