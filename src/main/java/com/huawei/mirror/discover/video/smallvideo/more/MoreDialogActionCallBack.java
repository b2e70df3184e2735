package com.huawei.mirror.discover.video.smallvideo.more;

import android.content.Context;

/**
 * Told when the share panel shows, when one of its choices is taken, and when it closes.
 */
public interface MoreDialogActionCallBack {
    void onDialogShow(Context context, MoreDialog dialog, MoreInfo moreInfo);

    void onDialogItemAction(Context context, MoreDialog dialog, MoreInfo moreInfo);

    void onDialogDismiss(MoreDialog dialog, MoreInfo moreInfo);
}
