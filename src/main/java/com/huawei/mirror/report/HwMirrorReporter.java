package com.huawei.mirror.report;

import android.content.Context;

/**
 * Usage events of the mirror page; the same log as the stand-alone mirror's reporter.
 */
public class HwMirrorReporter {
    public static void reportHwMirrorClickPhotoFrame(Context context) {
        com.android.hwmirror.report.HwMirrorReporter.reportHwMirrorClickPhotoFrame(context);
    }

    public static void reportHwMirrorSeekBarChanged(Context context, String operationType,
            int progress) {
        com.android.hwmirror.report.HwMirrorReporter.reportHwMirrorSeekBarChanged(context,
                operationType, progress);
    }
}
