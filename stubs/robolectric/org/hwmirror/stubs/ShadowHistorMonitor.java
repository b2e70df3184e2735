/*
 * Builds the calibrated composite result from a JSON array whose first element is the current
 * record, and gives an empty string for an empty array or unparsable JSON. For example, a current
 * score of 80 with past scores 70 and 90 gives round(56 + 24) = 80. Past scores of zero or absent
 * are skipped, and a current score of zero is returned unchanged.
 */
package org.hwmirror.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library libHistoryMonitor behind com.huawei.mirror.jni.HistorMonitor (not
 * to be had here). Calibrates the current result (the first element of the HistoryBean JSON array)
 * against the past ones: each shown score is 70 % the current and 30 % the mean of the past scores;
 * history_28day names the past record nearest to 28 days before the current one.
 */
@Implements(className = "com.huawei.mirror.jni.HistorMonitor", isInAndroidSdk = false)
public class ShadowHistorMonitor {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static final String[][] SCORES = {
        {"comp_result", "composite_score"}, {"skin_age_show", "skin_age"}, {"eye_bags_show", "eye_bags_score"},
        {"acne_score_show", "acne_score"}, {"spot_score_show", "spot_score"}, {"red_score_show", "red_score"},
        {"nasolabial_score_show", "nasolabial_score"}, {"black_head_score_show", "black_head_score"},
        {"panda_score_show", "panda_score"}, {"wrinkle_score_show", "wrinkle_score"},
        {"pores_score_show", "pores_score"}, {"wrinkle_score_eye_show", "wrinkle_score_eye"},
        {"wrinkle_score_forehead_show", "wrinkle_score_forehead"}};

    @Implementation
    protected static void __staticInitializer__() {
        // the native library is not loaded
    }

    @Implementation
    protected static void setOpenLogFlg(boolean isOpenLogLevel) {
    }

    @Implementation
    protected static String getHistoryMonitor(String json) {
        try {
            JSONArray list = new JSONArray(json);
            if (list.length() == 0) {
                return "";
            }
            JSONObject current = list.getJSONObject(0);
            JSONObject result = new JSONObject();
            result.put("err_code", 0);
            for (String[] pair : SCORES) {
                result.put(pair[0], calibrate(list, pair[1]));
            }
            result.put("level_color_show", current.optInt("level_color"));
            result.put("level_hue_show", current.optInt("level_hue"));
            JSONObject answer = new JSONObject();
            answer.put("composite_result", result);
            long now = current.optLong("time_stamp");
            long best = 0;
            for (int i = 1; i < list.length(); i++) {
                long ts = list.getJSONObject(i).optLong("time_stamp");
                if (ts > 0 && ts < now && (best == 0
                    || Math.abs(now - 28 * DAY - ts) < Math.abs(now - 28 * DAY - best))) {
                    best = ts;
                }
            }
            if (best > 0) {
                JSONObject history = new JSONObject();
                history.put("time_stamp", best);
                answer.put("history_28day", history);
            }
            return answer.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static int calibrate(JSONArray list, String key) throws JSONException {
        int current = list.getJSONObject(0).optInt(key);
        double sum = 0;
        int n = 0;
        for (int i = 1; i < list.length(); i++) {
            int past = list.getJSONObject(i).optInt(key);
            if (past > 0) {
                sum += past;
                n++;
            }
        }
        if (n == 0 || current <= 0) {
            return current;
        }
        return (int) Math.round(0.7 * current + 0.3 * sum / n);
    }
}
