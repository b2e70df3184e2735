package com.huawei.fairy.history;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.db.HWFairyDatabaseUtil;
import com.huawei.fairy.history.db.KeyDbManager;
import com.huawei.fairy.history.utils.PreferenceUtil;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test support: a fresh process start of the history store, a signed-in user, and results saved
 * through the app's own save calls.
 */
public final class HistoryTestSupport {
    public static final String USER = "user-4711";

    private HistoryTestSupport() {
    }

    /**
     * What a new start of the process does to the history store: the singletons that hold the
     * key store and the database are made again (the old database handle is closed first), so
     * the next use opens the files of this install anew.
     */
    public static void restartProcess() throws Exception {
        stopProcess();
        Class<?> utilHolder = Class.forName(HWFairyDatabaseUtil.class.getName() + "$SingletonHolder");
        ReflectionHelpers.setStaticField(utilHolder, "INSTANCE",
            ReflectionHelpers.callConstructor(HWFairyDatabaseUtil.class));
        Class<?> managerHolder = Class.forName(HistoryDetectionDataManager.class.getName() + "$SingletonHolder");
        ReflectionHelpers.setStaticField(managerHolder, "INSTANCE",
            ReflectionHelpers.callConstructor(HistoryDetectionDataManager.class));
    }

    /**
     * Closes the store's database handle, as the end of the process does.
     */
    public static void stopProcess() throws Exception {
        Class<?> utilHolder = Class.forName(HWFairyDatabaseUtil.class.getName() + "$SingletonHolder");
        Object oldUtil = ReflectionHelpers.getStaticField(utilHolder, "INSTANCE");
        Object oldDb = ReflectionHelpers.getField(oldUtil, "mDatabase");
        if (oldDb != null) {
            ReflectionHelpers.callInstanceMethod(oldDb, "close");
        }
        ReflectionHelpers.setStaticField(KeyDbManager.class, "mKeyDBManager", null);
    }

    /**
     * A fresh install with USER signed in (what the sign-in leaves in the preferences).
     */
    public static void freshInstallWithUser() throws Exception {
        PreferenceUtil.instance().putValue(RuntimeEnvironment.getApplication(), "user_id", USER);
        restartProcess();
    }

    /**
     * Saves one skin test of sub-user subId through the app's own calls: the analysis result is
     * parsed into an UploadDataBean (cache table) and a CompositeBean (history table).
     */
    public static void saveResult(String subId, long timestamp, int compositeScore, int poresScore) throws Exception {
        JSONObject analysis = new JSONObject()
            .put("comp_result", new JSONObject().put("score", compositeScore).put("age", 28).put("make_up", 0))
            .put("pores", new JSONObject().put("score", poresScore).put("score_show", poresScore).put("num", 12).put("fm", 0.5));
        UploadDataBean upload = new UploadDataBean();
        upload.parseAnalysisResultJson(new JSONObject().put("analysis", analysis), subId, timestamp);
        CompositeBean composite = new CompositeBean();
        composite.getShowValues(analysis, subId, timestamp, null);
        HistoryDetectionDataManager manager = HistoryDetectionDataManager.getInstance();
        manager.saveUploadData2DB(upload, false);
        manager.saveHistoryData2DB(composite);
    }

    /**
     * Runs the main looper until the condition holds (work of the pool threads posts back there).
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
