package com.huawei.ai.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.huawei.ai.R;
import com.huawei.ai.model.service.ImageDataProcessService;
import com.huawei.ai.view.fragment.CancelAnalysisFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** From the camera's pictures to the report: capture, analysis, retest and cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalysisActivityTest {
    @After
    public void closeScreens() {
        SkinTestRun.closeAll();
    }

    /** Takes the pictures of the given photo and returns the analysis screen the camera opened. */
    private static AnalysisActivity captureAndAnalyse(String photo) throws Exception {
        SkinTestRun.phone(80);
        SkinTestRun.cameraShows(photo);
        CameraActivity camera = SkinTestRun.open(CameraActivity.class, null);
        Intent analysis = SkinTestRun.awaitStarted(camera, AnalysisActivity.class);
        assertTrue(camera.isFinishing());
        return SkinTestRun.open(AnalysisActivity.class, analysis);
    }

    @Test
    public void cameraPicturesEndOnTheReportOfThatPhoto() throws Exception {
        AnalysisActivity activity = captureAndAnalyse("face-a.jpg");
        Intent[] summary = new Intent[1];
        SkinTestRun.await(() -> {
            SkinTestRun.runAnalysisService();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && SummaryActivity.class.getName().equals(next.getComponent().getClassName())) {
                summary[0] = next;
            }
            return summary[0] != null;
        });
        assertTrue(activity.isFinishing());
        JSONObject result = new JSONObject(summary[0].getStringExtra("result_string"));
        assertTrue(result.has("pores"));
        assertEquals("analysis_enter", summary[0].getStringExtra("page_enter"));
    }

    @Test
    public void photoWithoutFaceEndsInRetestWhoseButtonReopensCamera() throws Exception {
        AnalysisActivity activity = captureAndAnalyse("no-face.jpg");
        View retest = activity.findViewById(R.id.analysis_failed_button);
        SkinTestRun.await(() -> {
            SkinTestRun.runAnalysisService();
            return retest.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, activity.findViewById(R.id.analysis_progress).getVisibility());
        retest.performClick();
        assertEquals(CameraActivity.class.getName(),
            shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void progressTicksMoveThePicturesAndBackAsksToCancel() throws Exception {
        AnalysisActivity activity = captureAndAnalyse("face-a.jpg");
        ProgressBar bar = activity.findViewById(R.id.analysis_progress);
        ImageView item = activity.findViewById(R.id.item_img);
        SkinTestRun.await(() -> bar.getProgress() > 0 && item.getDrawable() != null);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        CancelAnalysisFragment dialog = (CancelAnalysisFragment) activity.getSupportFragmentManager()
            .findFragmentByTag("cancelAnalysisFragment");
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.cancel_analysis_stop).performClick();
        assertTrue(activity.isFinishing());
        Intent stop = null;
        Intent request;
        while ((request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            stop = request;
        }
        assertEquals(ImageDataProcessService.class.getName(), stop.getComponent().getClassName());
        assertEquals("com.huawei.skindetection.service.action.STOP_PIC_ANALYSIS", stop.getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
