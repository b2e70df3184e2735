package com.huawei.fairyapi.base;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the module's dialogs.
 */
public class BaseDialogFragment extends DialogFragment {
}
