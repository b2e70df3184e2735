/*
 * Exercises the discover feed's sharing, pull-to-refresh, offline and server-down recovery, ad
 * pages, the first-run guide and the on/off switch, against the base's feed server. Most tests
 * begin with openAndWaitForPlay, which marks the guide as seen, opens the page and waits for 20
 * items and a playing first video. The offline, server-down and guide tests open the page
 * themselves to reach an earlier state. Server counters such as pageRequests and impressions show
 * what the page asked for or reported.
 */
package com.huawei.mirror.discover.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.huawei.commonlib.event.DiscoverSwitchEvent;
import com.huawei.mirror.discover.R;
import com.huawei.mirror.discover.model.HiAdModel;
import com.huawei.mirror.discover.model.NewsModel;
import com.huawei.mirror.discover.video.smallvideo.player.SmallVideoPlayer;
import com.huawei.mirror.discover.video.smallvideo.viewholder.SmallVideoAdViewHolder;
import com.huawei.mirror.discover.video.smallvideo.viewholder.SmallVideoPicViewHolder;
import com.huawei.mirror.discover.video.smallvideo.viewholder.SmallVideoPlayerViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedPagesTest extends DiscoverFeedTestBase {
    private void openAndWaitForPlay() {
        guideAlreadyConfirmed();
        openDiscover();
        waitFor("first page", () -> adapter().getModelListSize() == 20);
        waitFor("first video playing", () -> SmallVideoPlayer.getInstance().isPlaying());
    }

    @Test
    public void shareButtonOpensSystemShareSheetWithTitleAndAddress() {
        openAndWaitForPlay();
        NewsModel model = adapter().getNewsModel(0);

        tap(((SmallVideoPlayerViewHolder) current()).getShareButton());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(model.getNewsTitle() + System.lineSeparator() + model.getNewsUrl(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The item's address comes from the test server, so it starts with the loopback host and a
        // port.
        assertTrue(model.getNewsUrl().startsWith("http://127.0.0.1:"));
    }

    @Test
    public void pullDownRefreshesTheFeed() {
        openAndWaitForPlay();
        // Dragging the list down from y 100 to 900 is a pull to refresh: page 0 must be requested
        // a second time, the list must spring back to translation 0, and it must still hold 20
        // items, so the refresh replaces rather than appends.
        drag(list(), 100, 900);

        waitFor("page 0 asked again", () -> server.pageRequests(0) == 2);
        waitFor("refresh finished", () -> list().getTranslationY() == 0);
        assertEquals(20, adapter().getModelListSize());
    }

    @Test
    public void offlineShowsNetworkErrorAndLoadsWhenNetworkReturns() {
        guideAlreadyConfirmed();
        // With the network down before opening, the footer shows the network error and no page is
        // requested; a connectivity broadcast once it is back must start the load.
        setNetwork(false);
        openDiscover();
        View networkError = fragment.getView().findViewById(R.id.footer_network_error);
        assertEquals(View.VISIBLE, networkError.getVisibility());
        assertEquals(0, server.pageRequests(0));

        setNetwork(true);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        waitFor("first page", () -> adapter().getModelListSize() == 20);
        waitFor("first video playing", () -> SmallVideoPlayer.getInstance().isPlaying());
    }

    @Test
    public void serverFailureOffersTapToLoadThatLoadsOnceTheServerAnswers() throws Exception {
        guideAlreadyConfirmed();
        // With the server down from the start, the footer offers tap to load with the server-error
        // text; after a restart one tap must load the feed.
        server.stop();
        openDiscover();
        View clickToLoad = fragment.getView().findViewById(R.id.footer_click_to_load);
        waitFor("tap to load", () -> clickToLoad.getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.connect_to_server_error),
                ((TextView) fragment.getView().findViewById(R.id.tv_click_to_load)).getText().toString());

        startServerAgain();
        tap(clickToLoad);

        waitFor("first page", () -> adapter().getModelListSize() == 20);
        waitFor("first video playing", () -> SmallVideoPlayer.getInstance().isPlaying());
    }

    @Test
    public void adPagesShowTheirAdAndReportTheImpression() {
        openAndWaitForPlay();

        // Positions 4 and 9 hold a picture ad and a video ad. Each view holder must bind the very
        // native ad object of its model, and showing each page must report exactly one impression.
        swipeTo(4);
        SmallVideoPicViewHolder picture = (SmallVideoPicViewHolder) current();
        HiAdModel pictureAd = (HiAdModel) adapter().getNewsModel(4);
        assertSame(pictureAd.getNativeAd(), picture.getPpsNativeView().getNativeAd());
        assertEquals("Mild cleanser, new formula", ((TextView) picture.itemView
                .findViewById(R.id.tv_small_video_ad_title)).getText().toString());
        waitFor("picture ad impression", () -> server.impressions("ad-picture-0") == 1);
        // A picture ad has nothing to play, so the player stays stopped.
        assertFalse(SmallVideoPlayer.getInstance().isPlaying());

        swipeTo(9);
        SmallVideoAdViewHolder video = (SmallVideoAdViewHolder) current();
        HiAdModel videoAd = (HiAdModel) adapter().getNewsModel(9);
        assertSame(videoAd.getNativeAd(), video.getPpsNativeView().getNativeAd());
        waitFor("video ad impression", () -> server.impressions("ad-video-1") == 1);
        waitFor("ad video playing", () -> SmallVideoPlayer.getInstance().isPlaying());
        // The video ad must play from its download address and report a duration of 6000.
        assertEquals(videoAd.getNativeAd().getVideoInfo().getVideoDownloadUrl(),
                SmallVideoPlayer.getInstance().getDataSource());
        assertEquals(6000, SmallVideoPlayer.getInstance().getVideoDuration());
    }

    @Test
    public void guideShowsOnFirstVisitAndItsButtonHidesItForGoodAndStartsTheVideo() {
        pacedFrames = true;
        // guideAlreadyConfirmed is not called, so this is a first visit: the guide must show and,
        // even after 500 ms, the video must not start.
        openDiscover();
        waitFor("first page", () -> adapter().getModelListSize() == 20);
        View guide = fragment.getView().findViewById(R.id.ft_discover_guild_view);
        assertEquals(View.VISIBLE, guide.getVisibility());
        idle(500);
        assertFalse(SmallVideoPlayer.getInstance().isPlaying());

        tap(guide.findViewById(R.id.discover_guide_confirm));

        assertEquals(View.GONE, guide.getVisibility());
        waitFor("first video playing", () -> SmallVideoPlayer.getInstance().isPlaying());
        // After confirming, a full teardown and reopen must keep the guide hidden, so the
        // confirmation is stored.
        controller.pause().stop().destroy();
        pacedFrames = false;
        openDiscover();
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.ft_discover_guild_view).getVisibility());
    }

    @Test
    public void turningDiscoverOffStopsPlaybackAndClearsTheList() {
        openAndWaitForPlay();

        // Posting DiscoverSwitchEvent(false) on the default EventBus must stop playback and empty
        // the adapter within 50 ms of looper time.
        EventBus.getDefault().post(new DiscoverSwitchEvent(false));
        idle(50);

        assertFalse(SmallVideoPlayer.getInstance().isPlaying());
        assertEquals(0, adapter().getModelListSize());
    }
}
