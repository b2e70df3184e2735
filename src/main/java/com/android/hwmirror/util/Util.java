/*
 * Static helpers for a camera mirror screen, in four groups. Orientation maths combines the
 * camera's sensor orientation with the display rotation or the device orientation to give preview
 * and JPEG rotations. A matrix maps camera driver coordinates to preview pixels. Density helpers
 * read dpi values from system properties. Device checks read system properties, settings and notch
 * data to give feature flags and screen ratios. The only shared state is the auto-display flag,
 * read once when the class loads; every other method reads its inputs on each call.
 */
package com.android.hwmirror.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import com.huawei.android.util.HwNotchSizeUtil;

import java.lang.reflect.Field;
import java.util.List;

public class Util {
    private static final String TAG = "Util";

    /**
     * 18 divided by 9 gives this ratio of 2.0.
     */
    public static final float RATIO_18_TO_9 = 2.0f;

    public static final double ASPECT_RATIO_TOLERANCE = 0.17d;
    public static final double NEGATIVE_ASPECT_RATIO_TOLERANCE = -0.05d;

    public static final String EMUI_DISPLAY_NOTCH_STATUS = "display_notch_status";

    public static final String REAL_FULL_ENABLE = "ro.hwcamera.realfull_enable";

    /**
     * Added to the 45-degree midpoint in roundOrientation, so the reading must move at least 50
     * degrees from the settled orientation before the result changes.
     */
    private static final int ORIENTATION_HYSTERESIS = 5;

    /**
     * Read once at class initialisation, so changes to the property made later are not seen by
     * isAutoDisplaySupported or toBaseDimension.
     */
    private static final boolean sIsAutoDisplaySupported = SystemProperties
            .getBoolean("ro.config.auto_display_mode", false);

    /**
     * Front sensors are mirrored, so their angle is negated. Example: front camera, sensor 270,
     * rotation 90 gives (270+90)%360=0, then (360-0)%360=0. Back camera, sensor 90, rotation 0
     * gives 90.
     */
    public static int getCameraDisplayOrientation(Activity activity, int cameraId) {
        CameraInfo info = new CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = getDegrees(activity);
        int degrees = 0;

        if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
            degrees = (info.orientation + rotation) % 360;
            // The outer %360 turns a result of 360 back into 0.
            degrees = (360 - degrees) % 360;
        } else {
            // Adding 360 keeps the operand non-negative, because Java's % keeps the sign of a
            // negative left side.
            degrees = (info.orientation - rotation + 360) % 360;
        }

        return degrees;
    }

    private static int getDegrees(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        // A rotation value outside the four Surface constants leaves the result at 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }

    public static void dumpPreviewSize(List<Camera.Size> preSizes) {
        if (preSizes == null || preSizes.size() == 0)
            return;
        int len = preSizes.size();
        for (int i = 0; i < len; i++) {
            Camera.Size size = preSizes.get(i);
            Log.v("dumpPreviewSize",
                    String.format("PreviewSize (w,h) : (%d,%d)", size.width, size.height));
        }
    }

    /**
     * The order of steps matters: mirror, then rotate, then scale, then translate. Example: driver
     * point (1000,1000), no mirror, orientation 0, preview 2000x1000. Scaling by (1, 0.5) gives
     * (1000,500), and translating by (1000,500) gives (2000,1000), the bottom-right corner.
     */
    public static void prepareMatrix(Matrix matrix, boolean mirror, int orientation,
            int previewWidth, int previewHeight) {
        // Need mirror for front camera.
        matrix.setScale(mirror ? -1 : 1, 1);
        // This is the value for android.hardware.Camera.setDisplayOrientation.
        matrix.postRotate(orientation);
        // Camera driver coordinates range from (-1000, 1000). UI coordinates
        // range from (0, width) and (0, height).
        matrix.postScale(previewWidth / 2000f, previewHeight / 2000f);
        matrix.postTranslate(previewWidth / 2f, previewHeight / 2f);
    }

    public static boolean isEmptyString(String str) {
        // A string of only whitespace also counts as empty.
        return (str == null) || str.trim().equals("");
    }

    /**
     * Uses the display rotation rather than the sensor orientation. Example: front camera, sensor
     * 270, degrees 90 gives (270-90+360)%360=180. Back camera, sensor 90, degrees 90 gives 180.
     */
    public static int getJpegRotation(int cameraId, Activity activity) {
        int rotation = 0;
        int degrees = getDegrees(activity);
        if (degrees != OrientationEventListener.ORIENTATION_UNKNOWN) {
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                rotation = (info.orientation - degrees + 360) % 360;
            } else {
                rotation = (info.orientation + degrees) % 360;
            }
        }
        return rotation;
    }

    /**
     * Same formula as the Activity overload, but the caller passes a device orientation, for
     * example one from roundOrientation. ORIENTATION_UNKNOWN gives a rotation of 0.
     */
    public static int getJpegRotation(int cameraId, int orientation) {
        int rotation = 0;
        if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                rotation = (info.orientation - orientation + 360) % 360;
            } else {
                rotation = (info.orientation + orientation) % 360;
            }
        }
        return rotation;
    }

    // Roundup the current orientation to the nearest 90 degree/< current orientation> concerning with threshold of last orientation
    public static int roundOrientation(int roundOrientation, int orientationHistory) {
        // Example with history 0: a reading of 50 gives dist 50, which is at least 50, so the
        // result snaps to 90. A reading of 49 keeps 0. A reading of 350 gives min(350,10)=10,
        // which also keeps 0, because the distance wraps around 360.
        boolean changeOrientation = false;
        if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(roundOrientation - orientationHistory);
            dist = Math.min(dist, 360 - dist);
            changeOrientation = (dist >= 45 + ORIENTATION_HYSTERESIS);
        }
        if (changeOrientation) {
            // Integer division floors the value. Example: 320+45=365, 365/90=4, 4*90=360, and
            // 360%360=0.
            return ((roundOrientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    // Utility methods for unit conversion
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. Example: 10dp
        // at density 2.75 gives 27.5+0.5=28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isMotionRecoApkExist(Context context) {
        boolean apkExist = false;
        final String MOTTION_SETTING_ACTION = "com.huawei.action.MOTION_SETTINGS";
        Intent intent = new Intent(MOTTION_SETTING_ACTION);
        // True only when at least one activity resolves the action. An empty or null list logs an
        // error and returns false.
        List<ResolveInfo> resolves = context.getApplicationContext().getPackageManager()
                .queryIntentActivities(intent, 0);
        if (resolves == null || resolves.size() == 0) {
            Log.e("MotionRecoApkCheck", "Motion service not installed, it can not do motion recognize.");
        } else {
            apkExist = true;
        }

        return apkExist;
    }

    public static int[] getDrawableArray(int id, Context context) {
        TypedArray tar = context.getResources().obtainTypedArray(id);
        int[] ia = new int[tar.length()];
        int len = tar.length();
        for (int i = 0; i < len; i++) {
            // An entry that is not a resource reference becomes 0.
            ia[i] = tar.getResourceId(i, 0);
        }
        // recycle releases the TypedArray, so it must come after every read.
        tar.recycle();
        return ia;
    }

    private static int getLcdDpi() {
        // A real_lcd_density value overrides lcd_density. If neither property is set, the result
        // is 0.
        int originLcdDpi = SystemProperties.getInt("ro.sf.lcd_density", 0);
        return SystemProperties.getInt("ro.sf.real_lcd_density", originLcdDpi);
    }

    private static int getSystemDpi() {
        // A persist.sys.dpi value overrides the LCD dpi, and the LCD dpi is the fallback.
        return SystemProperties.getInt("persist.sys.dpi", getLcdDpi());
    }

    public static boolean isAutoDisplaySupported() {
        return sIsAutoDisplaySupported;
    }

    /**
     * Rescales a value from the system dpi to the LCD dpi, unless auto display mode is supported.
     * Example: lcd 480, sys 400, constant 100 gives 48000/400=120. The multiplication comes first
     * so integer division truncates only once.
     */
    public static int toBaseDimension(int constant) {
        int value = constant;
        if (!isAutoDisplaySupported()) {
            int lcdDpi = getLcdDpi();
            int sysDpi = getSystemDpi();
            if (lcdDpi != sysDpi) {
                value = (lcdDpi * constant) / sysDpi;
            }
        }
        return value;
    }

    public static boolean isHuaweiProduct() {
        // The default used when the property is absent makes the result true.
        return "HUAWEI".equals(SystemProperties.get("ro.product.manufacturer", "HUAWEI"));
    }

    public static boolean isMuteSupported() {
        boolean result = true;
        int optb = SystemProperties.getInt("ro.config.hw_optb", 0);
        // These two ro.config.hw_optb values force false whatever the muteable property says. Any
        // other value defers to that property, which defaults to true.
        if (optb == 392 || optb == 410) {
            result = false;
        } else {
            result = SystemProperties.getBoolean("ro.hwcamera.sound.muteable", true);
        }
        return result;
    }


    public static boolean isMuteIgnoreVolume(Context context) {
        boolean result = false;
        if (context == null) {
            Log.w(TAG, "isMuteIgnoreVolume context == null");
        } else {
            // Only the exact string "true" yields true. A missing setting returns false.
            String iMuteVolume = Settings.System.getString(context.getContentResolver(),
                    "isMuteIgnoreVolume");
            if ("true".equals(iMuteVolume)) {
                result = true;
            }
        }
        return result;
    }


    public static int getIntFieldIfExists(Class<?> klass, String fieldName, Class<?> obj,
            int defaultVal) {
        try {
            // getDeclaredField finds only fields declared on klass itself, not inherited ones.
            Field f = klass.getDeclaredField(fieldName);
            return f.getInt(obj);
        } catch (NoSuchFieldException e) {
            // ignore
        } catch (IllegalAccessException e) {
            // ignore
        } catch (IllegalArgumentException e) {
            // ignore
        }
        // A missing field, an access failure or a wrong receiver is swallowed and yields
        // defaultVal.
        return defaultVal;
    }


    public static double getRealScreenRatio(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(point);
        // Long side over short side, so the result is at least 1 in either orientation. Example:
        // 1080x2340 gives about 2.17.
        return point.x > point.y ? (double) point.x / point.y : (double) point.y / point.x;
    }

    public static double getHasNotchRealScreenRatio(Context context) {
        // The second element is taken as the notch height. A null array, or one with fewer than
        // two entries, falls back to the plain ratio.
        int[] notchSize = HwNotchSizeUtil.getNotchSize();
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(point);
        if (point.x > point.y) {
            if (notchSize == null || notchSize.length < 2) {
                return (double) point.x / point.y;
            } else {
                // The notch height is taken off the long side only. Example: 1080x2340 with height
                // 80 gives 2260/1080, about 2.09.
                return ((double) point.x - (double) notchSize[1]) / point.y;
            }
        } else {
            if (notchSize == null || notchSize.length < 2) {
                return (double) point.y / point.x;
            } else {
                return ((double) point.y - (double) notchSize[1]) / point.x;
            }
        }
    }

    public static boolean hasNotchInScreen() {
        return HwNotchSizeUtil.hasNotchInScreen();
    }

    public static int getNotchHeight() {
        int[] notchSize = HwNotchSizeUtil.getNotchSize();
        // Returns 0 when no notch size is available.
        if (notchSize != null && notchSize.length >= 2) {
            return notchSize[1];
        }
        return 0;
    }

    public static boolean isEMUINotchSwitchOpen(Context context) {
        int status = Settings.Secure
                .getInt(context.getContentResolver(), EMUI_DISPLAY_NOTCH_STATUS, 0);
        // A status of 0, which is also the default when the setting is unset, gives true. Any
        // other value gives false.
        if (status == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isRealFullEnable() {
        // Both conditions are needed: API level 28 or higher, and the property set to exactly 1.
        return (Build.VERSION.SDK_INT >= 28
                && 1 == SystemProperties.getInt(REAL_FULL_ENABLE, 0));
    }

    public static boolean isTabletProduct() {
        String characteristics = SystemProperties.get("ro.build.characteristics", "default");
        // Only an exact match with "tablet" counts.
        return "tablet".equals(characteristics);
    }
}
