/*
 * Launches MainActivity with the agreement stored, opens the Me tab and presses the skin-test
 * history row. With no stored records, the activity it starts must be NoFairyActivity.
 */
package com.huawei.mirror.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.huawei.commonlib.util.SharedPrefsUtil;
import com.huawei.mirror.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Me tab's history row, on a phone with no skin test stored yet.
 */
@RunWith(RobolectricTestRunner.class)
public class MeHistoryRowTest {
    @Test
    public void historyRowWithoutRecordsOpensTheNoHistoryScreen() throws Exception {
        SharedPrefsUtil.setBooleanPreference(RuntimeEnvironment.getApplication(), "accessibility_sp",
            "SP_KEY_IS_AGREE_PROTOCOL", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.mine_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(com.huawei.mirror.me.R.id.lt_skin_detect_history).performClick();
        Intent started = null;
        // The activity starts after worker-thread work, so the test polls up to 100 times,
        // sleeping 20 ms and idling the looper each time. It stops once an intent with a component
        // appears.
        for (int i = 0; i < 100 && (started == null || started.getComponent() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(NoFairyActivity.class.getName(), started.getComponent().getClassName());
    }
}
