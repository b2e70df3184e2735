/*
 * Covers failure and share paths of the discover feed on top of the shared feed test base, which
 * supplies the server, the activity and fragment, and helpers for waiting, swiping and tapping.
 * Each test starts from openAndWaitForPlay: the first-run guide is marked as seen, the page opens,
 * and the test waits until 20 items are loaded and the first video plays.
 */
package com.huawei.mirror.discover.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.mirror.discover.R;
import com.huawei.mirror.discover.model.NewsModel;
import com.huawei.mirror.discover.util.TargetManager;
import com.huawei.mirror.discover.video.smallvideo.more.CommonMoreDialogActionCallBack;
import com.huawei.mirror.discover.video.smallvideo.more.MoreDialog;
import com.huawei.mirror.discover.video.smallvideo.more.MoreInfo;
import com.huawei.mirror.discover.video.smallvideo.player.SmallVideoPlayer;
import com.huawei.mirror.discover.video.smallvideo.viewholder.SmallVideoPlayerViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedErrorsTest extends DiscoverFeedTestBase {
    private void openAndWaitForPlay() {
        guideAlreadyConfirmed();
        openDiscover();
        waitFor("first page", () -> adapter().getModelListSize() == 20);
        waitFor("first video playing", () -> SmallVideoPlayer.getInstance().isPlaying());
    }

    @Test
    public void videoThatCannotLoadShowsNetworkErrorAndTapRetries() throws Exception {
        openAndWaitForPlay();
        // Stopping the server after the first video plays means the next video cannot be fetched,
        // so the page swiped to must show the network error text and stay stopped.
        server.stop();

        swipeToNext();
        SmallVideoPlayerViewHolder holder = (SmallVideoPlayerViewHolder) current();
        TextView error = holder.getSmallVideoPlayerView().getNetErrorView();
        waitFor("error shown", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.short_video_err_network), error.getText().toString());
        assertFalse(SmallVideoPlayer.getInstance().isPlaying());

        // With the server back, tapping the error must retry that same page: the player's source
        // becomes item 1's video address and the error view is hidden.
        startServerAgain();
        tap(error);

        waitFor("second video playing", () -> SmallVideoPlayer.getInstance().isPlaying());
        assertEquals(adapter().getNewsModel(1).getVideoUrl(), SmallVideoPlayer.getInstance().getDataSource());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void sharePanelShareChoiceOpensSystemShareSheetAndCloses() {
        openAndWaitForPlay();
        NewsModel model = adapter().getNewsModel(0);
        // The share panel is built by hand from the first item's title, picture, digest and
        // address, with the SHARE display type.
        MoreInfo info = new MoreInfo();
        info.setTarget(TargetManager.Target.TARGET_SMALL_VIDEO_PLAYER);
        info.setNewsModel(model);
        info.setDisFavorited(false);
        info.setDisplayType(MoreInfo.DisplayType.SHARE);
        info.setMoreShareInfo(new MoreInfo.MoreShareInfo(model.getNewsTitle(), model.getPic1(),
                model.getNewsDigest(), model.getNewsUrl(), 0));
        MoreDialog dialog = new MoreDialog(activity);
        dialog.setMoreDialogActionCallBack(new CommonMoreDialogActionCallBack());
        dialog.show(info);
        idle(50);
        assertTrue(dialog.isShowing());

        // Choosing the share entry must close the panel and start a system chooser whose text is
        // the title and address joined by the platform line separator.
        dialog.findViewById(R.id.more_item_ll).performClick();
        idle(50);

        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(model.getNewsTitle() + System.lineSeparator() + model.getNewsUrl(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
