package com.huawei.ai.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.huawei.ai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The skin report (SummaryActivity with IntegralFragment) after a test analysed from a photo.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinReportTest {
    @Before
    public void setUp() {
        SkinResultTestSupport.signIn();
    }

    @Test
    public void reportShowsTheResult() throws Exception {
        long ts = System.currentTimeMillis();
        String result = SkinResultTestSupport.analyse("face-a.jpg", ts);
        System.out.println("RESULT " + result);
        ActivityController<SummaryActivity> controller =
            Robolectric.buildActivity(SummaryActivity.class, SkinResultTestSupport.summaryIntent(result, ts)).setup();
        SummaryActivity activity = controller.get();
        SkinResultTestSupport.waitFor(() -> ((TextView) activity.findViewById(R.id.tv_pores_score)).length() > 0, 10000);
        TextView pores = activity.findViewById(R.id.tv_pores_score);
        System.out.println("PORES " + pores.getText());
        System.out.println("AGE " + ((TextView) activity.findViewById(R.id.main_user_skin_age_tv)).getText());
        System.out.println("COLOR " + ((TextView) activity.findViewById(R.id.tv_color)).getText());
        System.out.println("ADVICE " + ((TextView) activity.findViewById(R.id.color_advice)).getText());
        System.out.println("RANK " + ((TextView) activity.findViewById(R.id.main_rank_desc_tv)).getText());
    }
}
