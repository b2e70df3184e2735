/*
 * Robolectric tests that use the discover feed as a person would, through the helpers of
 * DiscoverFeedTestBase. Each test writes the guide preference, opens the page, waits for the first
 * 20 items and for the shared SmallVideoPlayer instance to be playing, and then checks playback,
 * paging or likes. Player state is read from the singleton after each gesture, and
 * server.pageRequests(n) shows how often page n was fetched.
 */
package com.huawei.mirror.discover.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.mirror.discover.R;
import com.huawei.mirror.discover.model.NewsModel;
import com.huawei.mirror.discover.util.FavoriteDataManage;
import com.huawei.mirror.discover.video.smallvideo.player.SmallVideoPlayer;
import com.huawei.mirror.discover.video.smallvideo.player.SmallVideoPlayerBaseViewHolder;
import com.huawei.mirror.discover.video.smallvideo.viewholder.SmallVideoPlayerViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedPlaybackTest extends DiscoverFeedTestBase {
    /**
     * The guide preference is written before openDiscover creates the fragment. Both waits drive
     * the looper, so the network load and the player's start can complete.
     */
    private void openAndWaitForPlay() {
        guideAlreadyConfirmed();
        openDiscover();
        waitFor("first page", () -> adapter().getModelListSize() == 20);
        waitFor("first video playing", () -> SmallVideoPlayer.getInstance().isPlaying());
    }

    @Test
    public void firstPageLoadsAndFirstVideoPlays() {
        openAndWaitForPlay();

        SmallVideoPlayerViewHolder holder = (SmallVideoPlayerViewHolder) current();
        assertEquals("Morning skin care in five minutes", holder.getVideoTitle().getText().toString());
        assertEquals(adapter().getNewsModel(0).getVideoUrl(), SmallVideoPlayer.getInstance().getDataSource());
        // The player reports the first clip as 8000 ms long. Advancing the clock by 1000 ms must
        // move the position by at least 900 ms, which allows 100 ms of slack.
        assertEquals(8000, SmallVideoPlayer.getInstance().getVideoDuration());
        int position = SmallVideoPlayer.getInstance().getVideoCurPosition();
        idle(1000);
        assertTrue(SmallVideoPlayer.getInstance().getVideoCurPosition() >= position + 900);
        // Opening the page requests page 0 exactly once.
        assertEquals(1, server.pageRequests(0));
    }

    @Test
    public void swipingPlaysNextLoadsMoreNearTheEndAndEndsWithNoMore() {
        openAndWaitForPlay();
        SmallVideoPlayerBaseViewHolder first = current();

        swipeToNext();
        // isPlaying alone could still be true for the first clip, so the data source must also
        // match item 1's URL.
        waitFor("second video playing", () -> SmallVideoPlayer.getInstance().isPlaying()
                && adapter().getNewsModel(1).getVideoUrl().equals(SmallVideoPlayer.getInstance().getDataSource()));
        assertNotSame(first, current());
        assertEquals(View.VISIBLE, first.getSmallVideoPlayerView().getVideoCover().getVisibility());
        // Moving to item 1 fetches nothing more yet.
        assertEquals(0, server.pageRequests(1));

        // Position 18 is two before the end of the 20-item list, and landing there brings page 1,
        // so the list grows to 40.
        swipeTo(18);
        waitFor("second page", () -> adapter().getModelListSize() == 40);
        assertEquals(1, server.pageRequests(1));

        // Each round jumps to two before the end and waits for growth. From 20 items this takes
        // nine rounds to reach 200.
        while (adapter().getModelListSize() < 200) {
            int size = adapter().getModelListSize();
            swipeTo(size - 2);
            waitFor("page after " + size, () -> adapter().getModelListSize() > size);
        }
        // 199 is the last item. The feed then shows the no-more toast, and the size stays at 200.
        swipeTo(199);
        waitFor("no more toast", () -> ShadowToast.showedToast(app().getString(R.string.short_video_no_more)));
        assertEquals(200, adapter().getModelListSize());
    }

    @Test
    public void tapPausesAndResumesDoubleTapLikesAndLikeButtonKeepsFavourite() {
        openAndWaitForPlay();
        SmallVideoPlayerViewHolder holder = (SmallVideoPlayerViewHolder) current();
        View video = holder.getSmallVideoPlayerView().getTextureViewContainer();
        NewsModel model = adapter().getNewsModel(0);

        // A single tap pauses playback and shows the play control. A second single tap resumes it.
        tap(video);
        idle(400);
        assertFalse(SmallVideoPlayer.getInstance().isPlaying());
        assertEquals(View.VISIBLE, holder.getSmallVideoPlayerView().getSmallVideoPlayer().getVisibility());
        tap(video);
        idle(400);
        assertTrue(SmallVideoPlayer.getInstance().isPlaying());

        ViewGroup root = fragment.getView().findViewById(R.id.main_root_layer);
        List<View> hearts = new ArrayList<>();
        // Every child added to the root layer is recorded, so the test can count the heart views
        // that a double tap adds.
        root.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                hearts.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // Two taps 40 ms apart make a double tap. It adds exactly one ImageView, keeps playback
        // going and stores the item as a favourite.
        tap(video);
        idle(40);
        tap(video);
        assertEquals(1, hearts.size());
        assertTrue(hearts.get(0) instanceof ImageView);
        assertTrue(SmallVideoPlayer.getInstance().isPlaying());
        assertTrue(holder.getLikeIcon().isChecked());
        assertTrue(FavoriteDataManage.getInstance().isContainsKey(app(), model));

        idle(1000);
        // The like button toggles the favourite off, and then on again.
        tap(holder.getLikeButton());
        assertFalse(holder.getLikeIcon().isChecked());
        assertFalse(FavoriteDataManage.getInstance().isContainsKey(app(), model));
        idle(1000);
        tap(holder.getLikeButton());
        assertTrue(FavoriteDataManage.getInstance().isContainsKey(app(), model));

        // The activity is destroyed and the page is opened afresh. The like icon on the new holder
        // must come up checked from the stored favourite.
        controller.pause().stop().destroy();
        controller = null;
        openAndWaitForPlay();
        assertTrue(((SmallVideoPlayerViewHolder) current()).getLikeIcon().isChecked());
    }
}
