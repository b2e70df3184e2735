/*
 * Robolectric tests of MainActivity from launch, covering the agreement screen, the bottom tabs,
 * the swipe between the mirror and discover pages, brightness, the Me and About screens, and
 * MainActivityRom. Before each test the feed server starts, the phone camera parameters are
 * installed, the camera permission is granted and the discover guide is marked as seen. Tests then
 * call start, or agreed, which stores the agreement first. Time is advanced by idling the main
 * looper, and waitFor adds real sleeps for worker threads. shown() reports the page on screen, and
 * teardown destroys the activity unless the test already has.
 */
package com.huawei.mirror.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.hwmirror.FrontCamera;
import com.huawei.ai.util.CommonUtil;
import com.huawei.commonlib.bottomtab.BottomTab;
import com.huawei.commonlib.util.SharedPrefsUtil;
import com.huawei.mirror.MirrorFragment;
import com.huawei.mirror.R;
import com.huawei.mirror.discover.server.DiscoverFeedServer;
import com.huawei.mirror.discover.view.DiscoverRecommendFragment;
import com.huawei.mirror.main.fragment.MallFragment;
import com.huawei.mirror.me.view.MeFragment;
import com.huawei.mirror.setting.MirrorAboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The app started from its launcher, MainActivity, as a person uses it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainShellTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private DiscoverFeedServer feed;

    private ActivityController<MainActivity> controller;

    private MainActivity activity;

    @Before
    public void phone() throws Exception {
        feed = DiscoverFeedServer.startConfigured();
        FrontCamera.install(FrontCamera.PHONE_PARAMS);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        app.getSharedPreferences("discover_guild_sp_file", Context.MODE_PRIVATE).edit()
            .putBoolean("discover_guild_v2_has_shown", true).commit();
    }

    @After
    public void close() {
        // Several tests destroy the activity themselves, so it is destroyed here only while still
        // alive.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        feed.stop();
    }

    private void start() {
        // setup() takes the activity to resumed, and the 300 ms idle runs the work it posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(300);
    }

    private void agreed() {
        // With the agreement already stored, start skips the agreement screen.
        SharedPrefsUtil.setBooleanPreference(app, "accessibility_sp", "SP_KEY_IS_AGREE_PROTOCOL", true);
        start();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper while the app's worker threads do their part. */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // At most 250 rounds, each of 20 ms looper time and 20 ms real sleep. If the condition
        // never holds, the final assert fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private Fragment shown() {
        // Returns the first fragment that is added and not hidden, in the manager's order, or null
        // if there is none. This works because the tabs show one page at a time.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private void tab(int id) {
        // performClick runs the click synchronously, and the idle lets the fragment switch
        // complete.
        activity.findViewById(id).performClick();
        idle(300);
    }

    private boolean selected(int id) {
        return activity.findViewById(id).isSelected();
    }

    @Test
    public void firstStartShowsTheAgreementAgreeingOpensTheMirrorAndIsRemembered() {
        start();
        // Before agreement, the agreement view exists and the page container does not.
        assertNotNull(activity.findViewById(R.id.protocol_agree));
        assertEquals(null, activity.findViewById(R.id.containerView));

        activity.findViewById(R.id.protocol_agree).performClick();
        idle(300);
        assertTrue(shown() instanceof MirrorFragment);
        assertTrue(selected(R.id.mirror_tab));
        assertTrue(CommonUtil.isAgreeSynchronizeTestRecord());
        controller.pause().stop().destroy();

        // A new activity skips the agreement, so the choice was persisted.
        start();
        assertEquals(null, activity.findViewById(R.id.protocol_agree));
        assertTrue(shown() instanceof MirrorFragment);
    }

    @Test
    public void disagreeingClosesTheAppAndBackAtTheAgreementDoesNotCrash() {
        start();
        // Back on the agreement screen finishes the activity, and so does disagreeing. Neither
        // stores an agreement.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        start();
        activity.findViewById(R.id.protocol_disagree).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(SharedPrefsUtil.getBooleanPreference(app, "accessibility_sp", "SP_KEY_IS_AGREE_PROTOCOL", false));
    }

    @Test
    public void eachTabOpensItsPageAndIsShownSelected() {
        agreed();
        tab(R.id.mall_tab);
        assertTrue(shown() instanceof MallFragment);
        assertTrue(selected(R.id.mall_tab));
        assertFalse(selected(R.id.mirror_tab));

        tab(R.id.mine_tab);
        assertTrue(shown() instanceof MeFragment);
        assertTrue(selected(R.id.mine_tab));

        tab(R.id.ai_tab);
        assertEquals("AIFragment", shown().getTag());
        assertTrue(selected(R.id.ai_tab));

        tab(R.id.discover_tab);
        assertTrue(shown() instanceof DiscoverRecommendFragment);
        assertTrue(selected(R.id.discover_tab));
        DiscoverRecommendFragment discover = (DiscoverRecommendFragment) shown();
        androidx.recyclerview.widget.RecyclerView list = discover.getView().findViewById(
            com.huawei.mirror.discover.R.id.small_video_player_recycler_view);
        // Waits until page 0 has been requested once and the list has items.
        waitFor(() -> feed.pageRequests(0) == 1 && list.getAdapter().getItemCount() > 0);
        // The feed skips a refresh while a load runs, so the first page's loads settle first.
        long settled = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settled);
        // Tapping the already selected discover tab fetches page 0 again, which makes two
        // requests.
        tab(R.id.discover_tab);
        waitFor(() -> feed.pageRequests(0) == 2);

        tab(R.id.mirror_tab);
        assertTrue(shown() instanceof MirrorFragment);
        assertTrue(selected(R.id.mirror_tab));
    }

    @Test
    public void swipingUpOnTheMirrorOpensDiscoverAndPullingDownReturns() {
        agreed();
        // The slide-up guide is visible while discover is enabled.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mirror_slide_up_guide).getVisibility());
        swipeUpOnTheMirror();
        assertTrue(shown() instanceof DiscoverRecommendFragment);
        assertTrue(selected(R.id.discover_tab));

        long down = SystemClock.uptimeMillis();
        // Touches from y=200 down to 1000 pull the discover page back to the mirror.
        drag(down, 200, 400, 700, 1000);
        idle(1000);
        assertTrue(shown() instanceof MirrorFragment);
        assertTrue(selected(R.id.mirror_tab));
    }

    @Test
    public void withDiscoverOffASwipeUpStaysOnTheMirror() {
        // Discover is switched off before launch, so the guide is hidden and a swipe has no page
        // to open.
        BottomTab.setDiscoverTabChecked(app, false);
        agreed();
        assertEquals(View.GONE, activity.findViewById(R.id.mirror_slide_up_guide).getVisibility());
        swipeUpOnTheMirror();
        assertTrue(shown() instanceof MirrorFragment);
        assertTrue(selected(R.id.mirror_tab));
    }

    private void swipeUpOnTheMirror() {
        View mirror = ((MirrorFragment) shown()).getView();
        // The mirror view is measured and laid out explicitly at 540x1170, so the drag's
        // coordinates fall inside it.
        mirror.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1170, View.MeasureSpec.EXACTLY));
        mirror.layout(0, 0, 540, 1170);
        // A drag at x=270, the centre, from y=900 up to 150.
        drag(SystemClock.uptimeMillis(), 900, 700, 400, 150);
        idle(1000);
    }

    private void drag(long downTime, float... ys) {
        // The first point is DOWN, the last is UP and any in between are MOVE. For example, {900,
        // 700, 400, 150} gives DOWN, MOVE, MOVE, UP, stamped 30 ms apart. Events go to the
        // activity itself and are recycled after dispatch.
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(downTime, downTime + i * 30L, action, 270, ys[i], 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
            idle(30);
        }
    }

    @Test
    public void backOnTheMirrorPageLeavesTheApp() {
        agreed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returningWithAChangedSystemBrightnessTheMirrorTakesIt() {
        agreed();
        // Focus true, false, true acts out leaving the window and returning. At the return, 204 on
        // the system's 0 to 255 scale is taken as 0.8.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        activity.onWindowFocusChanged(true);
        activity.onWindowFocusChanged(false);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 204);
        activity.onWindowFocusChanged(true);
        assertEquals(0.8f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void minusAndPlusStepTheMirrorsBrightness() {
        agreed();
        // By these assertions each step is 0.1: middle then plus gives 0.8, and two minus presses
        // bring it to 0.6.
        activity.findViewById(R.id.brightness_bar_middle).performClick();
        activity.findViewById(R.id.brightness_bar_plus).performClick();
        assertEquals(0.8f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        activity.findViewById(R.id.brightness_bar_minus).performClick();
        activity.findViewById(R.id.brightness_bar_minus).performClick();
        assertEquals(0.6f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void meOpensAboutAndItsSwitchHidesTheDiscoverTab() {
        agreed();
        tab(R.id.mine_tab);
        activity.findViewById(com.huawei.mirror.me.R.id.lt_option_about).performClick();
        // Robolectric records the intent without launching it, so the About screen is built from
        // that intent here.
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(MirrorAboutActivity.class.getName(), about.getComponent().getClassName());
        MirrorAboutActivity aboutScreen = Robolectric.buildActivity(MirrorAboutActivity.class, about).setup().get();
        assertTrue(((TextView) aboutScreen.findViewById(R.id.about_version)).getText().toString()
            .contains(com.huawei.mirror.BuildConfig.VERSION_NAME));

        Switch discover = activity.findViewById(com.huawei.mirror.me.R.id.me_option_discover_switch);
        assertTrue(discover.isChecked());
        // Unchecking the switch opens a dialog. executePendingTransactions gives that dialog
        // fragment its view before the button is looked up.
        discover.setChecked(false);
        idle(300);
        activity.getSupportFragmentManager().executePendingTransactions();
        View closeNow = findInDialogs(R.id.btn_cancel);
        closeNow.performClick();
        idle(300);
        // The discover tab is hidden and the setting stored. The guide is gone too, and the tab
        // stays hidden after a restart.
        assertEquals(View.GONE, activity.findViewById(R.id.discover_tab).getVisibility());
        assertFalse(BottomTab.isDiscoverChecked(app));
        tab(R.id.mirror_tab);
        assertEquals(View.GONE, activity.findViewById(R.id.mirror_slide_up_guide).getVisibility());
        controller.pause().stop().destroy();

        start();
        assertEquals(View.GONE, activity.findViewById(R.id.discover_tab).getVisibility());
    }

    private View findInDialogs(int id) {
        View found = findIn(activity.getSupportFragmentManager(), id);
        if (found == null) {
            throw new AssertionError("no dialog with that button");
        }
        return found;
    }

    private static View findIn(androidx.fragment.app.FragmentManager manager, int id) {
        // Depth-first search through each added fragment's child manager. It returns the view from
        // the first DialogFragment whose view holds the id, or null if none does.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment && fragment.getView() != null
                && fragment.getView().findViewById(id) != null) {
                return fragment.getView().findViewById(id);
            }
            View inChild = fragment.isAdded() ? findIn(fragment.getChildFragmentManager(), id) : null;
            if (inChild != null) {
                return inChild;
            }
        }
        return null;
    }

    @Test
    public void mainActivityRomShowsThreeTabsAndSwitchesBetweenThem() {
        // MainActivityRom has its own activity instance, so this test checks visibility with its
        // own loop instead of shown().
        FragmentActivity rom = Robolectric.buildActivity(MainActivityRom.class).setup().get();
        idle(300);
        assertEquals(View.GONE, rom.findViewById(R.id.ai_tab).getVisibility());
        assertEquals(View.GONE, rom.findViewById(R.id.mall_tab).getVisibility());
        assertEquals(View.VISIBLE, rom.findViewById(R.id.mine_tab).getVisibility());
        rom.findViewById(R.id.mine_tab).performClick();
        idle(300);
        boolean meShown = false;
        for (Fragment fragment : rom.getSupportFragmentManager().getFragments()) {
            meShown |= fragment instanceof MeFragment && !fragment.isHidden();
        }
        assertTrue(meShown);
        // The selected mine tab's text is drawn in tab_green.
        assertEquals(rom.getResources().getColor(R.color.tab_green),
            ((TextView) rom.findViewById(R.id.mine_tab)).getCurrentTextColor());
    }
}
