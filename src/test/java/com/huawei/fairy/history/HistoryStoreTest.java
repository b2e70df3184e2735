/*
 * Checks that saved results survive a simulated process restart. It reads the database util's
 * private password field by reflection, saves two results, and rebuilds the store singletons
 * through HistoryTestSupport.restartProcess. It then compares the key and the rows read back from
 * both tables.
 */
package com.huawei.fairy.history;

import static org.junit.Assert.assertEquals;

import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.db.HWFairyDatabaseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryStoreTest {
    @Before
    public void setUp() throws Exception {
        HistoryTestSupport.freshInstallWithUser();
    }

    @Test
    public void storeSurvivesRestartWithSameKey() throws Exception {
        // The key is taken after setUp's restart and before saving, so the comparison covers a
        // second opening of the same files.
        String key = databaseKey();
        HistoryTestSupport.saveResult("0", 1_700_000_000_000L, 81, 66);
        HistoryTestSupport.saveResult("0", 1_700_100_000_000L, 77, 70);

        HistoryTestSupport.restartProcess();

        assertEquals(key, databaseKey());
        // Rows come back newest first: 77, the later timestamp, comes before 81.
        List<CompositeBean> rows = HistoryDetectionDataManager.getInstance().getHistoryDataFromDB("0", 10, 0, 5);
        assertEquals(2, rows.size());
        assertEquals(77, rows.get(0).getCompositeScore());
        assertEquals(81, rows.get(1).getCompositeScore());
        // The pores score 66 comes back from the cache table by user and timestamp, so that table
        // survived the restart as well.
        assertEquals(66, HistoryDetectionDataManager.getInstance()
            .getUploadDataFromDB(HistoryTestSupport.USER, 1_700_000_000_000L, "0").getDetail().getPoresScoreShow());
    }

    /** The key the store was opened with (the process reads it once, then closes the key store). */
    private static String databaseKey() {
        return ReflectionHelpers.getField(HWFairyDatabaseUtil.getInstance(), "password");
    }
}
