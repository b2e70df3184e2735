package com.huawei.fairy.history.fragments;

import android.net.Uri;

/**
 * History of the fine line scores.
 */
public class FineLineHistoryFragment extends ItemHistoryFragment {
    public static FineLineHistoryFragment newInstance(boolean loadData, String reserve, String subId, String title) {
        FineLineHistoryFragment fragment = new FineLineHistoryFragment();
        fragment.setArguments(arguments(loadData, reserve, subId, title));
        return fragment;
    }

    @Override
    protected int getSubProject() {
        return 4;
    }

    /**
     * Implemented by the activities that hold this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
