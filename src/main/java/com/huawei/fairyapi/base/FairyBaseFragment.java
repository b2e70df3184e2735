/*
 * Empty base fragment that only inherits RxFragment's lifecycle binding.
 */
package com.huawei.fairyapi.base;

import com.trello.rxlifecycle3.components.support.RxFragment;

public class FairyBaseFragment extends RxFragment {

}
