package com.huawei.fairy.history.fragments;

import android.net.Uri;

/**
 * History of the eye bag scores.
 */
public class EyeBagsHistoryFragment extends ItemHistoryFragment {
    public static EyeBagsHistoryFragment newInstance(boolean loadData, String reserve, String subId, String title) {
        EyeBagsHistoryFragment fragment = new EyeBagsHistoryFragment();
        fragment.setArguments(arguments(loadData, reserve, subId, title));
        return fragment;
    }

    @Override
    protected int getSubProject() {
        return 12;
    }

    /**
     * Implemented by the activities that hold this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
