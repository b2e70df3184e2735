/*
 * A JUnit base class that starts the feed server and marks the network as connected before each
 * test, and that destroys any open activity and stops the server after it. openDiscover hosts
 * DiscoverRecommendFragment in a plain FragmentActivity. It must run before list, adapter,
 * current, drag, swipe or tap, because all of these read the fragment and activity fields it sets.
 * Time moves only when the Robolectric main looper is idled, and waitFor mixes that with real
 * sleeps so background threads can finish their work.
 */
package com.huawei.mirror.discover.view;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.mirror.discover.R;
import com.huawei.mirror.discover.server.DiscoverFeedServer;
import com.huawei.mirror.discover.video.smallvideo.player.SmallVideoPlayerBaseViewHolder;
import com.huawei.mirror.discover.video.smallvideo.recycleview.SmallVideoPlayerAdapter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the feed server, puts the discover page into a host activity and gives the tests the
 * user's moves: waiting, swiping pages, tapping.
 */
public abstract class DiscoverFeedTestBase {
    protected DiscoverFeedServer server;

    protected ActivityController<FragmentActivity> controller;

    protected FragmentActivity activity;

    /**
     * Subclasses set this before openDiscover to get frames 16 ms apart.
     */
    protected boolean pacedFrames;

    protected DiscoverRecommendFragment fragment;

    @Before
    public void startServer() throws Exception {
        server = DiscoverFeedServer.startConfigured();
        setNetwork(true);
    }

    /**
     * Unlike startServer, this leaves the network state alone and only replaces the server field.
     */
    protected void startServerAgain() throws Exception {
        server = DiscoverFeedServer.startConfigured();
    }

    @After
    public void stopAll() {
        // The 100 ms idle lets work posted during teardown run. The choreographer is then
        // unpaused, because openDiscover may have paused it.
        if (controller != null) {
            controller.pause().stop().destroy();
            idle(100);
        }
        ShadowChoreographer.setPaused(false);
        server.stop();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * commit() writes the preference synchronously, so it is in place before the fragment is
     * created.
     */
    protected void guideAlreadyConfirmed() {
        app().getSharedPreferences("discover_guild_sp_file", Context.MODE_PRIVATE).edit()
                .putBoolean("discover_guild_v2_has_shown", true).commit();
    }

    protected void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected means an active Wi-Fi network. Disconnected means no active network at all.
        shadowOf(manager).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED)
                : null);
    }

    public void openDiscover() {
        // Any pause left by an earlier call is undone before setup() takes the activity to
        // resumed.
        ShadowChoreographer.setPaused(false);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        if (pacedFrames) {
            // From here frames come 16 ms apart, as on a device's display, so an endless
            // animation (the guide's) advances with the clock instead of redrawing at one instant.
            ShadowChoreographer.setPaused(true);
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        }
        fragment = DiscoverRecommendFragment.newInstance();
        // commitNow attaches the fragment at once, and the 100 ms idle then runs its first posted
        // work.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(100);
    }

    protected RecyclerView list() {
        return fragment.getView().findViewById(R.id.small_video_player_recycler_view);
    }

    public SmallVideoPlayerAdapter adapter() {
        return (SmallVideoPlayerAdapter) list().getAdapter();
    }

    protected SmallVideoPlayerBaseViewHolder current() {
        return adapter().getCurVideoViewHolder();
    }

    public static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the main looper (and lets background threads work) until the condition holds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The 10 s deadline is wall-clock time, not looper time. Each round advances the looper by
        // 20 ms and sleeps 5 ms for real. If interrupted, the flag is restored and the loop keeps
        // going.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle(20);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * A finger drag over the view from one height to another, then lifting.
     */
    protected void drag(View view, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        // y is offset by the view's top in the window. x is half the view's width, taken directly
        // as a window coordinate.
        float x = view.getWidth() / 2f;
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float top = location[1];
        activity.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, top + fromY, 0));
        // Ten moves, each 10 ms of looper time apart. For example, a drag from 800 to 200 moves 60
        // px per step.
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            idle(10);
            float y = fromY + (toY - fromY) * i / steps;
            activity.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, top + y, 0));
        }
        activity.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, top + toY, 0));
    }

    /**
     * Swipes the feed up by one page and waits until the list settles there.
     */
    protected void swipeToNext() {
        RecyclerView list = list();
        // The first visible position is taken as the current page, so the wait below expects the
        // next one.
        int before = ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager())
                .findFirstVisibleItemPosition();
        // The drag runs from 80% to 20% of the list height, which scrolls upward by more than half
        // a page.
        drag(list, list.getHeight() * 0.8f, list.getHeight() * 0.2f);
        waitFor("page " + (before + 1) + " selected", () -> adapter().getCurPlayPosition() == before + 1
                && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * Jumps the list to the page before the target, then swipes onto the target.
     */
    protected void swipeTo(int position) {
        // scrollToPosition lays out only on the next pass, so the idle must come before
        // swipeToNext reads the first visible position.
        list().scrollToPosition(position - 1);
        idle(100);
        swipeToNext();
    }

    public void tap(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = location[0] + view.getWidth() / 2f;
        float y = location[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        // The up event is stamped 50 ms after the down, and the 60 ms idle then runs whatever the
        // click posted.
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(60);
    }
}
