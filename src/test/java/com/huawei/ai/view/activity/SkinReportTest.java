/*
 * Checks the skin report screen, SummaryActivity, against the data behind it. Each test signs in,
 * starts the skin cloud on a temporary folder and analyses a photo through SkinResultTestSupport.
 * Most tests open the report with the returned result string and the same timestamp, then compare
 * what is shown with that JSON. One test opens a stored record by its timestamp alone and compares
 * the report with the database row. Another plants a lower best score to bring up the record
 * dialog and its share, and the rest follow links out of the report.
 */
package com.huawei.ai.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ai.R;
import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.ai.view.dialog.ScoreRecordBreakingDialog;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairyapi.util.PreferenceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import skincloud.SkinCloudServer;

import java.io.File;

/**
 * The skin report (SummaryActivity with IntegralFragment): after a test analysed from a photo,
 * and for a stored record opened by its timestamp.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinReportTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SkinCloudServer cloud;

    /** The result string of the last test openReport took. */
    private String result;

    @Before
    public void setUp() throws Exception {
        SkinResultTestSupport.signIn();
        cloud = SkinResultTestSupport.startCloud(folder);
    }

    @After
    public void tearDown() {
        SkinResultTestSupport.closeAll();
        cloud.stop();
    }

    private static String text(SummaryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A host test of the photo; its report opened as the analysis opens it, once the view has its text. */
    private SummaryActivity openReport(String photo, int filledId) throws Exception {
        // One timestamp serves both the analysis and the report intent, so the report opened is
        // the one just analysed. result is kept so the calling test can compare against it.
        long ts = System.currentTimeMillis();
        result = SkinResultTestSupport.analyse(photo, ts);
        SummaryActivity activity = SkinResultTestSupport.open(SummaryActivity.class, SkinResultTestSupport.summaryIntent(result, ts));
        // Callers pass the view whose text they need first, because the report fills its views
        // after it opens.
        SkinResultTestSupport.waitFor(() -> text(activity, filledId).length() > 0, 10000);
        return activity;
    }

    @Test
    public void reportShowsTheAnalysedResult() throws Exception {
        SummaryActivity activity = openReport("face-a.jpg", R.id.main_rank_desc_tv);
        // The rank line gets its percentage after it first shows text, so the test waits a second
        // time, for the "%".
        SkinResultTestSupport.waitFor(() -> text(activity, R.id.main_rank_desc_tv).contains("%"), 10000);
        JSONObject json = new JSONObject(result);

        JSONObject comp = json.getJSONObject("comp_result");
        // The composite ring keeps its value in a private field named progress, read here by
        // reflection. That value must equal comp_result.score of the analysis JSON.
        assertEquals(comp.getInt("score"),
            (int) ReflectionHelpers.getField(activity.findViewById(R.id.main_user_composite_score), "progress"));
        assertEquals(activity.getString(R.string.home_skin_age_str, comp.getInt("age")),
            text(activity, R.id.main_user_skin_age_tv));
        // Item keys of the analysis JSON, paired index for index with the score views below. Each
        // view must show its item's score formatted by new_skin_score2.
        String[] items = {"pores", "black_head", "wrinkle", "nasolabial_fold", "spot", "red", "panda_eye", "acne", "eye_bags"};
        int[] views = {R.id.tv_pores_score, R.id.tv_blackhead_score, R.id.tv_wrinkle_score, R.id.tv_nasolabial_score,
            R.id.tv_spot_score, R.id.tv_red_score, R.id.tv_panda_score, R.id.tv_acne, R.id.tv_eye_score};
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], activity.getString(R.string.new_skin_score2, json.getJSONObject(items[i]).getInt("score")),
                text(activity, views[i]));
        }
        JSONObject color = json.getJSONObject("skin_color");
        int[] colorNames = {R.string.skin_color_level1, R.string.skin_color_level2, R.string.skin_color_level3,
            R.string.skin_color_level4, R.string.skin_color_level5, R.string.skin_color_level6,
            R.string.skin_color_level7, R.string.skin_color_level8};
        // level_color runs from 1 to 8 and picks the name one place lower, so level 3 expects
        // skin_color_level3. A level outside 1..8 makes the array lookup throw.
        assertEquals(activity.getString(colorNames[color.getInt("level_color") - 1]), text(activity, R.id.tv_color));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.skin_color).getVisibility());
        assertTrue(text(activity, R.id.color_advice).length() > 0);
        // A make_up of 0 expects the no-makeup sentence; any other value expects the makeup
        // sentence.
        assertEquals(activity.getString(comp.getInt("make_up") == 0 ? R.string.test_skin_today_by_nomakeup
            : R.string.test_skin_today_by_makeup), text(activity, R.id.makeup_tv));
        assertTrue(text(activity, R.id.day_or_night).length() > 0);
        assertTrue(text(activity, R.id.tv_skin_process_step1).length() > 0);
        assertTrue(text(activity, R.id.skin_protection_content).length() > 0);
        assertScoreBlockFillsTheWidth(activity);
    }

    @Test
    public void skinAgeIconOpensItsExplanation() throws Exception {
        SummaryActivity activity = openReport("face-b.jpg", R.id.main_user_skin_age_tv);

        activity.findViewById(R.id.skin_age_icon).performClick();
        // getNextStartedActivity only reports the start the tap requested; the explanation screen
        // itself is not opened.
        assertEquals(SkinAgeDescActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertScoreBlockFillsTheWidth(SummaryActivity activity) {
        ViewGroup block = activity.findViewById(R.id.summary_score_linear_layout);
        // A width of zero would mean the block was never laid out, and the equality below would
        // then hold trivially. With a real width, the first child must span the whole block.
        assertTrue(block.getWidth() > 0);
        assertEquals(block.getWidth(), block.getChildAt(0).getWidth());
    }

    @Test
    public void storedRecordOpensByTimestamp() throws Exception {
        long ts = System.currentTimeMillis();
        JSONObject json = new JSONObject(SkinResultTestSupport.analyse("face-b.jpg", ts));
        // As AiFragment opens the last report: no result string, only the record's timestamp.
        Intent intent = new Intent(SkinResultTestSupport.app(), SummaryActivity.class)
            .putExtra("page_enter", "history_record_enter")
            .putExtra("skin_age", json.getJSONObject("comp_result").getInt("age"))
            .putExtra("request_from_network_timestamps", ts)
            .putExtra("sub_id", "0")
            .putExtra("type", 2);
        SummaryActivity activity = SkinResultTestSupport.open(SummaryActivity.class, intent);
        SkinResultTestSupport.waitFor(() -> text(activity, R.id.tv_pores_score).length() > 0, 10000);
        // The record the analysis stored for USER, this timestamp and sub id "0". The report must
        // show that record's display value getPoresScoreShow, and its composite score on the
        // sub-user ring.
        UploadDataBean.DetailBean stored = SkinDetectionDataHandler.getInstance()
            .getUploadDataFromDb(SkinResultTestSupport.USER, ts, "0").getDetail();
        assertEquals(activity.getString(R.string.new_skin_score2, stored.getPoresScoreShow()),
            text(activity, R.id.tv_pores_score));
        assertEquals(stored.getCompositeScore(),
            (int) ReflectionHelpers.getField(activity.findViewById(R.id.sub_user_composite_score), "progress"));
        // Opened from a history record, the report hides the forecast entry. After a fresh
        // analysis, forecastOpensFromTheReportWithItsPictures taps that entry.
        assertEquals(View.GONE, activity.findViewById(R.id.old_young_entrance).getVisibility());
        assertScoreBlockFillsTheWidth(activity);
    }

    @Test
    public void newBestScoreShowsRecordDialogAndShares() throws Exception {
        long ts = System.currentTimeMillis();
        String result = SkinResultTestSupport.analyse("face-a.jpg", ts);
        // The new test's composite score. The planted best below is one less, so a score of 78 is
        // set against a stored best of 77 and breaks it.
        int score = new JSONObject(result).getJSONObject("comp_result").getInt("score");
        TestSkinHistoryFacade.getInstance().agreeSynchronizeTestRecord(true);
        // The host's best score so far, as the skin cloud lists it for the account's sub-users.
        PreferenceUtil.instance().putValue(SkinResultTestSupport.app(), "top_score",
            "[{\"user_subid\":\"0\",\"user_nick_name\":\"Ann\",\"top_score\":" + (score - 1)
                + ",\"skin_exam_sum\":3}]");
        SummaryActivity activity = SkinResultTestSupport.open(SummaryActivity.class, SkinResultTestSupport.summaryIntent(result, ts));
        // Looks the dialog up repeatedly, given 10000 ms, until one with a built view is present.
        SkinResultTestSupport.waitFor(() -> findRecordDialog(activity) != null, 10000);

        ScoreRecordBreakingDialog dialog = findRecordDialog(activity);
        // The dialog's ring shows the new score itself.
        assertEquals(score, (int) ReflectionHelpers.getField(dialog.getView().findViewById(R.id.homeCircleBar), "progress"));
        dialog.getView().findViewById(R.id.tv_share).performClick();
        // peekNextStartedActivity checks for the start without taking it off the queue, so the
        // following get still returns the chooser.
        SkinResultTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT, as Intent.createChooser builds it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared picture is written under a fixed name in the external cache dir. Decoding it
        // checks that it is a readable image and not only a non-empty file.
        File picture = new File(activity.getExternalCacheDir(), "temp_share_pic.jpg");
        assertTrue(picture.length() > 0);
        assertTrue(BitmapFactory.decodeFile(picture.getPath()).getWidth() > 0);
    }

    @Test
    public void forecastOpensFromTheReportWithItsPictures() throws Exception {
        SummaryActivity activity = openReport("face-a.jpg", R.id.tv_pores_score);

        // After a fresh analysis the forecast entry can be tapped, and it opens YoungOldActivity
        // for pores.
        activity.findViewById(R.id.old_young_entrance).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoungOldActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("pores", intent.getStringExtra("type"));
        YoungOldActivity forecast = SkinResultTestSupport.open(YoungOldActivity.class, intent);
        // Each of the three pictures must be a BitmapDrawable with a non-empty bitmap; any other
        // drawable type fails the cast.
        for (int id : new int[] {R.id.young_img, R.id.now_img, R.id.old_img}) {
            assertTrue(((BitmapDrawable) ((ImageView) forecast.findViewById(id)).getDrawable()).getBitmap().getWidth() > 0);
        }
        assertEquals(View.GONE, forecast.findViewById(R.id.young_old_no_picture).getVisibility());
    }

    private static ScoreRecordBreakingDialog findRecordDialog(SummaryActivity activity) {
        // Searches the platform fragment manager, where the record dialog is added. A fragment
        // without a view is skipped, so null comes back until the dialog has built its layout.
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof ScoreRecordBreakingDialog && fragment.getView() != null) {
                return (ScoreRecordBreakingDialog) fragment;
            }
        }
        return null;
    }
}
