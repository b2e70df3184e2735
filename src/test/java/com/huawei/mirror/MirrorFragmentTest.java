/*
 * Drives the mirror page inside a small host activity under Robolectric with native graphics and
 * an installed front camera, covering camera permission, swipe-up, brightness, frame skins, help,
 * the long-press crack effect and saving a frozen picture. Each test installs the camera
 * parameters first; then launch() builds the host, fires the preview's surface callbacks by hand
 * and waits for camera start-up, while settle() and idle() advance the paused main looper. The
 * host logs every slide and help callback in calls, which tests check in order. Saved settings
 * live in the default shared preferences, which the tests read back directly.
 */
package com.huawei.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.android.hwmirror.FrontCamera;
import com.android.hwmirror.ui.CameraPreview;
import com.huawei.mirror.slide.SlideUpListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default shared preferences hold the page's saved brightness, skin index and help key, so
     * tests can read back what the page stored.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Kept so tests can pause, resume or tear the host down and relaunch it.
     */
    private ActivityController<Host> controller;
    private Host host;
    private CameraPreview preview;

    /** A main screen: the mirror page in its container, touches and slides as MainActivity has them. */
    public static class Host extends FragmentActivity implements SlideUpListener,
            MirrorFragment.DateTimeListener {
        /**
         * Ordered log of callbacks, such as "start", "slide -100", "fling -250", "end -250 false";
         * tests assert on positions in it.
         */
        final List<String> calls = new ArrayList<>();
        MirrorFragment mirror;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            setContentView(container);
            mirror = new MirrorFragment();
            // commitNow makes the fragment's views exist as soon as setup() returns, so
            // findViewById works straight after launch.
            getSupportFragmentManager().beginTransaction().add(container.getId(), mirror, "MirrorFragment")
                    .commitNow();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Every touch goes to the page first, with false as the second argument, before normal
            // dispatch; the swipe and long-press tests rely on this route.
            mirror.dispatchTouchEvent(ev, false);
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean shouldSlideUp() {
            // Returns false; the swipe test still expects the full start, slide, fling and end
            // sequence.
            return false;
        }

        @Override
        public void onSlideUpStart() {
            calls.add("start");
            // Pausing the preview when the slide starts is why the swipe test expects
            // isPreviewing() to be false afterwards.
            mirror.pausePreview();
        }

        @Override
        public void onSlideUp(int yOffset) {
            calls.add("slide " + yOffset);
        }

        @Override
        public void onSlideUpEnd(int yOffset, boolean isCanceled) {
            calls.add("end " + yOffset + " " + isCanceled);
        }

        @Override
        public boolean onFlingUp(int distance, int velocity) {
            // Returns true to report the fling as handled; only the distance is recorded.
            calls.add("fling " + distance);
            return true;
        }

        @Override
        public void upDateTime() {
            calls.add("upDateTime");
        }

        @Override
        public void startHelp() {
            calls.add("startHelp");
        }
    }

    @Before
    public void phone() {
        // Runs before each test; the help test overwrites this with false, which is the case where
        // the help overlay shows on launch.
        prefs.edit().putBoolean("sShowHelpKey", true).commit();
    }

    private void launch() throws InterruptedException {
        controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
        preview = host.findViewById(R.id.camera_preview);
        // The preview surface is not created for the test, so each registered SurfaceHolder
        // callback gets surfaceCreated by hand; only then can the camera start.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(shadowOf(preview).getFakeSurfaceHolder());
        }
        settle();
    }

    private void settle() throws InterruptedException {
        // Polls up to 200 times at 10 ms, about 2 s at most, for the camera start-up thread to
        // finish, then runs 100 ms of main-looper time so posted UI work lands.
        for (int i = 0; i < 200 && preview.isCameraStartUpThreadRunning(); i++) {
            Thread.sleep(10);
        }
        idle(100);
    }

    private static void idle(long millis) {
        // idleFor moves the paused main looper's clock, and SystemClock.uptimeMillis() with it,
        // forward by the given time and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pageShowsFrontCameraPreviewOnceCameraPermissionGranted() throws Exception {
        FrontCamera.install(FrontCamera.PHONE_PARAMS);
        launch();
        // Launched without the permission, the page must ask for CAMERA first; granting it and
        // delivering the result must open camera 1 and hide the permission guide.
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        settle();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(preview.isPreviewing());
        assertEquals(View.GONE, host.findViewById(R.id.mirror_permission_guide).getVisibility());
    }

    @Test
    public void deniedCameraPermissionShowsThePermissionGuide() throws Exception {
        FrontCamera.install(FrontCamera.PHONE_PARAMS);
        launch();
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        // Only the denial result is delivered, with no grant to the app; the guide must show at
        // once, without idling.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, host.findViewById(R.id.mirror_permission_guide).getVisibility());

        // The guide's settings button must start the system app-details screen.
        host.findViewById(R.id.mirror_permission_settings).performClick();
        Intent guide = shadowOf(host).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, guide.getAction());
    }

    @Test
    public void swipeUpOnThePageReachesTheHostsSlideCallbacks() throws Exception {
        FrontCamera.install(FrontCamera.PHONE_PARAMS);
        // Granting before launch means no request is needed, so launch alone must leave the
        // preview running.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        launch();
        assertTrue(preview.isPreviewing());

        // All events share one down time and y goes 400, 300, 150, so offsets are taken from the
        // down point: 300 - 400 = -100 and 150 - 400 = -250; the up at 150 yields fling -250 and
        // end -250, not cancelled.
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 400, down);
        // Each idle(20) moves uptimeMillis 20 ms on, so successive events carry distinct event
        // times.
        idle(20);
        touch(MotionEvent.ACTION_MOVE, 300, down);
        idle(20);
        touch(MotionEvent.ACTION_MOVE, 150, down);
        idle(20);
        touch(MotionEvent.ACTION_UP, 150, down);
        assertEquals("start", host.calls.get(0));
        assertEquals("slide -100", host.calls.get(1));
        assertEquals("slide -250", host.calls.get(2));
        assertEquals("fling -250", host.calls.get(3));
        assertEquals("end -250 false", host.calls.get(4));
        assertTrue(!preview.isPreviewing());

        // Marking the slide-up guide finished must hide its view.
        host.mirror.setSlideUpGuideFinished();
        assertEquals(View.GONE, host.findViewById(R.id.mirror_slide_up_guide).getVisibility());
    }

    private void touch(int action, float y, long downTime) {
        // x stays at 160 so only y changes; the event is recycled after dispatch because obtain()
        // takes it from a pool.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 160, y, 0);
        host.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void brightnessBarSetsWindowBrightnessSavesItAndFollowsTheSystem() throws Exception {
        FrontCamera.install(FrontCamera.PHONE_PARAMS);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        launch();
        assertEquals(0.7f, host.getWindow().getAttributes().screenBrightness, 0.001f);
        // Tapping the middle of the bar reveals the brightness controls.
        host.findViewById(R.id.brightness_bar_middle).performClick();
        assertEquals(View.VISIBLE, host.findViewById(R.id.brightness_controls).getVisibility());
        SeekBar bar = host.findViewById(R.id.brightness_seekbar);
        // Progress maps to brightness as progress / 100: 45 gives 0.45 and, later, 0.9 gives 90;
        // each value is applied to the window and saved under sBrightnessKey.
        bar.setProgress(45);
        assertEquals(0.45f, host.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(0.45f, prefs.getFloat("sBrightnessKey", -1f), 0.001f);

        // Imitates a system brightness change: the window value is set directly, and with
        // setChangeFromSys(true) updateCurrentBrightnessProgress reads it back into the bar and
        // the saved setting.
        host.getWindow().getAttributes().screenBrightness = 0.9f;
        host.mirror.setChangeFromSys(true);
        host.mirror.updateCurrentBrightnessProgress();
        assertEquals(90, bar.getProgress());
        assertEquals(0.9f, prefs.getFloat("sBrightnessKey", -1f), 0.001f);

        // Pausing hands brightness back to the system, -1 being WindowManager's
        // BRIGHTNESS_OVERRIDE_NONE, and resuming re-applies the saved 0.9.
        controller.pause();
        assertEquals(-1f, host.getWindow().getAttributes().screenBrightness, 0.001f);
        controller.resume();
        assertEquals(0.9f, host.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void pageFrameSkinsCycleAndAreRemembered() throws Exception {
        FrontCamera.install(FrontCamera.PHONE_PARAMS);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        launch();
        int[] buttons = com.huawei.mirror.util.Util.getDrawableArray(R.array.skin_buttom_drawables, app);
        ImageView button = host.findViewById(R.id.change_skin);
        // Three taps must leave the saved skin index at 3; idle(400) lets the frame change finish
        // before the background is checked.
        button.performClick();
        button.performClick();
        button.performClick();
        idle(400);
        assertEquals(3, prefs.getInt("sSkinIndexKey", -1));
        assertTrue(host.findViewById(R.id.skin_outer_view).getBackground() != null);

        // A full teardown and new launch check that the saved index is restored: the button's
        // bitmap must match entry 3 of the drawable array, compared by one pixel at (24, 24).
        controller.pause().stop().destroy();
        launch();
        button = host.findViewById(R.id.change_skin);
        assertEquals(((BitmapDrawable) app.getDrawable(buttons[3])).getBitmap().getPixel(24, 24),
                ((BitmapDrawable) button.getDrawable()).getBitmap().getPixel(24, 24));
    }

    @Test
    public void helpOpensAndClosesForTheHostAndItsSwitchTurnsSteamOn() throws Exception {
        // false here is what makes the help overlay show on launch.
        prefs.edit().putBoolean("sShowHelpKey", false).commit();
        AtomicInteger reads = new AtomicInteger();
        // A fake microphone source: each read sleeps 20 ms, counts itself and reports a full
        // buffer, so the test can see that the blow switch started recording.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                SystemClock.sleep(20);
                reads.incrementAndGet();
                return size;
            }
        });
        FrontCamera.install(FrontCamera.PHONE_PARAMS);
        // RECORD_AUDIO is granted as well so that turning the blow switch on can record.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        launch();
        View help = host.findViewById(R.id.mirror_help_main_layout);
        assertEquals(View.VISIBLE, help.getVisibility());
        ((Switch) host.findViewById(R.id.mirror_help_blow_switch)).setChecked(true);
        // Tapping the overlay must close it and call startHelp then upDateTime on the host, in
        // that order.
        help.performClick();
        assertEquals(View.GONE, help.getVisibility());
        // A real sleep rather than looper time, since the reads are counted off the test thread;
        // at 20 ms per read, 200 ms leaves room for several.
        Thread.sleep(200);
        assertTrue(reads.get() > 0);
        assertEquals(Arrays.asList("startHelp", "upDateTime"), host.calls);
        controller.pause().stop().destroy();
        // The source is held by ShadowAudioRecord itself, so it is cleared here for the tests that
        // follow.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void longPressCracksThePageInEffectModeAndBackClearsIt() throws Exception {
        FrontCamera.install(FrontCamera.PHONE_PARAMS);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        launch();
        ViewGroup cracks = host.findViewById(R.id.ck_layoutCracks);
        long down = SystemClock.uptimeMillis();
        // A down held for 700 ms of looper time is a long press: it must add one crack view and
        // turn effect mode on.
        touch(MotionEvent.ACTION_DOWN, 300, down);
        idle(700);
        touch(MotionEvent.ACTION_UP, 300, down);
        assertEquals(1, cracks.getChildCount());
        assertTrue(host.mirror.isEffectMode());

        // The first back press is consumed to clear the effect; after 1000 ms the crack is gone
        // and a second back press returns false, leaving back handling to the host.
        assertTrue(host.mirror.onBackPressed());
        idle(1000);
        assertEquals(0, cracks.getChildCount());
        assertTrue(!host.mirror.isEffectMode());
        assertTrue(!host.mirror.onBackPressed());
    }

    @Test
    public void tapFreezesThePageAndItsSaveButtonAddsThePictureToMediaStore() throws Exception {
        FrontCamera.install(FrontCamera.PHONE_PARAMS);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        long down = SystemClock.uptimeMillis();
        // A quick down and up at one point is a tap that freezes the page once a frame arrives.
        touch(MotionEvent.ACTION_DOWN, 300, down);
        touch(MotionEvent.ACTION_UP, 300, down);
        idle(400);
        // The preview's camera is read from its mCamera field by reflection so a frame can be
        // pushed through its shadow.
        Camera camera = ReflectionHelpers.getField(preview, "mCamera");
        // A zero-filled frame of 640 × 360 pixels at 1.5 bytes each: 640 × 360 × 3 / 2 = 345600
        // bytes.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 360 * 3 / 2]);
        idle(300);
        assertTrue(!preview.isPreviewing());

        host.findViewById(R.id.snapshot).performClick();
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // The insert is polled with real sleeps, up to about 3 s (300 × 10 ms), so it is awaited
        // from another thread; once it lands in external images the preview must resume.
        for (int i = 0; i < 300 && resolver.getInsertStatements().isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                resolver.getInsertStatements().get(0).getUri());
        idle(400);
        assertTrue(preview.isPreviewing());
    }
}
