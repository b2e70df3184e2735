/*
 * Exercises HistoryActivity against a real history store. setUp signs in a user and saves four
 * results for sub-user "0" at noon on dates relative to today. It then opens the screen from a
 * plain opener activity registered with TestSkinHistoryFacade and waits until the list is fully
 * bound. The tests read RecyclerView rows by position, press items, and check the store, the
 * preferences and the chart's content description, which stands in for the line chart as text.
 * label and noonOf recompute the calendar values the screen is expected to show, so the expected
 * strings follow the current date.
 */
package com.huawei.fairy.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fairy.history.activity.HistoryActivity;
import com.google.gson.Gson;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairy.history.network.FairySubUserInfo;
import com.huawei.fairy.history.utils.DateUtil;
import com.huawei.fairy.history.utils.FileUtil;
import com.huawei.fairy.history.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest {
    /** Last month, 10th and 12th; two months ago, 20th; five months ago (outside the 90 days). */
    private long lastMonth10;
    private long lastMonth12;
    private long twoMonthsAgo20;
    private long fiveMonthsAgo;

    /**
     * The opener is handed to the facade, and record taps are expected to start their activity
     * from it, which is why shadowOf(opener) is checked rather than the history screen.
     */
    private Activity opener;
    private HistoryActivity activity;
    /**
     * Rows are read by position through getChildAt. This matches adapter positions only while
     * every item is laid out, as the idle condition in setUp ensures.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        HistoryTestSupport.freshInstallWithUser();
        // The hour is fixed at 12 so each timestamp falls on the intended day. monthsBack is
        // negative for the past.
        lastMonth10 = noonOf(-1, 10);
        lastMonth12 = noonOf(-1, 12);
        twoMonthsAgo20 = noonOf(-2, 20);
        fiveMonthsAgo = noonOf(-5, 5);
        // Results are saved oldest first, while the list is expected to show newest first. The
        // last argument is the pores score, which these screen checks never read.
        HistoryTestSupport.saveResult("0", fiveMonthsAgo, 95, 60);
        HistoryTestSupport.saveResult("0", twoMonthsAgo20, 70, 61);
        HistoryTestSupport.saveResult("0", lastMonth10, 81, 62);
        HistoryTestSupport.saveResult("0", lastMonth12, 77, 63);

        // The screen that opens the history (the AI tab, the summary) hands itself to the facade.
        opener = Robolectric.buildActivity(Activity.class).setup().get();
        // The facade must hold the opener before HistoryActivity is created, because taps on
        // records go through it.
        TestSkinHistoryFacade.getInstance().setActivity(opener);
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)).setup();
        activity = controller.get();
        // Both counts must reach 8: the adapter count shows that the data arrived, and the child
        // count shows that layout placed every row.
        list = activity.findViewById(R.id.summary_history_recycleView);
        // 4 records, 3 month headers and the footer
        HistoryTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 8 && list.getChildCount() == 8);
    }

    @Test
    public void listsRecordsByMonthWithHighestScoreAndNinetyDayLine() {
        // Rows from the top: 0 is last month's header, 1 the 12th, 2 the 10th, 3 the header for
        // two months ago, 4 its record, 5 the header for five months ago, 6 its record, and 7 the
        // footer.
        assertEquals(DateUtil.getYearAndMonth(lastMonth12), textOf(0, R.id.tv_date_time));
        assertEquals(DateUtil.getDateOfMonth(lastMonth12), textOf(1, R.id.tv_date_time));
        assertEquals("77 points", textOf(1, R.id.tv_score));
        assertEquals("81 points", textOf(2, R.id.tv_score));
        assertEquals(DateUtil.getYearAndMonth(twoMonthsAgo20), textOf(3, R.id.tv_date_time));
        assertEquals("70 points", textOf(4, R.id.tv_score));
        assertEquals(DateUtil.getYearAndMonth(fiveMonthsAgo), textOf(5, R.id.tv_date_time));
        assertEquals("95 points", textOf(6, R.id.tv_score));

        // the line holds the last 90 days only, oldest first; the highest score is taken from it
        assertEquals("Highest score 81",
            ((TextView) activity.findViewById(R.id.highest_score)).getText().toString());
        // The description joins "label score" pairs with "; " and ends with "limit 80". The
        // five-months-ago point is left out as older than 90 days, which is why the highest score
        // is 81 and not 95.
        String line = activity.findViewById(R.id.historyChart).getContentDescription().toString();
        // Each label is computed against the point before it, and the first against 0.
        assertEquals(label(twoMonthsAgo20, 0) + " 70; " + label(lastMonth10, twoMonthsAgo20) + " 81; "
            + label(lastMonth12, lastMonth10) + " 77; limit 80", line);
    }

    @Test
    public void tappingRecordOpensItsSummary() {
        // Child 2 is the record of the 10th of last month.
        list.getChildAt(2).performClick();

        Intent started = shadowOf(opener).getNextStartedActivity();
        assertEquals("com.huawei.ai.view.activity.SummaryActivity", started.getComponent().getClassName());
        assertEquals("history_record_enter", started.getStringExtra("page_enter"));
        // The record's own timestamp travels as the request extra, together with sub id "0".
        assertEquals(lastMonth10, started.getLongExtra("request_from_network_timestamps", 0L));
        assertEquals("0", started.getStringExtra("sub_id"));
    }

    @Test
    public void editModeDeletesChosenRecordAfterConfirm() throws Exception {
        // a picture the analysis cached for this record
        File flash = FileUtil.getCacheFile(HistoryTestSupport.USER + "_" + twoMonthsAgo20 + "__Flash");
        assertTrue(flash.createNewFile());
        // Edit mode changes what a row tap does: it asks to delete instead of opening the summary.
        activity.findViewById(R.id.history_edit_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the only record of two months ago
        list.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a support-library DialogFragment, so it is looked up by tag on the
        // activity's support fragment manager.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
            .findFragmentByTag("DeleteConfirmDialog");
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.history_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only that row leaves the store: four were saved and three remain.
        assertFalse(storedTimestamps().contains(twoMonthsAgo20));
        assertEquals(3, storedTimestamps().size());
        // its month header went with it
        assertEquals(6, list.getAdapter().getItemCount());
        // With the header and record of two months ago gone (8 items minus 2 gives 6), row 3 is
        // now the five-months-ago header.
        assertEquals(DateUtil.getYearAndMonth(fiveMonthsAgo), textOf(3, R.id.tv_date_time));
        // The chart reloads asynchronously, so this polls until the 70 point is gone. The first
        // remaining point, 81, now gets its label against previous 0.
        HistoryTestSupport.idleUntil(() -> activity.findViewById(R.id.historyChart).getContentDescription().toString()
            .equals(label(lastMonth10, 0) + " 81; " + label(lastMonth12, lastMonth10) + " 77; limit 80"));
        // Besides removing the row, the store keeps the timestamp in the user's list of deleted
        // timestamps.
        assertTrue(HistoryDetectionDataManager.getInstance().getDeletedTimestamps(HistoryTestSupport.USER)
            .contains(twoMonthsAgo20));
        // The cached picture is deleted off the main thread, so its disappearance is polled.
        HistoryTestSupport.idleUntil(() -> !flash.exists());
    }

    @Test
    public void cancelKeepsRecordAndNeverRemindDeletesWithoutAsking() throws Exception {
        activity.findViewById(R.id.history_edit_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 is the record of the 12th of last month.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
            .findFragmentByTag("DeleteConfirmDialog");
        // Ticking never-remind and then cancelling must not keep the choice: the preference stays
        // false and all four records remain.
        dialog.getView().findViewById(R.id.history_dialog_never_remind).performClick();
        dialog.getView().findViewById(R.id.history_dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, storedTimestamps().size());
        assertFalse(PreferenceUtil.instance().getValue(activity, "key_never_remind", false));

        // With key_never_remind true, a tap in edit mode, which is still on, deletes at once
        // without a dialog.
        PreferenceUtil.instance().putValue(activity, "key_never_remind", true);
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(storedTimestamps().contains(lastMonth12));
    }

    @Test
    public void changeUserShowsTheChosenPersonsHistory() throws Exception {
        // A second person with sub id 2 is stored for the same user and gets one record 3600_000
        // ms (one hour) after lastMonth10.
        SubUserInfoBean ann = new SubUserInfoBean();
        ann.convert2SubUserInfo(new Gson().fromJson("{\"user_id\":\"" + HistoryTestSupport.USER
            + "\",\"user_subid\":\"2\",\"user_nick_name\":\"Ann\"}", FairySubUserInfo.class));
        HistoryDetectionDataManager.getInstance().insertSubUserInfo2DB(ann, false);
        HistoryTestSupport.saveResult("2", lastMonth10 + 3600_000L, 66, 40);

        activity.findViewById(R.id.iv_change_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 of the chooser is expected to select sub id 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        assertEquals("2", PreferenceUtil.instance().getValue(activity, "user_subid", "0"));
        // Three items for one record: its month header, the record and the footer.
        HistoryTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals("66 points", textOf(1, R.id.tv_score));
        assertTrue(((TextView) activity.findViewById(R.id.tv_title)).getText().toString().endsWith("Ann"));
    }

    /**
     * The row index is a child position, which is valid only while every item is laid out.
     */
    private String textOf(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Reads up to 100 composite rows of sub-user "0" from offset 0, enough for every saved record.
     */
    private static List<Long> storedTimestamps() {
        List<Long> result = new ArrayList<>();
        for (CompositeBean bean : HistoryDetectionDataManager.getInstance().getHistoryDataFromDB("0", 100, 0, 5)) {
            result.add(bean.getTimeStamp());
        }
        return result;
    }

    /**
     * The chart's x label: month/day, or the year alone where the year changes from the point
     * before (previous 0: the first point).
     */
    private static String label(long millis, long previous) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1 for the month number shown.
        String monthDay = (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH);
        // The first point has no predecessor, so it always shows month/day.
        if (previous == 0) {
            return monthDay;
        }
        calendar.setTimeInMillis(previous);
        // Only the year is compared, so a point in a different year from its predecessor shows the
        // year alone, whatever the months.
        return calendar.get(Calendar.YEAR) == year ? monthDay : String.valueOf(year);
    }

    private static long noonOf(int monthsBack, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, monthsBack);
        // Days up to 20 exist in every month, so setting the day after the month shift never rolls
        // into the following month.
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
