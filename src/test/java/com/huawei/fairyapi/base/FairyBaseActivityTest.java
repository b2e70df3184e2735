/*
 * Runs a bare FairyBaseActivity subclass through Robolectric to check what the base class adds:
 * app-exit tracking through AppUtil, a popup banner driven by the registered network callback, and
 * experience toasts and a level-up screen from IntegralIncreaseManager. startScreen gives the
 * screen window focus and keeps the controller in a field. The @After step tears down any screen
 * that a test left alive.
 */
package com.huawei.fairyapi.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.PopupWindow;

import com.huawei.fairyapi.receiver.ExperienceActivity;
import com.huawei.fairyapi.util.AppUtil;
import com.huawei.fairyapi.util.IntegralIncreaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FairyBaseActivityTest {

    /** A screen of the skin-test module with nothing of its own. */
    public static class PlainScreen extends FairyBaseActivity {
    }

    /**
     * Null until startScreen runs. closeScreen checks both null and isDestroyed, so a screen a
     * test already destroyed is not destroyed twice.
     */
    private ActivityController<PlainScreen> controller;

    private ActivityController<PlainScreen> startScreen() {
        controller = Robolectric.buildActivity(PlainScreen.class).setup().windowFocusChanged(true);
        return controller;
    }

    @After
    public void closeScreen() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** A screen on the fairyapi base is created and resumed, counted as open, and closing it ends the app. */
    @Test
    public void screenIsCreatedResumedAndCounted() {
        startScreen();
        assertTrue(controller.get().getLifecycle().getCurrentState().isAtLeast(
            androidx.lifecycle.Lifecycle.State.RESUMED));
        // While the screen lives, the app does not count as exited.
        assertFalse(AppUtil.isAppExit());
        controller.pause().stop().destroy();
        // Destroying the only open screen sets the exit flag.
        assertTrue(AppUtil.isAppExit());
    }

    /** Losing the network shows the banner on the screen in front; a network coming back hides it. */
    @Test
    public void lostNetworkShowsBannerAndReturnHidesIt() {
        startScreen();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Takes the first callback registered with ConnectivityManager; the test expects the base
        // screen to have registered it.
        ConnectivityManager.NetworkCallback callback = shadowOf(cm).getNetworkCallbacks().iterator().next();

        // Null is passed as the Network, so the banner must not depend on which network changed.
        callback.onLost(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The popup created last in the application is taken to be the banner.
        PopupWindow banner = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(banner);
        assertTrue(banner.isShowing());

        callback.onAvailable(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The same popup instance is hidden, not replaced.
        assertFalse(banner.isShowing());
    }

    /** Each skin test earns experience: a toast for the points, the level-up screen at the tenth test. */
    @Test
    public void skinExamExperienceShowsToastThenLevelUpScreen() {
        PlainScreen screen = startScreen().get();
        // One skin test gives the +10 toast and starts no activity yet.
        IntegralIncreaseManager.getInstance().skinExam();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Skin test experience +10", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Nine more make ten tests, after which the level-up screen is expected with level 2.
        for (int i = 0; i < 9; i++) {
            IntegralIncreaseManager.getInstance().skinExam();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent levelUp = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(ExperienceActivity.class.getName(), levelUp.getComponent().getClassName());
        assertEquals(2, levelUp.getIntExtra("level", 0));
    }
}
