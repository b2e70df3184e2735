package com.huawei.ai.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.ai.model.service.ImageDataProcessService;
import com.huawei.android.cameraview.CameraView;
import com.huawei.fairy.history.HistoryTestSupport;
import com.huawei.fairyapi.util.PreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the skin-test screen tests share: the phone's state and the host's hand in running screens and services. */
final class SkinTestRun {
    private SkinTestRun() {
    }

    /** A fresh install with a signed-in user, the given battery level, camera permission, course read and first-photo tip seen. */
    static Application phone(int battery) throws Exception {
        HistoryTestSupport.freshInstallWithUser();
        // A new process: the engine's data handler and the app-local broadcasts start anew.
        ReflectionHelpers.setStaticField(Class.forName(SkinDetectionDataHandler.class.getName() + "$SingletonHolder"),
            "INSTANCE", ReflectionHelpers.callConstructor(SkinDetectionDataHandler.class));
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
            .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, battery);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PreferenceUtil.instance().putValue(app, "had_read_test_course", true);
        PreferenceUtil.instance().putValue(app, "had_taken_pic", true);
        return app;
    }

    /** The camera shows this test photo. */
    static void cameraShows(String photo) {
        System.setProperty(CameraView.PHOTO_PROPERTY, new File("src/test/resources/engine/" + photo).getAbsolutePath());
    }

    private static final List<ActivityController<? extends ComponentActivity>> SCREENS = new ArrayList<>();

    /** Opens a screen with its intent, as the system starts it. */
    static <T extends ComponentActivity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        SCREENS.add(controller);
        return controller.get();
    }

    /** Closes the screens the test opened, as the system ends them. */
    static void closeAll() {
        for (ActivityController<? extends ComponentActivity> controller : SCREENS) {
            Lifecycle.State state = controller.get().getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                controller.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                controller.stop();
            }
            if (state.isAtLeast(Lifecycle.State.CREATED)) {
                controller.destroy();
            }
        }
        SCREENS.clear();
    }

    /** Idles the main looper (and lets pool threads run) until the condition holds. */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** The next activity the given one started, of the given class. */
    static Intent awaitStarted(Activity from, Class<?> screen) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                found[0] = shadowOf(from).getNextStartedActivity();
                return true;
            }
            if (next != null) {
                shadowOf(from).getNextStartedActivity();
            }
            return false;
        });
        return found[0];
    }

    private static Application serviceApp;

    private static ServiceController<ImageDataProcessService> service;

    /** Hands every request the app sent the analysis service to it, as the system would. */
    static void runAnalysisService() {
        Application app = RuntimeEnvironment.getApplication();
        if (serviceApp != app) {
            serviceApp = app;
            service = null;
        }
        Intent request;
        while ((request = shadowOf(app).getNextStartedService()) != null) {
            if (!ImageDataProcessService.class.getName().equals(request.getComponent().getClassName())) {
                continue;
            }
            if (service == null) {
                service = Robolectric.buildService(ImageDataProcessService.class, request).create();
            } else {
                service.withIntent(request);
            }
            service.startCommand(0, 1);
        }
    }
}
