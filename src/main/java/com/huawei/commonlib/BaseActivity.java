package com.huawei.commonlib;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Screen base: shows the layout the subclass names, then lets it find its views, load its data
 * and set its listeners, in that order.
 */
public abstract class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
