/*
 * Saves four results, three for sub-user "0" out of time order and one newer one for sub-user "3".
 * It then asks SubProjectHistoryPresenterImpl for one record and captures what the presenter hands
 * to a recording view. The presenter answers off the main thread, so the test polls until
 * refreshUI has stored the list.
 */
package com.huawei.fairy.history;

import static org.junit.Assert.assertEquals;

import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.interfaces.ISubProjectHistoryView;
import com.huawei.fairy.history.interfaces.SubProjectHistoryPresenterImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LatestScoreTest {
    /**
     * What the AI tab and the "me" tab do for their last-score card: one record, offset 0, the
     * composite scores, for the chosen person only.
     */
    @Test
    public void presenterReturnsNewestStoredScoreOfThePerson() throws Exception {
        HistoryTestSupport.freshInstallWithUser();
        HistoryTestSupport.saveResult("0", 1_700_000_000_000L, 64, 50);
        HistoryTestSupport.saveResult("0", 1_700_200_000_000L, 88, 51);
        // Saved out of order so that a newest-first answer cannot simply follow insertion order.
        HistoryTestSupport.saveResult("0", 1_700_100_000_000L, 72, 52);
        // The newest timestamp of all belongs to sub-user "3" and must not appear for "0".
        HistoryTestSupport.saveResult("3", 1_700_300_000_000L, 55, 53);

        LastScoreView view = new LastScoreView();
        SubProjectHistoryPresenterImpl presenter = new SubProjectHistoryPresenterImpl();
        presenter.attachView(view);
        presenter.loadMoreData("0", 1, 0, 5);
        HistoryTestSupport.idleUntil(() -> view.beans != null);

        assertEquals(1, view.beans.size());
        // 88 at 1_700_200_000_000 is the latest of the three records of "0".
        assertEquals(88, view.beans.get(0).getCompositeScore());
        assertEquals(1_700_200_000_000L, view.beans.get(0).getTimeStamp());
    }

    /**
     * Keeps only refreshUI's list, which stays null until the presenter answers; the two other
     * callbacks are ignored.
     */
    private static class LastScoreView implements ISubProjectHistoryView {
        List<CompositeBean> beans;

        @Override
        public void refreshUI(List<CompositeBean> list, boolean isLineChartData) {
            beans = list;
        }

        @Override
        public void loadDataError(boolean isLineChartData) {
        }

        @Override
        public void getAverageScore(int score) {
        }
    }
}
