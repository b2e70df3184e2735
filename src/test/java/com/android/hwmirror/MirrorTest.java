/*
 * Drives the Mirror activity under Robolectric with native graphics. It checks that the camera
 * starts once permission is answered, that a tap freezes the view and saves snapshots, and it
 * covers zoom, screen and front-light brightness, frame skins, help, microphone-driven fog and
 * long-press cracks. Each test installs camera parameters through FrontCamera and launches through
 * launch or launchWithPermissions. It then feeds taps, clicks and preview frames and lets time
 * pass with FrontCamera.idle before asserting on views, camera parameters, preferences and
 * shadows. The controller, mirror and preview fields always hold the latest launch, and close
 * tears down whatever is still alive. Default preferences outlive a relaunch within one test,
 * which is how remembered zoom, brightness and skin are checked.
 */
package com.android.hwmirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.android.hwmirror.ui.CameraPreview;

import org.junit.After;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorTest {
    /**
     * These initializers run when JUnit builds the instance for each test, so every test reads the
     * application and default preferences of its own run.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private ActivityController<Mirror> controller;
    private Mirror mirror;
    private CameraPreview preview;

    /**
     * Runs before every test and marks help as already seen, so launches start with the help
     * layout hidden. The help test sets the key back to false to see the layout at launch.
     */
    @Before
    public void helpAlreadySeen() {
        prefs.edit().putBoolean("sShowHelpKey", true).commit();
    }

    @After
    public void close() {
        // Tears down only a launch that is still alive. Tests that never launched leave controller
        // null, and tests that destroy the activity themselves leave mirror destroyed.
        if (controller != null && !mirror.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Drops any microphone source a help or fog test installed, so it is not left in place for
        // the next test's recordings.
        ShadowAudioRecord.clearSource();
    }

    /**
     * Runs Mirror through its full create, start and resume setup with an explicit component
     * intent. It keeps the activity and its camera_preview view, then hands that preview to
     * FrontCamera.startPreview. A relaunch replaces all three fields, so helpers always act on the
     * newest activity.
     */
    private void launch() throws InterruptedException {
        Intent intent = new Intent().setClassName(app, "com.android.hwmirror.Mirror");
        controller = Robolectric.buildActivity(Mirror.class, intent).setup();
        mirror = controller.get();
        preview = mirror.findViewById(R.id.camera_preview);
        FrontCamera.startPreview(preview);
    }

    /**
     * CAMERA is always granted, plus any extra permissions passed in, before the launch. With no
     * arguments, only the camera is granted.
     */
    private void launchWithPermissions(String... permissions) throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).grantPermissions(permissions);
        launch();
    }

    /**
     * Reads the preview's private mCamera field by reflection at the moment of the call, so it
     * follows whatever camera the preview holds after restarts.
     */
    private Camera camera() {
        return ReflectionHelpers.getField(preview, "mCamera");
    }

    /**
     * Builds a single-pointer event at x, y, with the given down time and the current uptime as
     * event time. It is dispatched through the activity, so the activity's whole touch handling
     * runs, and it is recycled afterwards.
     */
    private void touch(int action, float x, float y, long downTime) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        mirror.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Down and up share one down time and follow each other at once, so the activity sees a short
     * tap and not a long press.
     */
    private void tap(float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, down);
        touch(MotionEvent.ACTION_UP, x, y, down);
    }

    /**
     * Two taps 100 ms apart at the same point, followed by 400 ms of idling so the work started by
     * the double tap can finish before the test asserts.
     */
    private void doubleTap() {
        tap(160, 230);
        FrontCamera.idle(Duration.ofMillis(100));
        tap(160, 230);
        FrontCamera.idle(Duration.ofMillis(400));
    }

    /**
     * One tap, 400 ms of idling, then a preview frame from FrontCamera.frame delivered through the
     * camera shadow's preview callback, then 300 ms more. The freeze and snapshot tests rely on
     * this order of tap, wait and frame.
     */
    private void freeze() {
        tap(160, 230);
        FrontCamera.idle(Duration.ofMillis(400));
        shadowOf(camera()).invokePreviewCallback(FrontCamera.frame());
        FrontCamera.idle(Duration.ofMillis(300));
    }

    /**
     * Clicks the view with this id, then idles 300 ms so delayed work posted by the click, such as
     * toasts, runs before the test asserts.
     */
    private void click(int id) {
        mirror.findViewById(id).performClick();
        FrontCamera.idle(Duration.ofMillis(300));
    }

    @Test
    public void previewStartsOnFrontCameraOnceCameraPermissionGranted() throws Exception {
        // Nothing is granted here, so at launch the activity asks with request code 1000 and the
        // preview stays off. It starts only after the grant is set on the application and reported
        // through onRequestPermissionsResult.
        Camera.Parameters params = FrontCamera.install(FrontCamera.PHONE_PARAMS);
        launch();
        ShadowActivity.PermissionsRequest request = shadowOf(mirror).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertFalse(preview.isPreviewing());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        mirror.onRequestPermissionsResult(1000, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        FrontCamera.settle(preview);

        // The last opened camera id must be 1, and its parameters must carry FrontCamera's WIDTH
        // by HEIGHT preview size.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera()).isPreviewing());
        assertEquals(FrontCamera.WIDTH, params.getPreviewSize().width);
        assertEquals(FrontCamera.HEIGHT, params.getPreviewSize().height);
    }

    @Test
    public void deniedCameraPermissionLeadsToTheSettingsGuide() throws Exception {
        // A denial starts the application-details settings screen for a result. Any result coming
        // back from it, here code 0 with no data, must finish the activity.
        FrontCamera.install(FrontCamera.PHONE_PARAMS);
        launch();
        mirror.onRequestPermissionsResult(1000, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        ShadowActivity.IntentForResult guide = shadowOf(mirror).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, guide.intent.getAction());

        shadowOf(mirror).receiveResult(guide.intent, 0, null);
        assertTrue(mirror.isFinishing());
    }

    @Test
    public void tapFreezesThePreviewAndTheNextTapRestartsIt() throws Exception {
        // After freeze, both the preview view and the camera shadow report that they are stopped,
        // and the snapshot button shows. The next tap, given 400 ms, restarts the camera and hides
        // the button.
        FrontCamera.install(FrontCamera.PHONE_PARAMS);
        launchWithPermissions();
        freeze();
        assertFalse(preview.isPreviewing());
        assertFalse(shadowOf(camera()).isPreviewing());
        assertEquals(View.VISIBLE, mirror.findViewById(R.id.snapshot).getVisibility());

        tap(160, 230);
        FrontCamera.idle(Duration.ofMillis(400));
        assertTrue(shadowOf(camera()).isPreviewing());
        assertEquals(View.GONE, mirror.findViewById(R.id.snapshot).getVisibility());
    }

    @Test
    public void snapshotOfFrozenFrameIsSavedAsMirroredJpegAndAddedToMediaStore() throws Exception {
        FrontCamera.install(FrontCamera.PHONE_PARAMS);
        // WRITE_EXTERNAL_STORAGE is granted so the snapshot click can write the frozen frame to
        // disk.
        launchWithPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        freeze();
        click(R.id.snapshot);

        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // The file is written away from the test thread, so the resolver's inserts are polled up
        // to 300 times at 10 ms, about three seconds in all.
        for (int i = 0; i < 300 && resolver.getInsertStatements().isEmpty(); i++) {
            Thread.sleep(10);
        }
        // The first insert must target external images. Its DATA column holds the file path, whose
        // two parent folders must be DCIM and then Camera.
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        File saved = new File(insert.getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals("DCIM/Camera", saved.getParentFile().getParentFile().getName() + "/"
                + saved.getParentFile().getName());
        assertTrue(saved.getName().endsWith(".jpg"));
        // The saved bytes are read back and decoded, and the JPEG must keep the preview's width.
        byte[] bytes = java.nio.file.Files.readAllBytes(saved.toPath());
        Bitmap jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(FrontCamera.WIDTH, jpeg.getWidth());
        // The frame is a dark-to-light ramp from left to right; the mirrored picture runs the
        // other way, as the person saw it.
        assertTrue(Color.red(jpeg.getPixel(10, 100)) > Color.red(jpeg.getPixel(630, 100)));
    }

    @Test
    public void zoomByBarButtonsAndDoubleTapIsRememberedOnReturn() throws Exception {
        // With PHONE_PARAMS the launch starts at zoom 3, and the seek bar spans 0 to 3. Minus goes
        // to 2 with a toast, setting the bar goes to 1, and plus returns to 2. A double tap drops
        // to 0, the next double tap goes back to 3, and the last minus leaves 2.
        Camera.Parameters params = FrontCamera.install(FrontCamera.PHONE_PARAMS);
        launchWithPermissions();
        assertEquals(3, params.getZoom());
        SeekBar bar = mirror.findViewById(R.id.zoombar_seekbar);
        assertEquals(3, bar.getMax());

        click(R.id.zoombar_minus);
        assertEquals(2, params.getZoom());
        assertEquals("Zoom 140%: drag to move the view", ShadowToast.getTextOfLatestToast());
        bar.setProgress(1);
        FrontCamera.idle(Duration.ofMillis(100));
        assertEquals(1, params.getZoom());
        click(R.id.zoombar_plus);
        assertEquals(2, params.getZoom());

        doubleTap();
        assertEquals(0, params.getZoom());
        doubleTap();
        assertEquals(3, params.getZoom());
        click(R.id.zoombar_minus);

        controller.pause().stop().destroy();
        // Zoom is set to 0 on the camera before relaunching. That way the 2 read afterwards, on
        // both the camera and the seek bar, can only come from what the activity remembered.
        params.setZoom(0);
        launch();
        assertEquals(2, params.getZoom());
        assertEquals(2, ((SeekBar) mirror.findViewById(R.id.zoombar_seekbar)).getProgress());
    }

    @Test
    public void brightnessButtonsChangeWindowBrightnessWhichIsSavedAndRestored() throws Exception {
        FrontCamera.install(FrontCamera.PHONE_PARAMS);
        launchWithPermissions();
        // Launch brightness is 0.7, and each plus or minus click moves it by 0.1. So plus gives
        // 0.8, then two minus clicks give 0.6.
        assertEquals(0.7f, mirror.getWindow().getAttributes().screenBrightness, 0.001f);
        click(R.id.brightnessbar_plus);
        assertEquals(0.8f, mirror.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("Brightness 80%", ShadowToast.getTextOfLatestToast());
        click(R.id.brightnessbar_minus);
        click(R.id.brightnessbar_minus);
        assertEquals(0.6f, mirror.getWindow().getAttributes().screenBrightness, 0.001f);

        // Pausing hands brightness back to the system with -1, the no-override value, and resuming
        // restores the saved 0.6.
        controller.pause();
        assertEquals(-1f, mirror.getWindow().getAttributes().screenBrightness, 0.001f);
        controller.resume();
        assertEquals(0.6f, mirror.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void frontLightTogglesAndStepsAndGoesOffOnLowBattery() throws Exception {
        // Adding FRONT_FLASH_PARAMS gives the camera a front light. With it, the brightness plus
        // button starts invisible.
        Camera.Parameters params = FrontCamera.install(
                FrontCamera.PHONE_PARAMS + FrontCamera.FRONT_FLASH_PARAMS);
        launchWithPermissions();
        assertEquals(View.INVISIBLE, mirror.findViewById(R.id.brightnessbar_plus).getVisibility());

        // The middle button turns torch mode on at front_flash_level 30. Plus then raises the
        // level to 40 while the window stays at 0.7, so while the light is on, plus steps the
        // light and not the screen.
        click(R.id.brightnessbar_middle);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, params.getFlashMode());
        assertEquals("30", params.get("front_flash_level"));
        click(R.id.brightnessbar_plus);
        assertEquals("40", params.get("front_flash_level"));
        assertEquals(0.7f, mirror.getWindow().getAttributes().screenBrightness, 0.001f);

        // A sticky battery broadcast of level 10 on scale 100, given 100 ms of idling, must turn
        // the flash off and show the low-battery toast.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 10).putExtra("scale", 100);
        app.sendStickyBroadcast(battery);
        FrontCamera.idle(Duration.ofMillis(100));
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, params.getFlashMode());
        assertEquals("Battery low: the front light is off", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void frameSkinsCycleAndAreRemembered() throws Exception {
        FrontCamera.install(FrontCamera.PHONE_PARAMS);
        launchWithPermissions();
        // buttons holds the skin button drawables from the array resource. Two clicks from the
        // first skin store index 2.
        int[] buttons = com.android.hwmirror.util.Util.getDrawableArray(
                R.array.skin_buttom_drawables, app);
        click(R.id.change_skin);
        click(R.id.change_skin);
        assertEquals(2, prefs.getInt("sSkinIndexKey", -1));

        // After a relaunch, the skin button must show the drawable at index 2, compared by one
        // sampled pixel. Then length minus 2 clicks wrap the index to 0: with five skins, three
        // clicks go 3, 4, 0.
        controller.pause().stop().destroy();
        launch();
        ImageView button = mirror.findViewById(R.id.change_skin);
        assertEquals(colorOf(buttons[2]), colorOf(button));
        for (int i = 0; i < buttons.length - 2; i++) {
            click(R.id.change_skin);
        }
        assertEquals(0, prefs.getInt("sSkinIndexKey", -1));
    }

    /**
     * Both colorOf overloads sample pixel 24, 24 of a bitmap drawable, so resource and displayed
     * images compare by colour. A drawable that is not a BitmapDrawable fails the cast.
     */
    private int colorOf(int drawableId) {
        return ((BitmapDrawable) app.getDrawable(drawableId)).getBitmap().getPixel(24, 24);
    }

    private int colorOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(24, 24);
    }

    @Test
    public void helpOpensAndClosesAndItsSwitchTurnsSteamOn() throws Exception {
        // Help is marked unseen, so the help layout is visible at launch, and the help button
        // toggles it off and back on.
        prefs.edit().putBoolean("sShowHelpKey", false).commit();
        // reads counts microphone reads. loud stays 0, so this source only hears a quiet room.
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new Microphone(reads, new AtomicInteger()));
        FrontCamera.install(FrontCamera.PHONE_PARAMS);
        launchWithPermissions(Manifest.permission.RECORD_AUDIO);
        View help = mirror.findViewById(R.id.mirror_help_main_layout);
        assertEquals(View.VISIBLE, help.getVisibility());
        click(R.id.mirror_help_button);
        assertEquals(View.GONE, help.getVisibility());
        click(R.id.mirror_help_button);
        assertEquals(View.VISIBLE, help.getVisibility());

        ((Switch) mirror.findViewById(R.id.mirror_help_blow_switch)).setChecked(true);
        // Checking the blow switch must store sSteamyKey as true at once.
        assertTrue(prefs.getBoolean("sSteamyKey", false));
        // Clicking the help layout hides it. After 200 ms the microphone must have been read at
        // least once, so turning steam on starts recording.
        click(R.id.mirror_help_main_layout);
        assertEquals(View.GONE, help.getVisibility());
        Thread.sleep(200);
        assertTrue(reads.get() > 0);
    }

    /** Turns steam on, opens the mirror and blows until the fog shows; returns the fog view. */
    private View blowFog() throws InterruptedException {
        // Steam is stored as on before the launch, so listening starts with the activity.
        // RECORD_AUDIO is granted alongside the camera.
        prefs.edit().putBoolean("sSteamyKey", true).commit();
        AtomicInteger reads = new AtomicInteger();
        AtomicInteger loud = new AtomicInteger();
        ShadowAudioRecord.setSource(new Microphone(reads, loud));
        FrontCamera.install(FrontCamera.PHONE_PARAMS);
        launchWithPermissions(Manifest.permission.RECORD_AUDIO);
        View fog = mirror.findViewById(R.id.fog_view);
        // 300 ms of quiet reads must leave the fog hidden.
        Thread.sleep(300);
        assertEquals(View.GONE, fog.getVisibility());

        // Setting loud to 3 makes the next three reads loud. The loop then polls up to 100 rounds
        // of 20 ms sleep plus 20 ms of idling for the fog to show.
        loud.set(3);
        for (int i = 0; i < 100 && fog.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            FrontCamera.idle(Duration.ofMillis(20));
        }
        assertEquals(View.VISIBLE, fog.getVisibility());
        return fog;
    }

    @Test
    public void loudSoundFogsTheMirrorFingerDrawsOnItAndBackClearsIt() throws Exception {
        View fog = blowFog();
        // 1100 ms of idling lets the work the fog has posted run before the stroke is drawn on it.
        FrontCamera.idle(Duration.ofMillis(1100));

        // A stroke at y 100 runs from x 60 to 260. Drawing the fog view into a bitmap must show
        // the stroke's middle at 160, 100 fully transparent, while 160, 300, away from the stroke,
        // keeps an alpha above 200.
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 60, 100, down);
        touch(MotionEvent.ACTION_MOVE, 260, 100, down);
        touch(MotionEvent.ACTION_UP, 260, 100, down);
        Bitmap drawn = Bitmap.createBitmap(fog.getWidth(), fog.getHeight(), Bitmap.Config.ARGB_8888);
        fog.draw(new Canvas(drawn));
        assertEquals(0, Color.alpha(drawn.getPixel(160, 100)));
        assertTrue(Color.alpha(drawn.getPixel(160, 300)) > 200);

        // Back clears the fog and does not finish the activity.
        mirror.onBackPressed();
        assertEquals(View.GONE, fog.getVisibility());
        assertFalse(mirror.isFinishing());
    }

    @Test
    public void closingTheMirrorWithinASecondOfTheFogLetsItsLatePollPass() throws Exception {
        // The activity is destroyed 700 ms after the fog shows. Then 1100 ms of idling runs past
        // the pending one-second poll, and the test passes only if that late poll runs without
        // failing.
        blowFog();
        // The fog animation has ended, but its one-second poll is still due when the screen goes.
        FrontCamera.idle(Duration.ofMillis(700));
        controller.pause().stop().destroy();
        FrontCamera.idle(Duration.ofMillis(1100));
        assertTrue(mirror.isDestroyed());
    }

    @Test
    public void longPressCracksTheCellWithItsFramesAndSoundAndTapClearsIt() throws Exception {
        FrontCamera.install(FrontCamera.PHONE_PARAMS);
        launchWithPermissions();
        // 200 ms of sleep and 100 ms of idling let the startup work settle before the touch.
        Thread.sleep(200);
        FrontCamera.idle(Duration.ofMillis(100));
        ViewGroup cracks = mirror.findViewById(R.id.ck_layoutCracks);

        // A down at 20, 20, held through 700 ms of idling before the up, counts as a long press
        // and adds exactly one crack image.
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 20, 20, down);
        FrontCamera.idle(Duration.ofMillis(700));
        touch(MotionEvent.ACTION_UP, 20, 20, down);
        assertEquals(1, cracks.getChildCount());
        // The crack animates eight frames, and the sixth, index 5, must match the ck_a06 drawable
        // pixel for pixel.
        AnimationDrawable frames = (AnimationDrawable) ((ImageView) cracks.getChildAt(0)).getDrawable();
        assertEquals(8, frames.getNumberOfFrames());
        Bitmap sixth = ((BitmapDrawable) frames.getFrame(5)).getBitmap();
        assertTrue(sixth.sameAs(((BitmapDrawable) app.getDrawable(R.drawable.ck_a06)).getBitmap()));
        // The long press must also vibrate for 50 ms. The ck_crack sound is checked through the
        // private fields mEffectService, mCrackService, soundManager and soundPool.
        assertEquals(50, shadowOf((Vibrator) app.getSystemService(Vibrator.class)).getMilliseconds());
        Object crack = ReflectionHelpers.getField(ReflectionHelpers.getField(mirror, "mEffectService"),
                "mCrackService");
        SoundPool sounds = ReflectionHelpers.getField(ReflectionHelpers.getField(crack, "soundManager"),
                "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.ck_crack));

        // A tap elsewhere, given a second of idling, removes the crack.
        tap(200, 300);
        FrontCamera.idle(Duration.ofMillis(1000));
        assertEquals(0, cracks.getChildCount());
    }

    /** A microphone that hears a quiet room, or a loud blow for the next few reads. */
    private static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * These are atomic because the test reads and sets them while recording reads are running.
         */
        private final AtomicInteger reads;
        private final AtomicInteger loud;

        Microphone(AtomicInteger reads, AtomicInteger loud) {
            this.reads = reads;
            this.loud = loud;
        }

        @Override
        public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
            SystemClock.sleep(20);
            reads.incrementAndGet();
            short level = (short) (loud.getAndDecrement() > 0 ? 12000 : 80);
            Arrays.fill(buffer, offset, offset + size, level);
            return size;
        }
    }
}
