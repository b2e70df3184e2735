package com.huawei.ai.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.huawei.ai.R;
import com.huawei.ai.util.ImageUtil;
import com.huawei.fairy.history.TestSkinHistoryFacade;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import skincloud.SkinCloudServer;

import java.time.Duration;

/**
 * A report compares the earlier test with the newest test on the cloud, and the acne page's history
 * row opens the comparison of their photos.
 */
@RunWith(RobolectricTestRunner.class)
public class AcneHistoryCompareTest {
    private static final long HOUR = 3600L * 1000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SkinCloudServer cloud;

    @Before
    public void setUp() throws Exception {
        SkinResultTestSupport.signIn();
        // The account the signed-in user has on the skin cloud.
        cloud = SkinResultTestSupport.startCloud(folder, "{\"accounts\": {\"" + SkinResultTestSupport.USER
            + "\": {\"user_id\": \"" + SkinResultTestSupport.USER + "\", \"user_nick_name\": \"Ann\", "
            + "\"gender\": 2, \"birthday\": \"1990-05-01\", \"skin_type\": 1}}}");
    }

    @After
    public void tearDown() {
        SkinResultTestSupport.closeAll();
        cloud.stop();
    }

    @Test
    public void reportComparesTheEarlierTestWithTheNewestOnTheCloud() throws Exception {
        TestSkinHistoryFacade.getInstance().agreeSynchronizeTestRecord(true);
        long now = System.currentTimeMillis();
        SkinResultTestSupport.analyse("face-a.jpg", now - 2 * HOUR);
        String second = SkinResultTestSupport.analyse("face-b.jpg", now - HOUR);
        // With the consent given, the cloud manager's sync loop uploads the results, a minute apart
        // on the app's clock, while a skin-test screen is open.
        SummaryActivity report = SkinResultTestSupport.open(SummaryActivity.class,
            SkinResultTestSupport.summaryIntent(second, now - HOUR));
        syncUntilOnTheCloud(now - HOUR);
        // Report 2 asked when it opened, while test 2 was not on the cloud.
        assertEquals(View.VISIBLE, report.findViewById(R.id.first_day_comp_tv).getVisibility());
        String result = SkinResultTestSupport.analyse("face-a.jpg", now);

        // Test 3 is not on the cloud yet: its report compares test 1 with test 2, the newest there.
        report = SkinResultTestSupport.open(SummaryActivity.class, SkinResultTestSupport.summaryIntent(result, now));
        SkinResultTestSupport.waitFor(() -> ImageUtil.getInstance().getSkinStatusDiffInfo() != null, 20000);
        assertEquals(now - HOUR,
            ImageUtil.getInstance().getSkinStatusDiffInfo().getCurrExamResultDetail().getTimeStamp());
        assertEquals(View.GONE, report.findViewById(R.id.first_day_comp_tv).getVisibility());
        // Tests of one day: no "Compared with yesterday".
        assertEquals("", ((TextView) report.findViewById(R.id.compare_desc_tv)).getText().toString());

        report.findViewById(R.id.acne_relative_layout).performClick();
        ResultActivity pages = SkinResultTestSupport.open(ResultActivity.class, shadowOf(report).getNextStartedActivity());
        ViewPager pager = pages.findViewById(R.id.result_viewPager);
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 7)).getView();
        SkinResultTestSupport.waitFor(() -> ((TextView) page.findViewById(R.id.pore_score)).length() > 0, 10000);
        page.findViewById(R.id.history_monitor_item_entrance).performClick();

        Intent intent = shadowOf(pages).getNextStartedActivity();
        assertEquals(HistoryImgCompareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("acne", intent.getStringExtra("type"));
        HistoryImgCompareActivity compare = SkinResultTestSupport.open(HistoryImgCompareActivity.class, intent);
        assertEquals(View.VISIBLE, compare.findViewById(R.id.layout_history_img_compare_02).getVisibility());
        assertEquals(View.GONE, compare.findViewById(R.id.layout_history_img_lost).getVisibility());
    }

    private void syncUntilOnTheCloud(long timestamp) throws Exception {
        for (int minute = 0; minute < 6 && !cloud.snapshot().toString().contains(String.valueOf(timestamp)); minute++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            SkinResultTestSupport.waitFor(() -> true, 0);
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
