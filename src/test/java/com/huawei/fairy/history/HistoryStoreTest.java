package com.huawei.fairy.history;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.db.KeyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryStoreTest {
    @Before
    public void setUp() throws Exception {
        HistoryTestSupport.freshInstallWithUser();
    }

    @Test
    public void storeSurvivesRestartWithSameKey() throws Exception {
        byte[] key = KeyManager.getSecurityKey(RuntimeEnvironment.getApplication());
        HistoryTestSupport.saveResult("0", 1_700_000_000_000L, 81, 66);
        HistoryTestSupport.saveResult("0", 1_700_100_000_000L, 77, 70);

        HistoryTestSupport.restartProcess();

        assertArrayEquals(key, KeyManager.getSecurityKey(RuntimeEnvironment.getApplication()));
        List<CompositeBean> rows = HistoryDetectionDataManager.getInstance().getHistoryDataFromDB("0", 10, 0, 5);
        assertEquals(2, rows.size());
        assertEquals(77, rows.get(0).getCompositeScore());
        assertEquals(81, rows.get(1).getCompositeScore());
        assertEquals(66, HistoryDetectionDataManager.getInstance()
            .getUploadDataFromDB(HistoryTestSupport.USER, 1_700_000_000_000L, "0").getDetail().getPoresScoreShow());
    }
}
