/*
 * Tests CameraActivity's course gate, its voice and guide toggles, and its low-battery stop under
 * Robolectric. With had_read_test_course stored as false, the camera finishes and starts
 * CourseActivity, whose start button starts the camera again. The second camera stays open and
 * opens its CameraView. iconOf checks toggle icons by the resource id each drawable was created
 * from. phone(5), against 80 elsewhere, is what brings up the no-electricity dialog.
 */
package com.huawei.ai.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.huawei.ai.R;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.view.NoElectricityDialog;
import com.huawei.android.cameraview.CameraView;
import com.huawei.fairyapi.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The camera screen: the course gate, its toggles and the low-battery stop. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    @After
    public void closeScreens() {
        SkinTestRun.closeAll();
    }

    /**
     * Compares resource ids rather than pixels. This relies on Robolectric's drawable shadow
     * recording the id, so it only works for drawables inflated from resources.
     */
    private static int iconOf(CameraActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstUseShowsCourseAndCameraOpensAfterIt() throws Exception {
        // phone's return value is passed as the context for the preference write.
        PreferenceUtil.instance().putValue(SkinTestRun.phone(80), "had_read_test_course", false);
        CameraActivity first = SkinTestRun.open(CameraActivity.class, null);
        assertTrue(first.isFinishing());
        Intent course = shadowOf(first).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());

        CourseActivity courseScreen = SkinTestRun.open(CourseActivity.class, course);
        courseScreen.findViewById(R.id.course_start).performClick();
        assertTrue(courseScreen.isFinishing());
        Intent camera = shadowOf(courseScreen).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());

        CameraActivity second = SkinTestRun.open(CameraActivity.class, camera);
        // Unlike the first camera, this one does not finish itself.
        assertFalse(second.isFinishing());
        CameraView cameraView = second.findViewById(R.id.camera_view);
        SkinTestRun.await(cameraView::isCameraOpened);
    }

    @Test
    public void voiceAndGuideTogglesSwitchStateAndIcon() throws Exception {
        SkinTestRun.phone(80);
        CameraActivity activity = SkinTestRun.open(CameraActivity.class, null);
        // Runs 300 ms of posted main-looper work before the first icon is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(R.mipmap.ic_voice_on, iconOf(activity, R.id.voice_controller));

        activity.findViewById(R.id.voice_controller).performClick();
        // Each click flips the global voice setting and its icon, so two clicks leave the setting
        // as found.
        assertFalse(CommonUtil.getVoiceEnable());
        assertEquals(R.mipmap.ic_voice_off, iconOf(activity, R.id.voice_controller));
        activity.findViewById(R.id.voice_controller).performClick();
        assertTrue(CommonUtil.getVoiceEnable());
        assertEquals(R.mipmap.ic_voice_on, iconOf(activity, R.id.voice_controller));

        View guide = activity.findViewById(R.id.photo_taken_guide_gif);
        // The guide toggle hides or shows the gif view and swaps its own icon to match.
        activity.findViewById(R.id.gif_show_control).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(R.mipmap.ic_gif_camera_off, iconOf(activity, R.id.gif_show_control));
        activity.findViewById(R.id.gif_show_control).performClick();
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(R.mipmap.ic_gif_camera_on, iconOf(activity, R.id.gif_show_control));
    }

    @Test
    public void lowBatteryShowsItsDialogAndKeepsCameraClosed() throws Exception {
        SkinTestRun.phone(5);
        CameraActivity activity = SkinTestRun.open(CameraActivity.class, null);
        // A second of looper time lets the dialog be added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NoElectricityDialog dialog = (NoElectricityDialog) activity.getSupportFragmentManager()
            .findFragmentByTag("noElectricityDialog");
        assertTrue(dialog.isAdded());
        // The camera is never opened while the battery is low.
        assertFalse(((CameraView) activity.findViewById(R.id.camera_view)).isCameraOpened());
        // Confirming the dialog finishes the camera screen.
        dialog.getView().findViewById(R.id.no_electricity_confirm).performClick();
        assertTrue(activity.isFinishing());
    }
}
