package com.huawei.fairy.history.fragments;

import android.net.Uri;

/**
 * History of the acne scores.
 */
public class AcneHistoryFragment extends ItemHistoryFragment {
    public static AcneHistoryFragment newInstance(boolean loadData, String reserve, String subId, String title) {
        AcneHistoryFragment fragment = new AcneHistoryFragment();
        fragment.setArguments(arguments(loadData, reserve, subId, title));
        return fragment;
    }

    @Override
    protected int getSubProject() {
        return 10;
    }

    /**
     * Implemented by the activities that hold this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
