/*
 * Checks that VideoCoverView, measured at exactly 1080 × 2340, takes its height from its width at
 * 16:9: 1080 × 9 / 16 = 607.5, expected as 607.
 */
package com.huawei.mirror.discover.video.smallvideo.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoCoverViewTest {
    @Test
    public void portraitCoverIsSixteenByNine() {
        VideoCoverView view = new VideoCoverView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        assertEquals(607, view.getMeasuredHeight());
    }
}
