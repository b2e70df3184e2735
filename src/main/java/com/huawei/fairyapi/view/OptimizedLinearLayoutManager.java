package com.huawei.fairyapi.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.commoblib.util.LogUtil;

/**
 * A LinearLayoutManager that survives a list changed without notifying the adapter: the
 * layout pass that finds positions out of range is dropped instead of crashing; the next
 * notify lays the list out again.
 */
public class OptimizedLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "OptimizedLinearLayoutManager";

    public OptimizedLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }
}
