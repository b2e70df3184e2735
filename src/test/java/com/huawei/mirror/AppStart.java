package com.huawei.mirror;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.hwmirror.FrontCamera;
import com.android.hwmirror.ui.CameraPreview;
import com.huawei.mirror.discover.server.DiscoverFeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import skincloud.SkinCloudServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The start command of the README (not one of the tests): starts the local replacements of the skin cloud and
 * the discover feed, then opens the app inside Robolectric, its host here, from the manifest's launcher with
 * the manifest's application class, as a person opens it. It agrees to the first-run agreement as the person
 * would, writes a picture of each screen it reaches under target/ and prints the screen's visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final int WIDTH = 540;

    private static final int HEIGHT = 1170;

    @Test
    public void start() throws Exception {
        SkinCloudServer cloud = new SkinCloudServer(new File("target/skincloud-store"));
        cloud.start();
        DiscoverFeedServer feed = DiscoverFeedServer.startConfigured();
        try {
            // The phone's front camera, with the mirror zoom the mirror page is written for.
            FrontCamera.install(FrontCamera.PHONE_PARAMS);
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            String name = found.get(0).activityInfo.name;
            launcher.setClassName(app, name);
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher)
                .setup().get();
            show(activity, "target/start-1-agreement.png");
            View agree = activity.findViewById(R.id.protocol_agree);
            if (agree != null) {
                agree.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                allowCamera(activity);
                show(activity, "target/start-2-mirror.png");
            }
        } finally {
            feed.stop();
            cloud.stop();
        }
    }

    /** The person allows the camera; the preview surface comes up, which Robolectric leaves to the caller. */
    private static void allowCamera(Activity activity) throws InterruptedException {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        CameraPreview preview = activity.findViewById(R.id.camera_preview);
        if (preview != null) {
            FrontCamera.startPreview(preview);
        }
    }

    private static void show(Activity activity, String file) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
