/*
 * Drives the skin test from CameraActivity through AnalysisActivity under Robolectric, with native
 * graphics so bitmaps decode for real and sameAs compares pixels. captureAndAnalyse is the shared
 * start: it sets up the phone and the camera feed, opens the camera, optionally swaps the captured
 * JPEG, waits for the camera to start AnalysisActivity and opens that screen. Each test then polls
 * with SkinTestRun.await, pumping the analysis service on each round where the result depends on
 * it. Afterwards it checks the next started activity, the views or the queued service requests.
 * After each test, closeScreens hands cleanup to SkinTestRun.closeAll.
 */
package com.huawei.ai.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.huawei.ai.R;
import com.huawei.ai.model.service.ImageDataProcessService;
import com.huawei.ai.view.fragment.CancelAnalysisFragment;
import com.huawei.android.cameraview.CameraView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;

/** From the camera's pictures to the report: capture, analysis, retest and cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalysisActivityTest {
    /**
     * Folder that photo names resolve against, both for the swapped shot and for the bitmaps the
     * shown image is compared with.
     */
    private static final String ENGINE = "src/test/resources/engine";

    @After
    public void closeScreens() {
        SkinTestRun.closeAll();
    }

    /**
     * Takes the pictures of the given photo and returns the analysis screen the camera opened; with a shot, the
     * face is seen on the preview, but the pictures are taken of the shot (the face left before the shutter).
     */
    private static AnalysisActivity captureAndAnalyse(String photo, String shot) throws Exception {
        SkinTestRun.phone(80);
        SkinTestRun.cameraShows(photo);
        CameraActivity camera = SkinTestRun.open(CameraActivity.class, null);
        // The shot is swapped in only after the camera reports open, and before waiting for the
        // handover. The preview still holds the first photo while the saved picture bytes become
        // the shot's.
        if (shot != null) {
            CameraView cameraView = camera.findViewById(R.id.camera_view);
            SkinTestRun.await(cameraView::isCameraOpened);
            ReflectionHelpers.setField(cameraView, "pictureJpeg", Files.readAllBytes(Paths.get(ENGINE, shot)));
        }
        Intent analysis = SkinTestRun.awaitStarted(camera, AnalysisActivity.class);
        // Handing over to the analysis screen also finishes the camera.
        assertTrue(camera.isFinishing());
        return SkinTestRun.open(AnalysisActivity.class, analysis);
    }

    @Test
    public void cameraPicturesEndOnTheReportOfThatPhoto() throws Exception {
        AnalysisActivity activity = captureAndAnalyse("face-a.jpg", null);
        // One-element holder so the lambda can keep the intent. getNextStartedActivity removes the
        // intent from the queue, so it must be stored the moment it is seen.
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
        // The report receives the analysis as a JSON string under result_string.
        JSONObject result = new JSONObject(summary[0].getStringExtra("result_string"));
        assertTrue(result.has("pores"));
        assertEquals("analysis_enter", summary[0].getStringExtra("page_enter"));
    }

    @Test
    public void cameraShootsOnlyAFaceAndAnalysisShowsThePhotoJustTaken() throws Exception {
        SkinTestRun.phone(80);
        SkinTestRun.cameraShows("no-face.jpg");
        CameraActivity camera = SkinTestRun.open(CameraActivity.class, null);
        // For 1.5 s of real time the camera sees only a face-less photo. No started activity then
        // means it never shot.
        long end = System.currentTimeMillis() + 1500;
        SkinTestRun.await(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(camera).getNextStartedActivity());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.photo_taken_guide_gif).getVisibility());
        // Running face-b after face-a ensures the shown image is the new capture, not one left
        // over from the previous run.
        for (String photo : new String[] {"face-a.jpg", "face-b.jpg"}) {
            ImageView shown = captureAndAnalyse(photo, null).findViewById(R.id.user_img);
            Bitmap expected = BitmapFactory.decodeFile(Paths.get(ENGINE, photo).toString());
            assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(expected));
        }
    }

    @Test
    public void faceLeavingBeforeTheShotEndsInRetestWhoseButtonReopensCamera() throws Exception {
        AnalysisActivity activity = captureAndAnalyse("face-a.jpg", "no-face.jpg");
        View retest = activity.findViewById(R.id.analysis_failed_button);
        SkinTestRun.await(() -> {
            SkinTestRun.runAnalysisService();
            return retest.getVisibility() == View.VISIBLE;
        });
        // Once the retest button shows, the progress bar is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.analysis_progress).getVisibility());
        retest.performClick();
        assertEquals(CameraActivity.class.getName(),
            shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void progressTicksMoveThePicturesAndBackAsksToCancel() throws Exception {
        AnalysisActivity activity = captureAndAnalyse("face-a.jpg", null);
        ProgressBar bar = activity.findViewById(R.id.analysis_progress);
        ImageView item = activity.findViewById(R.id.item_img);
        // Both conditions mean progress ticks have begun advancing the bar and swapping the item
        // picture.
        SkinTestRun.await(() -> bar.getProgress() > 0 && item.getDrawable() != null);
        activity.onBackPressed();
        // Lets the main looper run so the cancel dialog fragment is committed before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        CancelAnalysisFragment dialog = (CancelAnalysisFragment) activity.getSupportFragmentManager()
            .findFragmentByTag("cancelAnalysisFragment");
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.cancel_analysis_stop).performClick();
        assertTrue(activity.isFinishing());
        // Drains the queue of started services and keeps only the last, which must be the stop
        // request sent by the cancel.
        Intent stop = null;
        Intent request;
        while ((request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            stop = request;
        }
        assertEquals(ImageDataProcessService.class.getName(), stop.getComponent().getClassName());
        assertEquals("com.huawei.skindetection.service.action.STOP_PIC_ANALYSIS", stop.getAction());
        // Cancelling opens no further screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
