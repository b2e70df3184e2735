package com.huawei.mirror.discover.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.mirror.discover.video.smallvideo.player.SmallVideoPlayer;
import com.huawei.mirror.discover.video.smallvideo.viewholder.SmallVideoPlayerViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedPlaybackTest extends DiscoverFeedTestBase {
    @Test
    public void firstPageLoadsAndFirstVideoPlays() {
        guideAlreadyConfirmed();
        openDiscover();

        waitFor("first page", () -> adapter().getModelListSize() == 10);
        waitFor("first video playing", () -> SmallVideoPlayer.getInstance().isPlaying());
        SmallVideoPlayerViewHolder holder = (SmallVideoPlayerViewHolder) current();
        assertEquals("Morning skin care in five minutes", holder.getVideoTitle().getText().toString());
        assertEquals(8000, SmallVideoPlayer.getInstance().getVideoDuration());
        int position = SmallVideoPlayer.getInstance().getVideoCurPosition();
        idle(1000);
        assertTrue(SmallVideoPlayer.getInstance().getVideoCurPosition() >= position + 900);
        assertEquals(1, server.pageRequests(0));
    }
}
