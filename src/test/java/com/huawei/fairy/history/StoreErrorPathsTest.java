/*
 * Tests how the history store treats database files written at another version, failing statements
 * and a missing user. Each test starts from a fresh install with one saved result. The file tests
 * close the handle with stopProcess, edit HWFairyData1.db directly with the platform
 * SQLiteDatabase, and rebuild the singletons with restartProcess so the next use opens and checks
 * the edited file. manager is fetched again after each restart because the instance it pointed to
 * has been replaced.
 */
package com.huawei.fairy.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairy.history.db.HWFairyDatabaseUtil;
import com.huawei.fairy.history.interfaces.ISubProjectHistoryView;
import com.huawei.fairy.history.interfaces.SubProjectHistoryPresenterImpl;
import com.huawei.fairy.history.network.FairySubUserInfo;
import com.huawei.fairy.history.utils.PreferenceUtil;
import com.huawei.fairy.history.bean.CompositeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreErrorPathsTest {
    /**
     * Holds the instance current at setUp; it goes stale after restartProcess.
     */
    private HistoryDetectionDataManager manager;

    @Before
    public void setUp() throws Exception {
        HistoryTestSupport.freshInstallWithUser();
        HistoryTestSupport.saveResult("0", 1_700_000_000_000L, 80, 60);
        manager = HistoryDetectionDataManager.getInstance();
    }

    /**
     * A database file left by a newer version of the app is rebuilt at start (results dropped,
     * sub-users kept) instead of failing to open.
     */
    @Test
    public void fileOfNewerVersionIsRebuiltAtStart() throws Exception {
        SubUserInfoBean sister = new SubUserInfoBean();
        sister.convert2SubUserInfo(new Gson().fromJson(
            "{\"user_id\":\"" + HistoryTestSupport.USER + "\",\"user_subid\":\"2\",\"user_nick_name\":\"Ann\"}",
            FairySubUserInfo.class));
        // The sub-user is stored before the version change so the test can see it kept after the
        // rebuild.
        assertTrue(manager.insertSubUserInfo2DB(sister, false));
        // The store's handle is closed before the file is reopened by hand.
        HistoryTestSupport.stopProcess();
        File file = RuntimeEnvironment.getApplication().getDatabasePath("HWFairyData1.db");
        SQLiteDatabase newer = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // A version number above the one this build expects marks the file as newer.
        newer.setVersion(19);
        newer.close();

        HistoryTestSupport.restartProcess();

        manager = HistoryDetectionDataManager.getInstance();
        // The result saved in setUp is gone, while the sub-user row remains.
        assertEquals(0, manager.getHistoryDataFromDB("0", 10, 0, 5).size());
        assertEquals("Ann", manager.getSubUserInfo(HistoryTestSupport.USER, "2").getUserNickName());
        // The rebuilt tables accept and return new results.
        HistoryTestSupport.saveResult("0", 1_700_100_000_000L, 90, 60);
        assertEquals(1, manager.getHistoryDataFromDB("0", 10, 0, 5).size());
    }

    /**
     * A file of version 16 (before the skin colour columns) gets them at start and keeps its
     * results.
     */
    @Test
    public void fileOfVersion16IsUpgradedAtStart() throws Exception {
        HistoryTestSupport.stopProcess();
        File file = RuntimeEnvironment.getApplication().getDatabasePath("HWFairyData1.db");
        SQLiteDatabase older = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The six colour columns are dropped from both result tables, and version 16 is set, to
        // reproduce the older layout.
        for (String table : new String[]{"result_cache_table", "result_history_table"}) {
            for (String column : new String[]{"color_level", "color_type", "color_hue", "color_ita", "color_skinb", "para_hue"}) {
                older.execSQL("ALTER TABLE " + table + " DROP COLUMN " + column);
            }
        }
        older.setVersion(16);
        older.close();

        HistoryTestSupport.restartProcess();

        manager = HistoryDetectionDataManager.getInstance();
        // The result saved in setUp survives the upgrade with its score of 80.
        assertEquals(80, manager.getHistoryDataFromDB("0", 10, 0, 5).get(0).getCompositeScore());
        // The added colour column reads 0 for the row stored before it existed.
        assertEquals(0, manager.getHistoryDataFromDBByTime(HistoryTestSupport.USER, "0", 1_700_000_000_000L).getLevelColor());
    }

    /**
     * A statement that fails (here: the tables are gone) is answered as "nothing there" by the
     * store, as the app expects, and does not end the process.
     */
    @Test
    public void failingStatementsAnswerEmpty() {
        // The tables are dropped under the live handle, so every later statement fails.
        HWFairyDatabaseUtil.getInstance().dropTable();

        // A failed list read answers null, not an empty list.
        assertNull(manager.getHistoryDataFromDB("0", 10, 0, 5));
        assertFalse(manager.hasCacheData(HistoryTestSupport.USER, 1_700_000_000_000L));
        assertNull(manager.getSubUserInfo(HistoryTestSupport.USER, "2"));
    }

    /**
     * Without a signed-in user the list has no records to show and the screen hears of a failed
     * load.
     */
    @Test
    public void noSignedInUserGivesLoadError() throws Exception {
        // The literal value "user_id" counts as no signed-in user here.
        PreferenceUtil.instance().putValue(RuntimeEnvironment.getApplication(), "user_id", "user_id");
        // A one-element array lets the anonymous view set the flag that the polling lambda reads.
        final boolean[] failed = new boolean[1];
        SubProjectHistoryPresenterImpl presenter = new SubProjectHistoryPresenterImpl();
        presenter.attachView(new ISubProjectHistoryView() {
            @Override
            public void refreshUI(List<CompositeBean> list, boolean isLineChartData) {
            }

            @Override
            public void loadDataError(boolean isLineChartData) {
                // Only a list load error counts; a chart error (isLineChartData true) leaves the
                // flag false.
                failed[0] = !isLineChartData;
            }

            @Override
            public void getAverageScore(int score) {
            }
        });
        presenter.loadMoreData("0", 10, 0, 5);
        // idleUntil polls for up to 5000 ms and fails if no list load error arrives.
        HistoryTestSupport.idleUntil(() -> failed[0]);
    }
}
