/*
 * Blackhead screen of the history: it reuses ItemHistoryFragment whole and only supplies its sub
 * project number and factory.
 */
package com.huawei.fairy.history.fragments;

import android.net.Uri;

/**
 * History of the blackhead scores.
 */
public class BlackheadHistoryFragment extends ItemHistoryFragment {
    public static BlackheadHistoryFragment newInstance(boolean loadData, String reserve, String subId, String title) {
        BlackheadHistoryFragment fragment = new BlackheadHistoryFragment();
        fragment.setArguments(arguments(loadData, reserve, subId, title));
        return fragment;
    }

    @Override
    protected int getSubProject() {
        // The number 1 makes ItemHistoryFragment.scoreOf plot getBlackheadScore, and it is also
        // passed to the presenter and NormalItemAdapter.
        return 1;
    }

    /**
     * Implemented by the activities that hold this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
