package com.huawei.ai.view.adapter;

import android.view.View;

/**
 * Plan list of the second style; the report only listens to its item clicks.
 */
public class PlanList2Adapter {
    /**
     * Taps on a plan card.
     */
    public interface OnItemClickListener {
        /**
         * @param view card
         * @param position position in the list
         */
        void onItemClick2(View view, int position);

        /**
         * @param view card
         * @param position position in the list
         */
        void onItemLongClick2(View view, int position);
    }
}
