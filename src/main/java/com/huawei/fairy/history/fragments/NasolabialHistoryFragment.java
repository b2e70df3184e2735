package com.huawei.fairy.history.fragments;

import android.net.Uri;

/**
 * History of the nasolabial fold scores.
 */
public class NasolabialHistoryFragment extends ItemHistoryFragment {
    public static NasolabialHistoryFragment newInstance(boolean loadData, String reserve, String subId, String title) {
        NasolabialHistoryFragment fragment = new NasolabialHistoryFragment();
        fragment.setArguments(arguments(loadData, reserve, subId, title));
        return fragment;
    }

    @Override
    protected int getSubProject() {
        return 8;
    }

    /**
     * Implemented by the activities that hold this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
