/*
 * Drives the skin analysis end to end through an EngineTestSupport host on Robolectric with native
 * graphics. Each test starts from a fresh install with the analysis screen open, feeds photo files
 * through capture or analyse, and then polls with runUntil for the effects that arrive
 * asynchronously. The checks cover the result JSON and its composite score, the record and result
 * pictures stored afterwards, face matching against sub-users, cancelling during an analysis, and
 * a photo without a face. lastCaptureTime identifies the capture whose record, pictures or
 * callbacks are checked.
 */
package com.huawei.ai.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.huawei.ai.AiApplication;
import com.huawei.ai.presenter.impl.AnalysisViewPresenterImpl;
import com.huawei.ai.util.CommonUtil;
import com.huawei.fairy.history.bean.UploadDataBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The analysis service driven as the app drives it: the camera's capture, the face match, the
 * analysis of the two pictures, cancelling.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDataProcessServiceTest {
    /**
     * Every key the result JSON must carry: the composite block plus ten item sections, eight of
     * which feed the composite check below.
     */
    private static final String[] SECTIONS = {"comp_result", "pores", "black_head", "red", "spot", "wrinkle",
        "nasolabial_fold", "panda_eye", "acne", "eye_bags", "skin_color"};

    /**
     * JUnit 4 makes a new test instance for each test method, so each test gets its own host and
     * its own collected callbacks.
     */
    private final EngineTestSupport host = new EngineTestSupport();

    @Before
    public void setUp() throws Exception {
        // The install is fresh, so the first face a test captures is new, which
        // storedFaceIsMatchedAndAnotherFaceIsNew relies on.
        host.freshInstall();
        host.openAnalysisScreen();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void captureIsAnalysedStoredAndScoredFromItsPixels() throws Exception {
        Bundle first = host.analyse("face-a.jpg");
        assertEquals(0, first.getInt("error_code"));
        // Read right away, because any later capture overwrites lastCaptureTime.
        long time = host.lastCaptureTime;
        JSONObject result = new JSONObject(first.getString("result_string"));
        for (String section : SECTIONS) {
            assertTrue(section, result.has(section));
        }
        // The weights of the five main items add up to 1.0, plus 0.01 for each of three more, and
        // the int cast truncates. With every score_show at 80 this gives 80 + 0.03 * 80 = 82.4, so
        // the expected score is 82.
        int composite = (int) (0.2f * show(result, "pores") + 0.25f * show(result, "wrinkle")
            + 0.1f * show(result, "black_head") + 0.2f * show(result, "red") + 0.25f * show(result, "spot")
            + 0.01f * (show(result, "nasolabial_fold") + show(result, "panda_eye") + show(result, "acne")));
        assertEquals(composite, result.getJSONObject("comp_result").getInt("score"));
        // The record is written off the calling thread, so this polls for up to 10 s. The record
        // is keyed by user, capture time and sub-user "0".
        assertTrue(host.runUntil(() -> SkinDetectionDataHandler.getInstance()
            .getUploadDataFromDb(EngineTestSupport.USER, time, "0") != null, 10000));
        UploadDataBean stored = SkinDetectionDataHandler.getInstance().getUploadDataFromDb(EngineTestSupport.USER, time, "0");
        assertEquals(show(result, "pores"), stored.getDetail().getPoresScoreShow());
        // For each listed code, a result picture must be cached under the key built from user,
        // capture time and code.
        for (int code : new int[] {6, 7, 0, 1, 2, 4, 5, 8, 9, 10, 11}) {
            assertNotNull("picture " + code, AiApplication.getImageCache()
                .getImageCache(CommonUtil.getResultPicCacheKey(EngineTestSupport.USER, time, code)));
        }
    }

    @Test
    public void storedFaceIsMatchedAndAnotherFaceIsNew() throws Exception {
        // This is the first capture in a fresh install, so it is reported as a new face and not as
        // a match.
        host.analyse("face-a.jpg");
        assertEquals(1, host.newFaces.size());

        // The same photo again matches the stored face of sub-user "0".
        host.analyse("face-a.jpg");
        assertEquals(1, host.matched.size());
        assertEquals("0", host.matched.get(0).getString("sub_id"));

        // The host declines to take the new face as the host, so face-b is expected to become
        // sub-user "1".
        host.acceptNewFaceAsHost = false;
        host.capture("face-b.jpg");
        // capture is used here instead of analyse, so the test waits up to 30 s for the second
        // new-face callback.
        assertTrue(host.runUntil(() -> host.newFaces.size() == 2, 30000));
        Bundle newFace = host.newFaces.get(1);
        assertEquals(host.lastCaptureTime, newFace.getLong("key_take_photo_time"));
        assertEquals("1", newFace.getString("sub_id"));
        // The second new face must not also count as a match.
        assertEquals(1, host.matched.size());
    }

    @Test
    public void cancelDuringAnalysisEndsWithoutResult() throws Exception {
        // Kept so the test can cancel through the presenter.
        AnalysisViewPresenterImpl screen = host.openAnalysisScreen();
        // A first analysis stores the face, so the next capture goes on to the face match.
        host.analyse("face-a.jpg");
        host.capture("face-a.jpg");
        long time = host.lastCaptureTime;
        host.deliverServices();
        // the face match runs on the service's pool; the person cancels meanwhile
        Thread.sleep(1500);
        screen.cancelPictureAnalysis();
        // The condition never holds, so this only runs the host for 4 s to let any late result
        // arrive.
        host.runUntil(() -> false, 4000);
        // After the cancel there is neither a result for the capture time nor a stored record.
        assertNull(host.resultOf(time));
        assertNull(SkinDetectionDataHandler.getInstance().getUploadDataFromDb(EngineTestSupport.USER, time, "0"));
    }

    @Test
    public void photoWithoutFaceEndsInRetestCode() throws Exception {
        host.capture("no-face.jpg");
        // Polls up to 30 s for the end callback.
        assertTrue(host.runUntil(() -> !host.done.isEmpty(), 30000));
        Bundle done = host.done.get(0);
        assertEquals(84017665, done.getInt("error_code"));
        assertNull(done.getString("result_string"));
        // At least one tick was reported even though the analysis ended in the error code.
        assertFalse(host.ticks.isEmpty());
    }

    /**
     * Reads one section's displayed score; org.json throws if the section or the key is missing.
     */
    private static int show(JSONObject result, String section) throws Exception {
        return result.getJSONObject(section).getInt("score_show");
    }
}
