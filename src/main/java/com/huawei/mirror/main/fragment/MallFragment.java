/*
 * Shop tab fragment whose only behaviour is supplying the fragment_mall layout to BaseFragment.
 */
package com.huawei.mirror.main.fragment;

import com.huawei.commonlib.BaseFragment;
import com.huawei.mirror.R;

/**
 * <p>
 * 商城
 */
public class MallFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall;
    }
}
