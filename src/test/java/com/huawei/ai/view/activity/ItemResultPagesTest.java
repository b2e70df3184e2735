/*
 * Drives each of the nine item pages from one analysed report and checks them against it. setUp
 * signs in, starts the cloud on a temporary folder, analyses face-a.jpg at the current time and
 * opens its report. It then waits for the pores score, so the rows are tapped only once the report
 * has its values. openItem taps a row and starts the ResultActivity that the tap asked for. page
 * then waits for that page's fragment to finish loading before a test reads it. Both tests take
 * the scores of that one report.
 */
package com.huawei.ai.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.huawei.ai.R;
import com.huawei.ai.view.dialog.ExplainDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import skincloud.SkinCloudServer;

/**
 * The nine item pages (ResultActivity), opened from the report's item rows, and the screens they
 * open: the full picture, the knowledge page and the explanation.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemResultPagesTest {
    /**
     * Report rows in item order, from index 0 (pores) to 8 (eye bags). Index 7 is acne, which the
     * level bands in eachItemPageShowsItsResult treat apart. SCORES must keep the same order,
     * because the test pairs the two arrays by index.
     */
    private static final int[] ROWS = {R.id.layout_pore_detail, R.id.layout_blackhead_detail,
        R.id.layout_wrinkle_detail, R.id.layout_nasolabial_detail, R.id.layout_color_sports_detail,
        R.id.layout_red_zone_detail, R.id.layout_panda_eye_detail, R.id.acne_relative_layout, R.id.layout_eye_detail};

    /**
     * The report's score texts for the rows above, index for index.
     */
    private static final int[] SCORES = {R.id.tv_pores_score, R.id.tv_blackhead_score, R.id.tv_wrinkle_score,
        R.id.tv_nasolabial_score, R.id.tv_spot_score, R.id.tv_red_score, R.id.tv_panda_score, R.id.tv_acne,
        R.id.tv_eye_score};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SkinCloudServer cloud;

    private SummaryActivity report;

    @Before
    public void setUp() throws Exception {
        SkinResultTestSupport.signIn();
        cloud = SkinResultTestSupport.startCloud(folder);
        long ts = System.currentTimeMillis();
        // One timestamp goes into both the analysis and the report intent, so the report that
        // opens is the test just analysed.
        String result = SkinResultTestSupport.analyse("face-a.jpg", ts);
        report = SkinResultTestSupport.open(SummaryActivity.class, SkinResultTestSupport.summaryIntent(result, ts));
        // Waits, given 10000 ms, until the pores score text is written, so the rows are tapped
        // only after the report has filled them.
        SkinResultTestSupport.waitFor(() -> ((TextView) report.findViewById(R.id.tv_pores_score)).length() > 0, 10000);
    }

    @After
    public void tearDown() {
        SkinResultTestSupport.closeAll();
        cloud.stop();
    }

    /** Taps the report's row of the item (0 pores .. 8 eye bags) and starts the page it opens. */
    private ResultActivity openItem(int item) {
        // getNextStartedActivity takes the intent off the queue, so each tap's intent is read once
        // and a later call sees only newer starts.
        report.findViewById(ROWS[item]).performClick();
        Intent intent = shadowOf(report).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        return SkinResultTestSupport.open(ResultActivity.class, intent);
    }

    private static View page(ResultActivity activity, int item) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.result_viewPager);
        // The pager must have settled on the tapped item before its fragment is taken and read.
        SkinResultTestSupport.waitFor(() -> pager.getCurrentItem() == item, 5000);
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, item);
        View view = fragment.getView();
        // A page counts as ready once its progress bar is gone and its score text is filled; both
        // are checked together, given 10000 ms.
        SkinResultTestSupport.waitFor(() -> view.findViewById(R.id.result_progressBar).getVisibility() == View.GONE
            && ((TextView) view.findViewById(R.id.pore_score)).length() > 0, 10000);
        return view;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void eachItemPageShowsItsResult() throws Exception {
        for (int item = 0; item < ROWS.length; item++) {
            ResultActivity activity = openItem(item);
            View page = page(activity, item);
            // Keeps only the digits before the first non-digit. A report text such as "85 pts"
            // becomes "85", and that must equal the page's score text exactly.
            String reportScore = text(report.getWindow().getDecorView(), SCORES[item]).replaceAll("\\D.*", "");
            assertEquals("item " + item, reportScore, text(page, R.id.pore_score));
            int score = Integer.parseInt(reportScore);
            // Acne has four bands (90, 80, 70), the other items three (90, 70).
            int level = item == 7
                ? score >= 90 ? R.id.result_level_03 : score >= 80 ? R.id.result_level_02
                    : score >= 70 ? R.id.result_level_01 : R.id.result_level_00
                : score >= 90 ? R.id.result_level_03 : score >= 70 ? R.id.result_level_02 : R.id.result_level_01;
            // Worked case: a score of 75 expects result_level_01 on the acne page but
            // result_level_02 on any other page. Only the expected band's view is required to have
            // a background.
            assertNotNull("item " + item, page.findViewById(level).getBackground());
            assertNotNull("item " + item, ((ImageView) page.findViewById(R.id.skin_level_pic)).getDrawable());
            assertTrue("item " + item, text(page, R.id.pore_tips).contains("%"));
            assertTrue("item " + item, text(page, R.id.result_item_name).length() > 0);
            assertTrue("item " + item, text(page, R.id.result_item_score).length() > 0);
            assertEquals(View.VISIBLE, page.findViewById(R.id.history_monitor_item_entrance).getVisibility());
        }
        // The values of an item: pores counted and their share.
        View pores = page(openItem(0), 0);
        // On the pores page the first parameter reads as a count, for example "12 found". The
        // pattern allows nothing before or after it.
        assertTrue(text(pores, R.id.item_parameter_str_01).matches("\\d+ found"));
    }

    @Test
    public void pictureKnowledgeAndExplainOpen() throws Exception {
        ResultActivity activity = openItem(0);
        View page = page(activity, 0);

        // The small original picture opens the full picture. Its compare view must hold both the
        // original and the result bitmap, which are read through private fields.
        page.findViewById(R.id.ori_small_pic).performClick();
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), picture.getComponent().getClassName());
        ImageActivity image = SkinResultTestSupport.open(ImageActivity.class, picture);
        assertEquals(View.VISIBLE, image.findViewById(R.id.compare_seek_bar).getVisibility());
        assertNotNull(ReflectionHelpers.getField(image.findViewById(R.id.compare_img_view), "mOriBitmap"));
        assertNotNull(ReflectionHelpers.getField(image.findViewById(R.id.compare_img_view), "mResultBitmap"));

        page.findViewById(R.id.more_knowledge).performClick();
        Intent knowledge = shadowOf(activity).getNextStartedActivity();
        KnowledgeActivity article = SkinResultTestSupport.open(KnowledgeActivity.class, knowledge);
        assertEquals(activity.getString(R.string.home_pore_knowledge), text(article.getWindow().getDecorView(),
            R.id.tv_include_title));
        // The knowledge page loads the pores article from the app's assets into its WebView.
        assertEquals("file:///android_asset/html/pore.html",
            shadowOf((android.webkit.WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());

        page.findViewById(R.id.parameter_explain).performClick();
        // The explanation is a platform fragment shown under the tag myDialogFragment. Its
        // transaction runs later on the main thread, so the test polls for it before reading its
        // title.
        SkinResultTestSupport.waitFor(() -> activity.getFragmentManager().findFragmentByTag("myDialogFragment") != null, 5000);
        ExplainDialog dialog = (ExplainDialog) activity.getFragmentManager().findFragmentByTag("myDialogFragment");
        assertEquals(activity.getString(R.string.pore_parameter_explain_title),
            text(dialog.getView(), R.id.explain_title));
    }
}
