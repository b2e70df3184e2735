/*
 * Runs a SkinCloudServer in a temporary folder and a SkinTestScreen activity around
 * EngineTestSupport, which plays the host app's capture, analysis and service delivery. setUp
 * stops any running cloud manager, resets the install and opens the analysis screen, and only then
 * starts the cloud and the screen; tearDown releases them in reverse. Checks read the server's
 * stored state through uploaded and the host's stored best scores through best. passMinutesUntil
 * moves the sync clock forward until a check holds.
 */
package com.huawei.ai.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.ai.model.cloud.CloudTestSupport;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.view.activity.SummaryActivity;
import com.huawei.ai.view.dialog.ScoreRecordBreakingDialog;
import com.huawei.fairy.history.network.FairySubUserInfo;
import com.huawei.fairyapi.util.PreferenceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import skincloud.SkinCloudServer;

/**
 * Two skin tests of the host with the sync consent given, on a fresh cloud: the sync creates the
 * account from the host's profile, ranks the first result against the cloud's peers and uploads it,
 * then keeps the host's best score from the cloud: the second, higher score shows the record dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalysisUploadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final EngineTestSupport host = new EngineTestSupport();

    private SkinCloudServer cloud;

    private ActivityController<CloudTestSupport.SkinTestScreen> screen;

    @Before
    public void setUp() throws Exception {
        // Any cloud manager still running is stopped before the install is reset.
        CloudTestSupport.stopCloudManager();
        host.freshInstall();
        host.openAnalysisScreen();
        cloud = CloudTestSupport.startCloud(folder.newFolder("cloud"), null);
        screen = Robolectric.buildActivity(CloudTestSupport.SkinTestScreen.class).setup();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        host.close();
        CloudTestSupport.stopCloudManager();
        cloud.stop();
    }

    /**
     * Walks results, then the engine user, then the record keyed by the capture time as a string.
     * It returns the data object only once the record also has meta, and null at any missing step,
     * so it serves as the upload-done condition.
     */
    private JsonObject uploaded(long time) {
        JsonObject results = cloud.snapshot().getAsJsonObject("results");
        JsonObject mine = results == null ? null : results.getAsJsonObject(EngineTestSupport.USER);
        JsonObject record = mine == null ? null : mine.getAsJsonObject(String.valueOf(time));
        return record == null || !record.has("meta") ? null : record.getAsJsonObject("data");
    }

    /**
     * Parses the top_score preference, with an empty JSON array as default, and returns sub-user
     * 0's entry, or null if there is none.
     */
    private static FairySubUserInfo best() {
        String json = PreferenceUtil.instance().getValue(RuntimeEnvironment.getApplication(), "top_score", "[]");
        for (FairySubUserInfo info : new Gson().fromJson(json, FairySubUserInfo[].class)) {
            if ("0".equals(info.getUserSubId())) {
                return info;
            }
        }
        return null;
    }

    /** Lets the sync period pass, a minute at a time, until the condition holds. */
    private void passMinutesUntil(BooleanSupplier condition) throws InterruptedException {
        // At most six rounds. Each advances the sync clock by 60 seconds and then runs the host
        // for up to 3 seconds. The final assertion fails the test if six minutes were not enough.
        for (int minute = 0; minute < 6 && !condition.getAsBoolean(); minute++) {
            CloudTestSupport.passTime(Duration.ofSeconds(60));
            host.runUntil(condition, 3000);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void resultsReachANewAccountAndTheBestScoreComesBack() throws Exception {
        // Consent is given before the first analysis. The score is read from comp_result inside
        // the result_string JSON.
        CommonUtil.agreeSynchronizeTestRecord(true);
        int first = new JSONObject(host.analyse("face-a.jpg").getString("result_string"))
            .getJSONObject("comp_result").getInt("score");
        long time = host.lastCaptureTime;
        // The cloud keys the record by the capture time the camera view reported.
        passMinutesUntil(() -> uploaded(time) != null);

        JsonObject account = cloud.snapshot().getAsJsonObject("accounts").getAsJsonObject(EngineTestSupport.USER);
        // The birthday must be four, two and two digits joined by hyphens, and the ranking must
        // lie strictly between 0 and 100.
        assertTrue(account.get("birthday").getAsString().matches("\\d{4}-\\d{2}-\\d{2}"));
        JsonObject composite = uploaded(time).getAsJsonObject("composite");
        assertEquals(first, composite.get("composite_score").getAsInt());
        int ranking = composite.get("skin_ranking").getAsInt();
        assertTrue("ranking " + ranking, ranking > 0 && ranking < 100);

        // Waits until the host holds one exam with the first score as its top score, so the second
        // score is compared against it.
        passMinutesUntil(() -> best() != null && best().getSkinExamSum() == 1);
        assertEquals(first, best().getTopScore());
        String second = host.analyse("face-b.jpg").getString("result_string");
        // The second photo must score higher than the first, so its report counts as a new record.
        assertTrue(new JSONObject(second).getJSONObject("comp_result").getInt("score") > first);
        // the report of the second test, as AnalysisActivity opens it, shows the record-breaking dialog
        Intent report = new Intent(RuntimeEnvironment.getApplication(), SummaryActivity.class)
            .putExtra("result_string", second).putExtra("sub_id", "0").putExtra("type", 1)
            .putExtra("request_from_network_timestamps", host.lastCaptureTime).putExtra("page_enter", "analysis_enter");
        // The report gets up to 10 seconds of looper and service running to show the dialog under
        // the empty tag in the framework fragment manager.
        ActivityController<SummaryActivity> summary = Robolectric.buildActivity(SummaryActivity.class, report).setup();
        assertTrue(host.runUntil(() -> summary.get().getFragmentManager().findFragmentByTag("")
            instanceof ScoreRecordBreakingDialog, 10000));
        summary.pause().stop().destroy();
    }
}
