package com.huawei.fairy.history.fragments;

import android.net.Uri;

/**
 * History of the dark circle (panda eye) scores.
 */
public class PandaHistoryFragment extends ItemHistoryFragment {
    public static PandaHistoryFragment newInstance(boolean loadData, String reserve, String subId, String title) {
        PandaHistoryFragment fragment = new PandaHistoryFragment();
        fragment.setArguments(arguments(loadData, reserve, subId, title));
        return fragment;
    }

    @Override
    protected int getSubProject() {
        return 9;
    }

    /**
     * Implemented by the activities that hold this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
