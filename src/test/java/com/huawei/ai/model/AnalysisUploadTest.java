package com.huawei.ai.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.huawei.ai.model.cloud.CloudTestSupport;
import com.huawei.ai.util.CommonUtil;
import com.huawei.fairy.history.bean.UploadDataBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import skincloud.SkinCloudServer;

/**
 * A skin test of a real photo, with the sync consent given: the cloud sync ranks the new result,
 * then uploads it, and the database marks it uploaded.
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
        CloudTestSupport.stopCloudManager();
        host.freshInstall();
        host.openAnalysisScreen();
        cloud = CloudTestSupport.startCloud(folder.newFolder("cloud"), "{'accounts': {'" + EngineTestSupport.USER
            + "': {'user_id': '" + EngineTestSupport.USER + "', 'gender': 1, 'birthday': '1990-03-04'}}}");
        screen = Robolectric.buildActivity(CloudTestSupport.SkinTestScreen.class).setup();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        host.close();
        CloudTestSupport.stopCloudManager();
        cloud.stop();
    }

    private static UploadDataBean stored(long time) {
        return SkinDetectionDataHandler.getInstance().getUploadDataFromDb(EngineTestSupport.USER, time, "0");
    }

    private static boolean waitsForUpload(long time) {
        for (UploadDataBean bean : SkinDetectionDataHandler.getInstance().getUploadDataList()) {
            if (bean.getComposite().getTimeStamp() == time) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void analysedResultIsUploadedWithConsent() throws Exception {
        CommonUtil.agreeSynchronizeTestRecord(true);
        JSONObject result = new JSONObject(host.analyse("face-a.jpg").getString("result_string"));
        long time = host.lastCaptureTime;
        assertTrue(host.runUntil(() -> stored(time) != null && waitsForUpload(time), 10000));

        CloudTestSupport.passTime(Duration.ofMillis(200));
        CloudTestSupport.idleUntil(() -> stored(time).getComposite().getSkinRanking() > 0);
        CloudTestSupport.passTime(Duration.ofSeconds(60));
        CloudTestSupport.idleUntil(() -> !waitsForUpload(time));

        JsonObject upload = cloud.snapshot().getAsJsonObject("results").getAsJsonObject(EngineTestSupport.USER)
            .getAsJsonObject(String.valueOf(time)).getAsJsonObject("data");
        assertEquals(result.getJSONObject("comp_result").getInt("score"),
            upload.getAsJsonObject("composite").get("composite_score").getAsInt());
        assertEquals(result.getJSONObject("pores").getInt("score_show"),
            upload.getAsJsonObject("detail").get("pores_score_show").getAsInt());
    }
}
