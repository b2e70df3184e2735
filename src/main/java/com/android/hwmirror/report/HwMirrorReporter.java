package com.android.hwmirror.report;

import android.content.Context;
import android.util.Log;

/**
 * Usage events of the mirror. There is no analytics service here, so each event goes to the log.
 */
public class HwMirrorReporter {
    private static final String TAG = "HwMirrorReporter";

    public static void reportHwMirrorClickPhotoFrame(Context context) {
        report(context, "click_photo_frame", null);
    }

    public static void reportHwMirrorClickHelpButton(Context context) {
        report(context, "click_help_button", null);
    }

    public static void reportHwMirrorPaused(Context context) {
        report(context, "mirror_paused", null);
    }

    public static void reportHwMirrorCrash(Context context) {
        report(context, "mirror_crack", null);
    }

    /**
     * @param operationType "clicking" or "sliding"
     * @param progress      the bar's progress when the finger lifted
     */
    public static void reportHwMirrorSeekBarChanged(Context context, String operationType,
            int progress) {
        report(context, "seekbar_changed", "{\"operation\":\"" + operationType
                + "\",\"progress\":" + progress + "}");
    }

    private static void report(Context context, String event, String content) {
        Log.i(TAG, "event " + event + (content == null ? "" : " " + content)
                + (context == null ? "" : " from " + context.getPackageName()));
    }
}
