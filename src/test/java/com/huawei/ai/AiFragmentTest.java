/*
 * Hosts AiFragment in a bare AppCompatActivity on a fresh install with a signed-in user. It checks
 * the last-score card and the camera permission flow behind the start button. showTab builds a new
 * host and a new fragment on each call, so a second call picks up data saved after the first. view
 * always looks ids up in the current fragment's view. answerPermission plays the system's side of
 * a camera request between the click and the assertions.
 */
package com.huawei.ai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.ai.util.DateUtil;
import com.huawei.ai.view.CustomDialog;
import com.huawei.ai.view.activity.CameraActivity;
import com.huawei.fairy.history.HistoryTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The AI tab: last score card and the start of a test. */
@RunWith(RobolectricTestRunner.class)
public class AiFragmentTest {
    private ActivityController<AppCompatActivity> controller;

    private AppCompatActivity host;

    private AiFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh install with a user, so no score exists until saveResult
        // adds one.
        HistoryTestSupport.freshInstallWithUser();
    }

    private void showTab() {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host = controller.get();
        fragment = new AiFragment();
        // commitNow attaches the fragment and creates its view before returning, so view works
        // right after showTab.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    @Test
    public void showsLastScoreAndDateOrNoData() throws Exception {
        showTab();
        // With no saved result, the no-data view shows once the fragment's load has finished;
        // idleUntil waits for that.
        HistoryTestSupport.idleUntil(() -> view(R.id.no_data_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.last_rec).getVisibility());

        long time = 1_700_000_000_000L;
        // Saves score 83 for sub-user 0 at this time. A new tab must then show 83, with the time
        // formatted by DateUtil.dateFormatNew, and hide the no-data view.
        HistoryTestSupport.saveResult("0", time, 83, 70);
        showTab();
        HistoryTestSupport.idleUntil(() -> view(R.id.last_rec).getVisibility() == View.VISIBLE);
        assertEquals("83", ((TextView) view(R.id.last_score)).getText().toString());
        assertEquals(DateUtil.dateFormatNew(time), ((TextView) view(R.id.last_score_date)).getText().toString());
        assertEquals(View.GONE, view(R.id.no_data_view).getVisibility());
    }

    /**
     * The system's permission screen answers: it covered the tab while it asked, its answer arrives
     * as the activity result of the permission request, then the tab resumes.
     */
    private void answerPermission(int result) {
        // Takes the request the host started for a result, which must name CAMERA and nothing
        // else.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA},
            asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // Only a grant changes the application's permission state, and a denial leaves it as the
        // test set it. Pausing and resuming around the result mimics the permission screen
        // covering the tab.
        controller.pause();
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        Intent answer = new Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.CAMERA})
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result});
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAsksForCameraThenOpensCameraOrSettingsDialog() {
        showTab();
        // Granted when asked: the camera opens (storage is not asked for on this Android).
        view(R.id.start_ai).performClick();
        answerPermission(PackageManager.PERMISSION_GRANTED);
        // Started intents without an explicit component are skipped until the camera screen's
        // start is found.
        Intent next = shadowOf(host).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(host).getNextStartedActivity();
        }
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());

        // Denied for good: the next start shows the dialog that leads to the settings.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        view(R.id.start_ai).performClick();
        answerPermission(PackageManager.PERMISSION_DENIED);
        view(R.id.start_ai).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.getChildFragmentManager().findFragmentByTag("permissionDialog") instanceof CustomDialog);
        for (Intent started; (started = shadowOf(host).getNextStartedActivity()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
        }
    }
}
