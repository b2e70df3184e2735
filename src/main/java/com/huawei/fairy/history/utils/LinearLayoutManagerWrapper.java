/*
 * Adds no behavior of its own. The single constructor only passes the context on to the optimized
 * linear layout manager.
 */
package com.huawei.fairy.history.utils;

import android.content.Context;

import com.huawei.fairyapi.view.OptimizedLinearLayoutManager;

/**
 * The history list's layout manager: com.huawei.fairyapi.view.OptimizedLinearLayoutManager.
 */
public class LinearLayoutManagerWrapper extends OptimizedLinearLayoutManager {
    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }
}
