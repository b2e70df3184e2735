package com.huawei.fairy.history.fragments;

import android.net.Uri;

/**
 * History of the pore scores.
 */
public class PoreHistoryFragment extends ItemHistoryFragment {
    public static PoreHistoryFragment newInstance(boolean loadData, String reserve, String subId, String title) {
        PoreHistoryFragment fragment = new PoreHistoryFragment();
        fragment.setArguments(arguments(loadData, reserve, subId, title));
        return fragment;
    }

    @Override
    protected int getSubProject() {
        return 0;
    }

    /**
     * Implemented by the activities that hold this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
