/*
 * Holds only the click and long-click listener for history list items; the private constructor
 * means the class is never instantiated.
 */
package com.huawei.fairy.history.adapter;

import android.view.View;

/**
 * Item events of the history lists.
 */
public class HistoryAdapter {
    private HistoryAdapter() {
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);

        void onItemLongClick(View itemView, int position);
    }
}
