package com.huawei.ai.model.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.commonlib.util.CommonPropertiesUtil;
import com.huawei.fairy.history.HistoryDetectionDataManager;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.db.HWFairyDatabaseUtil;
import com.huawei.fairy.history.db.KeyDbManager;
import com.huawei.fairy.history.utils.PreferenceUtil;
import com.huawei.fairyapi.base.FairyBaseActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import skincloud.SkinCloudServer;

/**
 * Test support: a fresh start of the app's process with a signed-in user, the skin cloud
 * replacement started on a store seeded with what the cloud already holds, results saved as the
 * analysis saves them, and the main looper and clock run while the app talks to the cloud.
 */
public final class CloudTestSupport {
    public static final String USER = "cloud-user-1";

    /** The cloud's account of USER: a woman born in 1990. */
    public static final String ACCOUNT = "'" + USER + "': {'user_id': '" + USER + "', 'user_nick_name': 'Mia', "
        + "'gender': 1, 'birthday': '1990-03-04', 'skin_type': 2}";

    /** A screen of the skin-test module: while one is open, the app has not exited. */
    public static class SkinTestScreen extends FairyBaseActivity {
    }

    private CloudTestSupport() {
    }

    /**
     * What a new start of the process does: the database, data handler and cloud manager
     * singletons are made again (the old sync thread is stopped), with USER signed in.
     */
    public static void freshStartWithUser() throws Exception {
        PreferenceUtil.instance().putValue(RuntimeEnvironment.getApplication(), "user_id", USER);
        stopCloudManager();
        Class<?> utilHolder = Class.forName(HWFairyDatabaseUtil.class.getName() + "$SingletonHolder");
        Object oldDb = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(utilHolder, "INSTANCE"), "mDatabase");
        if (oldDb != null) {
            ReflectionHelpers.callInstanceMethod(oldDb, "close");
        }
        ReflectionHelpers.setStaticField(KeyDbManager.class, "mKeyDBManager", null);
        ReflectionHelpers.setStaticField(utilHolder, "INSTANCE", ReflectionHelpers.callConstructor(HWFairyDatabaseUtil.class));
        Class<?> managerHolder = Class.forName(HistoryDetectionDataManager.class.getName() + "$SingletonHolder");
        HistoryDetectionDataManager manager = ReflectionHelpers.callConstructor(HistoryDetectionDataManager.class);
        ReflectionHelpers.setStaticField(managerHolder, "INSTANCE", manager);
        // The data handler singleton lives on; it takes the new managers as its constructor does.
        SkinDetectionDataHandler handler = SkinDetectionDataHandler.getInstance();
        ReflectionHelpers.setField(handler, "historyDetectionDataManager", manager);
        ReflectionHelpers.setField(handler, "cloudDataManager", CloudDataManager.getInstance());
    }

    /** Ends the cloud manager's thread, as the end of the process does. */
    public static void stopCloudManager() {
        CloudDataManager old = ReflectionHelpers.getStaticField(CloudDataManager.class, "mInstance");
        if (old != null) {
            old.removeCallbacks();
            Handler handler = ReflectionHelpers.getField(old, "mCloudDatMgrHandler");
            handler.getLooper().quit();
            ReflectionHelpers.setStaticField(CloudDataManager.class, "mInstance", null);
        }
    }

    /**
     * Starts the cloud replacement on a new store holding the given JSON (single quotes allowed; null:
     * a fresh store, which starts with the shipped peers), on a free loopback port (other builds on
     * this machine may hold the usual one), and points the app's setting at it.
     */
    public static SkinCloudServer startCloud(File storeDir, String seed) throws Exception {
        if (seed != null) {
            JsonObject store = JsonParser.parseString(seed.replace('\'', '"')).getAsJsonObject();
            Files.write(new File(storeDir, "store.json").toPath(), store.toString().getBytes(StandardCharsets.UTF_8));
        }
        String setting = CommonPropertiesUtil.getInstance().getProperty(SkinCloudServer.KEY_URL);
        URI free = new URI("http", null, URI.create(setting).getHost(), 0, URI.create(setting).getPath(), null, null);
        SkinCloudServer cloud = new SkinCloudServer(storeDir, SkinCloudServer.DATA_DIR, free);
        cloud.start();
        Properties settings = ReflectionHelpers.getField(CommonPropertiesUtil.getInstance(), "properties");
        settings.setProperty(SkinCloudServer.KEY_URL, cloud.getUrl());
        return cloud;
    }

    /** An analysis result of sub-user subId as ImageDataProcessService saves it: both tables, "to upload". */
    public static void saveResult(String subId, long timestamp, int compositeScore, int poresScore) throws Exception {
        JSONObject analysis = new JSONObject()
            .put("comp_result", new JSONObject().put("score", compositeScore).put("age", 30).put("make_up", 0))
            .put("pores", new JSONObject().put("score", poresScore).put("score_show", poresScore).put("num", 12)
                .put("fm", 0.5).put("level", 2).put("rate", 0.3));
        UploadDataBean upload = new UploadDataBean();
        upload.parseAnalysisResultJson(new JSONObject().put("analysis", analysis), subId, timestamp);
        CompositeBean composite = new CompositeBean();
        composite.getShowValues(analysis, subId, timestamp, null);
        SkinDetectionDataHandler.getInstance().saveUploadData2Db(upload, false);
        SkinDetectionDataHandler.getInstance().saveHistoryData2Db(composite);
    }

    /** Runs the main looper (where cloud answers arrive) until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets the given time pass on the app's clock (delayed messages of every looper fall due). */
    public static void passTime(Duration duration) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app's clock run in steps of a second until the condition holds, while real time
     * passes too (the cloud manager gives up retrying after ten seconds of real time).
     */
    public static void passSecondsUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            passTime(Duration.ofSeconds(1));
            Thread.sleep(200);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
