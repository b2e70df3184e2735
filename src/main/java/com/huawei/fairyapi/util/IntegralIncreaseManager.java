package com.huawei.fairyapi.util;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.commonlib.util.ApplicationUtil;
import com.huawei.fairyapi.ExperienceBean;
import com.huawei.fairyapi.R;

/**
 * Experience points the user earns with the skin test. The total is kept in preferences; every
 * EXPERIENCE_PER_LEVEL points make a level. Each gain is announced with the in-app experience
 * broadcast that FairyBaseActivity shows (a toast, or the level-up screen).
 */
public class IntegralIncreaseManager {
    private static final String TAG = "IntegralIncreaseManager";

    private static final String ACTION_REMIND_NORMAL = "com.huawei.hwfairy.experience.intent.normal";

    private static final String KEY_EXPERIENCE_TOTAL = "experience_total";

    private static final int SKIN_EXAM_EXPERIENCE = 10;

    private static final int EXPERIENCE_PER_LEVEL = 100;

    private static final int TYPE_EXPERIENCE_ADDED = 1;

    private static final int TYPE_LEVEL_UP = 3;

    private static final IntegralIncreaseManager INSTANCE = new IntegralIncreaseManager();

    private IntegralIncreaseManager() {
    }

    public static IntegralIncreaseManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the points of one finished skin test.
     */
    public synchronized void skinExam() {
        Application context = ApplicationUtil.getInstance().getApplication();
        if (context == null) {
            return;
        }
        int before = PreferenceUtil.instance().getValue(context, KEY_EXPERIENCE_TOTAL, 0);
        int after = before + SKIN_EXAM_EXPERIENCE;
        PreferenceUtil.instance().putValue(context, KEY_EXPERIENCE_TOTAL, after);
        int levelBefore = before / EXPERIENCE_PER_LEVEL + 1;
        int levelAfter = after / EXPERIENCE_PER_LEVEL + 1;
        ExperienceBean bean = new ExperienceBean(
            levelAfter > levelBefore ? TYPE_LEVEL_UP : TYPE_EXPERIENCE_ADDED, levelAfter,
            context.getString(R.string.experience_action_skin_exam), SKIN_EXAM_EXPERIENCE);
        LogUtil.i(TAG, "skinExam: total = " + after + ", level = " + levelAfter);
        Intent intent = new Intent(ACTION_REMIND_NORMAL);
        intent.putExtra("data", new Gson().toJson(bean));
        BroadcastManagerUtil.sendBroadcast(context, intent);
    }
}
