/*
 * Static helpers shared across the app: they query the device (running services, call state,
 * network type, battery level, root files, model prefix), pack analysis flags into integer bit
 * fields, build result-image cache keys, map scores and readings to grades, and turn advice text
 * marked with 【】 and @ into styled spans. Voice prompts enter through speakStatus, which throttles
 * by type, numeric priority and elapsed time held in static fields. sendBroadcastToVoiceService
 * then starts the voice service, records the prompt and broadcasts it, counting some repeated
 * types into flags that only resetVoiceField clears. Other static fields hold picture sizes,
 * analysis progress, screen size and click timing in memory. Persistent settings go through
 * PreferenceUtil with the application context from getContext.
 */
package com.huawei.ai.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.webkit.URLUtil;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.huawei.ai.AiApplication;
import com.huawei.ai.R;
import com.huawei.ai.view.NoElectricityDialog;
import com.huawei.ai.view.base.BaseApplication;
import com.huawei.ai.view.manager.device.voice.VoiceEngService;
import com.huawei.ai.view.view.MyImageSpan;
import com.huawei.android.cameraview.Size;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.commonlib.util.AiUtil;
import com.huawei.dg.checkurl.WhiteUrlUtil;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.utils.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

/**
 * A common tool class
 */
public class CommonUtil {
    /**
     * Equals the eight keys generateAddition reads from its map.
     */
    public static final int ADDITION_MAP_SIZE = 8;

    public static final int ADVICE_MAP_SIZE = 6;

    /**
     * Equals the nine keys analysisResultAddition reads from its map.
     */
    public static final int ANALYSIS_MAP_SIZE = 9;

    public static final int VIDEO_TYPE = 2;

    private static final String TAG = "CommonUtil";

    private static final String DEFAULT_VERSION_NAME = "1.0.0.0";

    /**
     * formatFileSize divides by this on each step up to the next unit.
     */
    private static final int FILE_SIZE_KILO_SYSTEM = 1024;

    /**
     * formatFileSize moves to the next unit only once the value exceeds 900. So 950 bytes is shown
     * as 950/1024 = 0.93 KB rather than 950 B, and below the petabyte unit no figure above 900 is
     * ever shown.
     */
    private static final int FILE_SIZE_CRITICAL_VALUE = 900;

    /**
     * 60,000 ms. The hour and day constants below build on it (3,600,000 and 86,400,000 ms), and
     * getTimeDescString uses all three as bucket limits.
     */
    private static final long MINUTES_MILL_SECONDS = 1000 * 60;

    private static final long HOUR_MILL_SECONDS = MINUTES_MILL_SECONDS * 60;

    private static final long DAY_MILL_SECONDS = HOUR_MILL_SECONDS * 24;

    /**
     * Starting capacity for the index lists and the sorted map; they grow past it when needed.
     */
    private static final int DEFAULT_CAPACITY = 10;

    /**
     * Numeric level from getVoicePriority of the last prompt actually broadcast; speakStatus
     * compares each new type's level against it.
     */
    private static int mLastVoicePriority = 0;

    /**
     * Type of the last broadcast prompt. It starts at 0, resetVoiceField sets it to 3, and
     * speakStatus uses it both for the same-type check and to look up the repeat interval.
     */
    private static int mLastVoiceType;

    /**
     * Becomes true after three consecutive type 19 prompts. It stays true until resetVoiceField
     * runs.
     */
    private static boolean sPhoneVertical;

    /**
     * Becomes true once type 27 has been broadcast three times since the last reset.
     */
    private static boolean sCloseEyes;

    /**
     * Becomes true on the first broadcast of type 11 since the last reset.
     */
    private static boolean sGlass;

    /**
     * Cumulative counters updated in sendBroadcastToVoiceService. The phone-vertical counter alone
     * drops back to 0 whenever any other type is broadcast.
     */
    private static int sGlassTimes = 0;

    private static int sCloseEyesTimes = 0;

    private static int sPhoneVerticalTimes = 0;

    private static int sFaceTimes = 0;

    /**
     * Epoch milliseconds of the last broadcast. A value of 0 makes the elapsed time in speakStatus
     * equal to the current epoch time, which passes every throttle threshold.
     */
    private static long mStartVoiceTime = 0L;

    private static boolean isByForeFinish = true;

    private static long photoTakenTime = 0;

    /**
     * Epoch milliseconds of the last click that isFastDoubleClick let through.
     */
    private static long lastClickTime = 0;

    /**
     * isNova4Tl reads the last element of this set, so setPictureSizes must supply a non-empty set
     * first.
     */
    private static SortedSet<Size> pictureSizes;

    /**
     * In-memory holders with plain getters and setters. Nothing here persists them, so they are
     * lost when the process ends.
     */
    private static int analysisProgress;

    private static int analysisState;

    private static int widthPixels;

    private static int heightPixels;

    private static int suyanState;

    /**
     * Private so no instance is made; every member is static.
     */
    private CommonUtil() {
    }

    /**
     * Get user suyan state (启用or禁用）
     *
     * @return state 状态
     */
    public static int getSuyanState() {
        return suyanState;
    }

    /**
     * Set user suyan state (启用or禁用）
     *
     * @param suyanState 状态
     */
    public static void setSuyanState(int suyanState) {
        CommonUtil.suyanState = suyanState;
    }

    /**
     * Read-only views of the counters sendBroadcastToVoiceService keeps. The phone-vertical count
     * has no getter; only its derived flag is exposed.
     */
    public static int getsGlassTimes() {
        return sGlassTimes;
    }

    public static int getsCloseEyesTimes() {
        return sCloseEyesTimes;
    }

    public static int getsFaceTimes() {
        return sFaceTimes;
    }

    public static boolean issPhoneVertical() {
        return sPhoneVertical;
    }

    public static boolean isByForeFinish() {
        return isByForeFinish;
    }

    public static void setIsByForeFinish(boolean isByForeFinish) {
        CommonUtil.isByForeFinish = isByForeFinish;
    }

    /**
     * Determine whether the given service is running
     *
     * @param serviceName
     * @param context
     * @return flag
     */
    public static boolean isServiceRunning(String serviceName, Context context) {
        // Asks ActivityManager for at most 100 running services and compares each component's
        // class name with serviceName by exact equality, so the fully qualified class name must be
        // passed. A missing service manager, a null or empty list, or no match all give false. On
        // recent Android versions this list covers only the caller's own services.
        boolean flag = false;

        Object systemService = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (systemService == null) {
            return false;
        }

        if (systemService instanceof ActivityManager) {
            ActivityManager myManager = (ActivityManager) systemService;
            List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(100);
            if (runningService != null && runningService.size() > 0) {
                for (int i = 0; i < runningService.size(); i++) {
                    String className = runningService.get(i).service.getClassName();
                    LogUtil.i(TAG, "isServiceRunning serviceName = " + className);
                    if (className.equals(serviceName)) {
                        flag = true;
                        return flag;
                    }
                }
            }
        }

        return flag;
    }

    /**
     * Whether to make or receive a call
     *
     * @param context
     * @return isPhoning
     */
    public static boolean isPhoning(Context context) {
        boolean isPhoning = false;

        Object systemService = context.getSystemService(Context.TELEPHONY_SERVICE);
        if (systemService instanceof TelephonyManager) {
            TelephonyManager tm = (TelephonyManager) systemService;
            // Off-hook or ringing both count as a call. The call state is read twice, so a change
            // between the two reads can be seen by either test; idle or no TelephonyManager gives
            // false.
            boolean isRunning = (tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK);
            boolean isRinging = (tm.getCallState() == TelephonyManager.CALL_STATE_RINGING);
            isPhoning = isRunning | isRinging;
        }

        return isPhoning;
    }

    /**
     * The argument is subtracted from System.currentTimeMillis(), so it must be epoch milliseconds
     * despite its name. Buckets truncate: 90 minutes ago is 5,400,000 ms, which is at least an
     * hour and under a day, giving 5,400,000 / 3,600,000 = 1 and the hours string. A future time
     * gives a negative span, which falls in the under-a-minute bucket.
     */
    public static String getTimeDescString(long postTimeSeconds) {
        long spentTime = System.currentTimeMillis() - postTimeSeconds;
        if (spentTime < MINUTES_MILL_SECONDS) {
            return getContext().getString(R.string.amoment_ago_str);
        } else if (spentTime < HOUR_MILL_SECONDS) {
            return (int) (spentTime / MINUTES_MILL_SECONDS)
                    + getContext().getString(R.string.minutes_ago_str);
        } else if (spentTime < DAY_MILL_SECONDS) {
            return (int) (spentTime / HOUR_MILL_SECONDS)
                    + getContext().getString(R.string.hours_ago_str);
        } else {
            return (int) (spentTime / DAY_MILL_SECONDS)
                    + getContext().getString(R.string.days_ago_str);
        }
    }

    /**
     * Get system version
     *
     * @return system version
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Compared with the current system version
     *
     * @param version1
     * @param version2
     * @return result
     */
    public static int compareSysVersion(String version1, String version2) {
        // Returns 1, 0 or -1 as version1 is greater than, equal to or less than version2,
        // comparing dot-separated parts as integers. Identical strings return at once without
        // parsing.
        if (version1.equals(version2)) {
            return 0;
        }
        LogUtil.e("HomePageActivity", "version1Array==" + version1);
        LogUtil.e("HomePageActivity", "version2Array==" + version2);

        // Splits on a literal dot. Every part that gets compared must parse as an int; a
        // NumberFormatException here is not caught and reaches the caller.
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");

        LogUtil.e("HomePageActivity", "version1Array==" + version1Array.length);
        LogUtil.e("HomePageActivity", "version2Array==" + version2Array.length);
        int resultDifferenceValue = 0;

        int index = 0;
        // Get the minimum length
        int minLen = Math.min(version1Array.length, version2Array.length);
        LogUtil.e("HomePageActivity", "verTag1=1111=" + version1Array[0]);
        LogUtil.e("HomePageActivity", "verTag2=2222=" + version2Array[0]);
        int differenceValue = 0;
        // Compare version numbers in order from left to right
        while (index < minLen) {
            differenceValue =
                    Integer.parseInt(version1Array[index])
                            - Integer.parseInt(version2Array[index]);
            if (differenceValue != 0) {
                break;
            }
            index++;
        }
        LogUtil.e("HomePageActivity", "index=" + index);

        // If the versions have the same number, the longer the length is, the greater the version is
        if (differenceValue == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    resultDifferenceValue = 1;
                    return resultDifferenceValue;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    resultDifferenceValue = -1;
                    return resultDifferenceValue;
                }
            }

            return 0;
        } else {
            // Uses the sign of the first differing part, so the order is numeric: "1.10" against
            // "1.9" gives 10 - 9 = 1.
            resultDifferenceValue = differenceValue > 0 ? 1 : -1;
            return resultDifferenceValue;
        }
    }

    /**
     * Sorts prompt types into levels 0 to 3, and any type not listed gets 2. speakStatus sends
     * level 0 types at once when the type changes. For other levels it only compares numerically
     * against the last sent level.
     */
    public static int getVoicePriority(int type) {
        int priority = 0;
        switch (type) {
            case 1:
            case 5:
            case 18:
            case 25:
            case 26:
                priority = 0;
                break;
            case 19:
            case 20:
                priority = 1;
                break;
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
            case 17:
            case 28:
                priority = 2;
                break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 21:
            case 22:
            case 23:
            case 24:
            case 27:
                priority = 3;
                break;
            default:
                // Unlisted types are treated as priority 2
                LogUtil.i(TAG, "priority = " + 2);
                priority = 2;
                break;
        }

        return priority;
    }

    /**
     * 拼接得到脸部展示的附加点（退出美容师模式后使用）
     *
     * @param additionMap 拼接得到脸部展示的附加点的对照表
     *
     * @return 最终整数
     */
    public static int generateAddition(Map<String, Integer> additionMap) {
        // Each map value must be present and non-null, since unboxing a missing value throws. A
        // value lands on its own bit only if it is 0 or 1. Layout: light bit 0, camera 1, facing
        // 2, calPore 4, calBlackBtbp 5, first 6, second 7, third 8, with bit 3 left clear.
        // Example: light 1, facing 1, the rest 0 gives 1 | 4 = 5.
        LogUtil.e(TAG, "generateAddition light = " + additionMap.get("light")
                + ", facing << 1 = " + (additionMap.get("facing") << 1));
        return (additionMap.get("light"))
                | (additionMap.get("camera") << 1)
                | (additionMap.get("facing") << 2)
                | (additionMap.get("calPore") << 4)
                | (additionMap.get("calBlackBtbp") << 5)
                | (additionMap.get("first") << 6)
                | (additionMap.get("second") << 7)
                | (additionMap.get("third") << 8);
    }

    /**
     * 存储分区组装
     *
     * @param map map
     *
     * @return 最终整数
     */
    public static int analysisResultAddition(Map<String, Integer> map) {
        // Uses bits 9, 10, 11 and 13 to 18 and leaves bit 12 clear, so with 0 or 1 values it does
        // not overlap generateAddition's bits 0 to 8. Example: pores 1 and spot 1, the rest 0,
        // gives 512 | 16384 = 16896. Missing keys throw on unboxing.
        return (map.get("pores") << 9)
                | (map.get("blackHead") << 10)
                | (map.get("red") << 11)
                | (map.get("wrinkle") << 13)
                | (map.get("spot") << 14)
                | (map.get("torch") << 15)
                | (map.get("flash") << 16)
                | (map.get("nasolibial") << 17)
                | (map.get("panda") << 18);
    }

    /**
     * 是否是Debug版本
     *
     * @param context 上下文
     * @return true 是Debug版本
     */
    public static boolean isApkDebugAble(Context context) {
        return AppUtil.isApkInDebug(context);
    }

    /**
     * 获得主线程Handler
     *
     * @return 主线程Handler
     */
    public static Handler getMainThreadHandler() {
        return BaseApplication.getHandler();
    }

    /**
     * 存储语音开关
     *
     * @return 是否开启语音提示
     */
    public static boolean getVoiceEnable() {
        // Defaults to enabled when the preference has never been written.
        return PreferenceUtil.instance().getValue(getContext(), "isVoiceEnable", true);
    }

    /**
     * 设置语音开关
     *
     * @param enable 真或假
     */
    public static void setVoiceEnable(boolean enable) {
        PreferenceUtil.instance().putValue(getContext(), "isVoiceEnable", enable);
    }

    public static void speakStatus(int type) {
        LogUtil.e(TAG, "speakStatus(), type = " + type);
        // Both values are measured against the last broadcast, not against the last request, so
        // dropped calls never restart the clock.
        final long intervalTime = System.currentTimeMillis() - mStartVoiceTime;
        final long lastTypeIntervalTime = getVoiceIntervalTime(mLastVoiceType);

        // Repeats of the same type are dropped until the last type's interval plus 1000 ms has
        // passed. Types 17 and 18 are never held back this way. Example with type 2 (interval
        // 1018): a repeat at 1500 ms is dropped, and one at 2100 ms is sent.
        if (mLastVoiceType == type) {
            LogUtil.e(TAG, "speakStatus(),mLastVoiceType == intervalTime = " + intervalTime);
            if (18 != type && 17 != type
                    && (!(intervalTime >= (lastTypeIntervalTime + 1000L)))) {
                return;
            }
        } else {
            // A different type with level 0, or any type following a type 17 prompt, goes out at
            // once.
            int priority = getVoicePriority(type);
            LogUtil.e(TAG, "speakStatus(), priority = " + priority
                    + ", System.currentTimeMillis() - mStartVoiceTime = "
                    + intervalTime);
            // Otherwise a new type whose level is numerically at least the last one is dropped
            // while the same interval-plus-1000 window is open, unless it is type 4 or 17. A
            // numerically lower level always goes through. Example after type 2 (level 2): type 13
            // (level 3) at 1500 ms is dropped, and type 19 (level 1) is sent.
            if ((priority == 0) || (17 == mLastVoiceType)) {
                LogUtil.e(TAG, "priority == 0");
                sendBroadcastToVoiceService(type);
                return;
            } else if (priority >= mLastVoicePriority
                    && 4 != type
                    && 17 != type
                    && (!(intervalTime >= (lastTypeIntervalTime + 1000L)))) {
                return;
            }
        }

        sendBroadcastToVoiceService(type);
    }

    private static void sendBroadcastToVoiceService(int type) {
        LogUtil.e(TAG, "语音提示类型  " + type);

        // The tracking event is recorded only while the stored "camera_times" value is 3 or less,
        // and that value is 0 when unset.
        int value = PreferenceUtil.instance().getValue(getContext(), "camera_times", 0);
        if (value <= 3) {
            BiTrackUtil.getInstance().setEvent(33554944, type);
        }

        // The service is started before the intent is sent. The last type, level and start time
        // are updated before the broadcast, so the next speakStatus call measures from this
        // moment.
        startVoiceService();
        mLastVoiceType = type;
        mLastVoicePriority = getVoicePriority(type);
        mStartVoiceTime = System.currentTimeMillis();

        Intent intent = new Intent("action_play_voice");
        intent.putExtra("SPEAK_TYPE", type);
        com.huawei.fairyapi.util.BroadcastManagerUtil.sendBroadcast(getContext(), intent);
        // Counters: three consecutive type 19 broadcasts set the vertical flag, and any other type
        // resets that streak. Type 11 sets the glass flag at once. Type 27 sets the closed-eyes
        // flag on its third broadcast since the reset, whether or not other types came between.
        if (19 == type) {
            sPhoneVerticalTimes += 1;
            if (sPhoneVerticalTimes >= 3) {
                sPhoneVertical = true;
            }
        } else {
            sPhoneVerticalTimes = 0;

            if (11 == type) {
                sGlassTimes += 1;
                if (sGlassTimes >= 1 && (!sGlass)) {
                    sGlass = true;
                }
            } else if (27 == type) {
                sCloseEyesTimes += 1;
                if (sCloseEyesTimes >= 3 && (!sCloseEyes)) {
                    sCloseEyes = true;
                }
            } else if (12 == type) {
                sFaceTimes += 1;
            } else {
                LogUtil.e(TAG, "content  " + type);
            }
        }
    }

    /**
     * Restores the throttle and counters for a new session. With the last type set to 3 and the
     * start time at 0, even a type 3 request passes the repeat check, because the elapsed time is
     * the full epoch time.
     */
    public static void resetVoiceField() {
        mLastVoicePriority = 0;
        mLastVoiceType = 3;
        mStartVoiceTime = 0L;

        sGlassTimes = 0;
        sCloseEyesTimes = 0;
        sPhoneVerticalTimes = 0;
        sFaceTimes = 0;
        sPhoneVertical = false;
        sCloseEyes = false;
        sGlass = false;
    }

    /**
     * 当前网络是否是wifi
     *
     * @return 是否是wifi
     */
    public static boolean isWifiConnected() {
        LogUtil.i(TAG, "isWifiConnected");
        boolean isWifi = false;
        NetworkInfo info;
        Object systemService = getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // True only for a connected active network of the Wi-Fi type. A missing manager or no
        // active network gives false.
        if (systemService instanceof ConnectivityManager) {
            ConnectivityManager cm = (ConnectivityManager) systemService;
            info = cm.getActiveNetworkInfo();

            if (info != null && info.isConnected()) {
                isWifi = info.getType() == ConnectivityManager.TYPE_WIFI;
            }
        }
        return isWifi;
    }

    /**
     * 当前网络是否是3G
     *
     * @return 是否是3G
     */
    public static boolean is3G() {
        boolean is3g = false;
        NetworkInfo info;
        Object systemService = getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Unlike the Wi-Fi and connectivity checks, this does not test isConnected. An active
        // network of mobile type counts even while it is connecting.
        if (systemService instanceof ConnectivityManager) {
            ConnectivityManager cm = (ConnectivityManager) systemService;
            info = cm.getActiveNetworkInfo();

            if (info != null) {
                is3g = info.getType() == ConnectivityManager.TYPE_MOBILE;
            }
        }

        return is3g;
    }

    /**
     * 当前是否有网络连接
     *
     * @return 是否有网络连接
     */
    public static boolean isNetworkConnected() {
        boolean isConnected = false;
        NetworkInfo info;
        Object systemService = getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Any active network that reports itself connected counts, whatever its type.
        if (systemService instanceof ConnectivityManager) {
            ConnectivityManager cm = (ConnectivityManager) systemService;
            info = cm.getActiveNetworkInfo();

            if (info != null && info.isConnected()) {
                isConnected = true;
            }
        }

        return isConnected;
    }

    /**
     * 获取被调用应用的版本名称
     *
     * @return 版本名称，默认值为"1.0.0.0"
     */
    public static String getAppVersionName() {
        Context context = getContext();
        if (context == null) {
            return DEFAULT_VERSION_NAME;
        }
        String packageName = context.getPackageName();
        String versionName = "1.0.0.0";

        try {
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        LogUtil.d(TAG, "getAppVersionName() version = " + versionName);
        return versionName;
    }

    /**
     * 将Bytes数长度格式化
     *
     * @param context  context
     * @param fileSize fileSize
     * @return 文件大小
     */
    public static String formatFileSize(Context context, long fileSize) {
        // The value steps up a unit for each time it exceeds 900. Example: 2,000,000 bytes gives
        // 1953.1 KB, then 1.907 MB, which is formatted as "1.91" with the MB plural. A null
        // context returns an empty string.
        if (context == null) {
            return "";
        }
        float fileSizeFloat = fileSize;
        int textId = R.plurals.IDS_hwh_size_byteShort;
        String result = "";

        if (fileSizeFloat > FILE_SIZE_CRITICAL_VALUE) {
            textId = R.plurals.IDS_device_upgrade_file_size_kb;
            fileSizeFloat /= FILE_SIZE_KILO_SYSTEM;
        }
        if (fileSizeFloat > FILE_SIZE_CRITICAL_VALUE) {
            textId = R.plurals.IDS_device_upgrade_file_size_mb;
            fileSizeFloat /= FILE_SIZE_KILO_SYSTEM;
        }
        if (fileSizeFloat > FILE_SIZE_CRITICAL_VALUE) {
            textId = R.plurals.IDS_hwh_size_gigabyteShort;
            fileSizeFloat /= FILE_SIZE_KILO_SYSTEM;
        }
        if (fileSizeFloat > FILE_SIZE_CRITICAL_VALUE) {
            textId = R.plurals.IDS_hwh_size_terabyteShort_unit;
            fileSizeFloat /= FILE_SIZE_KILO_SYSTEM;
        }
        if (fileSizeFloat > FILE_SIZE_CRITICAL_VALUE) {
            textId = R.plurals.IDS_hwh_size_petabyteShort_unit;
            fileSizeFloat /= FILE_SIZE_KILO_SYSTEM;
        }
        String fileSizeStr;
        // Every value under 100 gets two decimals, and from 100 up no decimals: 512 bytes becomes
        // "512", and 0.5 KB becomes "0.50".
        if (fileSizeFloat < 1) {
            fileSizeStr = String.format(Locale.ENGLISH, "%.2f", fileSizeFloat);
        } else if (fileSizeFloat < 10) {
            fileSizeStr = String.format(Locale.ENGLISH, "%.2f", fileSizeFloat);
        } else if (fileSizeFloat < 100) {
            fileSizeStr = String.format(Locale.ENGLISH, "%.2f", fileSizeFloat);
        } else {
            fileSizeStr = String.format(Locale.ENGLISH, "%.0f", fileSizeFloat);
        }

        // The plural quantity is the shown figure rounded, so "1.91" selects quantity 2. If the
        // resource is missing or parsing fails, the exception is logged and an empty string is
        // returned.
        try {
            result = context.getResources().
                    getQuantityString(textId,
                            Math.round(Float.parseFloat(fileSizeStr)),
                            fileSizeStr);
        } catch (Resources.NotFoundException | NumberFormatException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * 结果图存储
     *
     * @param path    路径
     * @param beginId 开始id
     * @param picType 图片类型
     * @return 结果图缓存key
     */
    public static String getResultPicCacheKey(String path, long beginId, int picType) {
        LogUtil.e(TAG, "picType  " + picType);
        // Example: path "p", beginId 7 and picType 2 give "p_7__red_result".
        return path + "_" + getPicCacheKey(beginId, picType);
    }

    /**
     * 获得图片缓存key
     *
     * @param beginId 开始id
     * @param picType 图片类型
     * @return 缓存key
     */
    public static String getPicCacheKey(long beginId, int picType) {
        String cacheKey;
        // Types 0 to 11 are keyed by beginId with a double underscore. Types 50 to 88 give fixed
        // suffixes that ignore beginId. Unlisted types, including 3, 83 and anything out of range,
        // fall back to the same key as type 0.
        switch (picType) {
            case 0:
                cacheKey = beginId + "__pore_result";
                break;
            case 1:
                cacheKey = beginId + "__blackhead_result";
                break;
            case 2:
                cacheKey = beginId + "__red_result";
                break;
            case 4:
                cacheKey = beginId + "__wrinkle_result";
                break;
            case 5:
                cacheKey = beginId + "__spot_result";
                break;
            case 6:
                cacheKey = beginId + "__Torch";
                break;
            case 7:
                cacheKey = beginId + "__Flash";
                break;
            case 8:
                cacheKey = beginId + "__nasolabial_fold_result";
                break;
            case 9:
                cacheKey = beginId + "__panda_eye_result";
                break;
            case 10:
                cacheKey = beginId + "__acne_result";
                break;
            case 11:
                cacheKey = beginId + "__eye_bags_result";
                break;
            case 50:
                cacheKey = "_pore_young";
                break;
            case 51:
                cacheKey = "_pore_old";
                break;
            case 52:
                cacheKey = "_blackhead_young";
                break;
            case 53:
                cacheKey = "_blackhead_old";
                break;
            case 54:
                cacheKey = "_red_young";
                break;
            case 55:
                cacheKey = "_red_old";
                break;
            case 56:
                cacheKey = "_wrinkle_young";
                break;
            case 57:
                cacheKey = "_wrinkle_old";
                break;
            case 58:
                cacheKey = "_spot_young";
                break;
            case 59:
                cacheKey = "_spot_old";
                break;
            case 60:
                cacheKey = "_nasolabial_young";
                break;
            case 61:
                cacheKey = "_nasolabial_old";
                break;
            case 62:
                cacheKey = "_panda_eye_young";
                break;
            case 63:
                cacheKey = "_panda_eye_old";
                break;
            case 64:
                cacheKey = "_acne_young";
                break;
            case 65:
                cacheKey = "_acne_old";
                break;
            case 80:
                cacheKey = "_pore_now";
                break;
            case 81:
                cacheKey = "_blackhead_now";
                break;
            case 82:
                cacheKey = "_red_now";
                break;
            case 84:
                cacheKey = "_wrinkle_now";
                break;
            case 85:
                cacheKey = "_spot_now";
                break;
            case 86:
                cacheKey = "_nasolabial_now";
                break;
            case 87:
                cacheKey = "_pic_panda_eye_now";
                break;
            case 88:
                cacheKey = "_acne_now";
                break;
            default:
                cacheKey = beginId + "__pore_result";
                break;
        }
        return cacheKey;
    }

    // 获取拍照结束时间
    public static long getPhotoTakenTime() {
        return photoTakenTime;
    }

    public static void setPhotoTakenTime(long photoTakenTime) {
        CommonUtil.photoTakenTime = photoTakenTime;
    }

    /**
     * 存储当前用户对应的subid
     *
     * @param subid subid
     *
     */
    public static void setSubUserId(String subid) {
        // Stored under "user_subid" in the preferences file PreferenceUtil manages.
        PreferenceUtil.instance().putValue(getContext(), "user_subid", subid);
    }

    /**
     * 为建议加上小标题项目
     *
     * @param context   context
     * @param content   建议
     * @param from      type
     * @return 格式化的建议
     */
    public static CharSequence formatSumAdvice(Context context, String content,
                                               String from) {
        LogUtil.i(TAG, "formatSumAdvice: advice = " + content);
        // The 【 and 】 positions are found in the original text, but the spans are placed on the
        // text with both brackets removed. Each span index therefore has to be shifted back by the
        // brackets that came before it.
        List<Integer> titleStartIndex = getBeginAndEndCharIndex(content, "【");
        List<Integer> titleEndIndex = getBeginAndEndCharIndex(content, "】");
        String inputString = content.replace("【", "").replace("】", "");
        SpannableString sumAdvice = new SpannableString(inputString);

        if (titleStartIndex == null || titleEndIndex == null) {
            return sumAdvice;
        }
        int size = titleStartIndex.size();
        // An unequal count of opening and closing brackets returns the error string instead of the
        // advice.
        if (size != titleEndIndex.size()) {
            return new SpannableString(getContext().getString(R.string.get_suggest_error));
        }

        // Title i starts 2i characters earlier after removal, and its exclusive end is its 】 index
        // + 1 - 2(i+1). Example: "【A】x【B】" has starts 0 and 4 and ends 2 and 6. The text becomes
        // "AxB", title 0 spans 0 to 1 ("A"), and title 1 spans 4-2=2 to 6+1-4=3 ("B").
        for (int i = 0; i < size; i++) {
            // Only "item_page" and "sum_page" add styling. Any other value returns the plain text
            // without brackets, and a null from throws here.
            if (from.equals("item_page")) {
                sumAdvice.setSpan(
                        new TextAppearanceSpan(getContext(), R.style.advice_subtitle_style_2),
                        titleStartIndex.get(i) - i * 2,
                        titleEndIndex.get(i) + 1 - (i + 1) * 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (from.equals("sum_page")) {
                // The sum page adds a BakeClickableSpan built from the same subtitle text on top
                // of the style.
                sumAdvice.setSpan(
                        new TextAppearanceSpan(getContext(), R.style.advice_subtitle_style_3),
                        titleStartIndex.get(i) - i * 2,
                        titleEndIndex.get(i) + 1 - (i + 1) * 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (inputString != null) {
                    String subTitle = inputString.substring(titleStartIndex.get(i) - i * 2,
                            titleEndIndex.get(i) + 1 - (i + 1) * 2);
                    LogUtil.i(TAG, "getFormatAdvice: content = " + subTitle);
                    sumAdvice.setSpan(new BakeClickableSpan(subTitle, context),
                            titleStartIndex.get(i) - i * 2,
                            titleEndIndex.get(i) + 1 - (i + 1) * 2,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                LogUtil.e(TAG, "type  " + from);
            }
        }
        return sumAdvice;
    }

    /**
     * Collects every index of specialChar from left to right, restarting each search one past the
     * last hit. Empty text or an empty marker, and text without the marker, all return an empty
     * list rather than null.
     */
    private static List<Integer> getBeginAndEndCharIndex(String inputString, String specialChar) {
        if (TextUtils.isEmpty(inputString) || TextUtils.isEmpty(specialChar)) {
            return new ArrayList<>();
        }
        List<Integer> indexList = new ArrayList<>(DEFAULT_CAPACITY);
        if (inputString.contains(specialChar)) {
            int index = inputString.indexOf(specialChar);
            while (-1 != index) {
                LogUtil.e(TAG, "getSpecialCharIndex index = " + index);
                indexList.add(index);
                index = inputString.indexOf(specialChar, ++index);
            }
        }
        return indexList;
    }


    /**
     * 为建议加上小标题项目
     *
     * @param content  建议
     * @param context  context
     * @return 格式化的建议
     */
    public static SpannableString getFormatAdvice(String content, Context context) {
        LogUtil.i(TAG, "getFormatAdvice: advice = " + content);
        // The @ positions are computed on text that has brackets stripped and the @ markers
        // rewritten. That is the same final text inputString holds, so both sets of spans address
        // one string.
        List<Integer> index = getTitleSpecialCharIndex(content, "@");
        String outputAdvice = getRemovedTitleSpecialCharAdvice(content, "@");
        LogUtil.e(TAG, "getFormatAdvice: outputAdvice = " + outputAdvice);
        List<Integer> titleStartIndex = getBeginAndEndCharIndex(outputAdvice, "【");
        List<Integer> titleEndIndex = getBeginAndEndCharIndex(outputAdvice, "】");
        String inputString;
        if (outputAdvice != null) {
            inputString = outputAdvice.replace("【", "").replace("】", "");
        } else {
            inputString = "";
        }
        SpannableString sumAdvice = new SpannableString(inputString);

        if (index != null) {
            // @ markers must come in open/close pairs; an odd count returns the error string.
            if (index.size() % 2 != 0) {
                return new SpannableString(getContext().getString(R.string.get_suggest_error));
            }
            // Each pair styles the subtitle from the opening position to the closing one. An icon
            // span covers the two characters just before the start, which are the inserted title
            // text.
            for (int i = 0; i < index.size(); i += 2) {
                sumAdvice.setSpan(
                        new TextAppearanceSpan(getContext(), R.style.advice_subtitle_text_style),
                        index.get(i), index.get(i + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                // The icon is drawn at fixed 48 by 48 pixel bounds whatever the screen density.
                Drawable drawable = getContext().getResources().getDrawable(R.mipmap.item_advice_sub_title);
                int width = 48;
                int height = 48;
                drawable.setBounds(0, 0, width, height);
                sumAdvice.setSpan(new MyImageSpan(drawable),
                        index.get(i) - 2,
                        index.get(i), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        // Bracketed titles are then styled and made clickable with the same index shift as the sum
        // page branch of formatSumAdvice.
        if (titleStartIndex != null && titleEndIndex != null) {
            int size = titleStartIndex.size();
            if (size != titleEndIndex.size()) {
                return new SpannableString(getContext().getString(R.string.get_suggest_error));
            }
            for (int i = 0; i < size; i++) {
                sumAdvice.setSpan(
                        new TextAppearanceSpan(getContext(), R.style.advice_subtitle_style_3),
                        titleStartIndex.get(i) - i * 2,
                        titleEndIndex.get(i) + 1 - (i + 1) * 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (inputString != null) {
                    String subTitle = inputString.substring(titleStartIndex.get(i) - i * 2,
                            titleEndIndex.get(i) + 1 - (i + 1) * 2);
                    LogUtil.i(TAG, "getFormatAdvice: content = " + subTitle);
                    sumAdvice.setSpan(new BakeClickableSpan(subTitle, context),
                            titleStartIndex.get(i) - i * 2,
                            titleEndIndex.get(i) + 1 - (i + 1) * 2,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return sumAdvice;
    }

    private static String getRemovedTitleSpecialCharAdvice(String inputString, String specialChar) {
        if (TextUtils.isEmpty(inputString) || TextUtils.isEmpty(specialChar)) {
            return null;
        }
        int count = 0;
        String outputString = inputString;
        int index = 0;
        // Each search resumes at the point just rewritten, so the inserted text is scanned again;
        // it must not contain the marker. count also rises on the final failed search, which does
        // no harm because the loop then ends.
        while (-1 != index) {
            count++;
            index = outputString.indexOf(specialChar, index);
            if (-1 != index) {
                String leftString = outputString.substring(0, index);
                String rightString = outputString.substring(index + 1);
                if (count % 2 != 0) {
                    if (count == 1) {
                        outputString = leftString + getContext().getString(R.string.title_str)
                                + rightString;
                    } else {
                        outputString = leftString + System.lineSeparator()
                                + getContext().getString(R.string.title_str)
                                + rightString;
                    }
                } else {
                    outputString = leftString + rightString;
                }
            }
        }
        return outputString;
    }

    /**
     * Repeats the same rewrite as getRemovedTitleSpecialCharAdvice on bracket-stripped text and
     * records one position per marker. Opening markers record where the subtitle begins after the
     * inserted text, and closing markers record the subtitle's exclusive end.
     */
    private static List<Integer> getTitleSpecialCharIndex(String inputString,
                                                          String specialChar) {
        if (TextUtils.isEmpty(inputString) || TextUtils.isEmpty(specialChar)) {
            return new ArrayList<>();
        }
        String outputString = inputString.replace("【", "").replace("】", "");
        List<Integer> indexList = new ArrayList<>(DEFAULT_CAPACITY);
        int count = 0;
        int index = 0;
        while (-1 != index) {
            count++;
            index = outputString.indexOf(specialChar, index);
            if (-1 != index) {
                String leftString = outputString.substring(0, index);
                String rightString = outputString.substring(index + 1);
                if (count % 2 != 0) {
                    if (count == 1) {
                        // The shifts of 2 and 3 step past the inserted text. The recorded start
                        // lines up only while the title string is two characters long and the line
                        // separator one character.
                        index += 2;
                        outputString = leftString + getContext().getString(R.string.title_str)
                                + rightString;
                    } else {
                        index += 3;
                        outputString = leftString + System.lineSeparator()
                                + getContext().getString(R.string.title_str)
                                + rightString;
                    }
                } else {
                    outputString = leftString + rightString;
                }
                // A closing marker's raw index is recorded, because once it is deleted the
                // following text starts there. The next search then continues from that same spot.
                indexList.add(index);
            }
        }
        return indexList;
    }

    /**
     * 获取标题对应的序号
     *
     * @param text  text
     * @return Integer
     */
    public static int getCount(String text) {
        int ret;
        // Matches the text against sixteen localized title strings and returns that title's
        // number, 1 to 16, or 0 when none match. Each comparison reads the resource again, and a
        // null text throws.
        if (text.equals(getContext().getResources().getString(R.string.bake_title_01))) {
            ret = 1;
        } else if (text.equals(getContext().getResources().getString(R.string.bake_title_02))) {
            ret = 2;
        } else if (text.equals(getContext().getResources().getString(R.string.bake_title_03))) {
            ret = 3;
        } else if (text.equals(getContext().getResources().getString(R.string.bake_title_04))) {
            ret = 4;
        } else if (text.equals(getContext().getResources().getString(R.string.bake_title_05))) {
            ret = 5;
        } else if (text.equals(getContext().getResources().getString(R.string.bake_title_06))) {
            ret = 6;
        } else if (text.equals(getContext().getResources().getString(R.string.bake_title_07))) {
            ret = 7;
        } else if (text.equals(getContext().getResources().getString(R.string.bake_title_08))) {
            ret = 8;
        } else if (text.equals(getContext().getResources().getString(R.string.bake_title_09))) {
            ret = 9;
        } else if (text.equals(getContext().getResources().getString(R.string.bake_title_10))) {
            ret = 10;
        } else if (text.equals(getContext().getResources().getString(R.string.bake_title_11))) {
            ret = 11;
        } else if (text.equals(getContext().getResources().getString(R.string.bake_title_12))) {
            ret = 12;
        } else if (text.equals(getContext().getResources().getString(R.string.bake_title_13))) {
            ret = 13;
        } else if (text.equals(getContext().getResources().getString(R.string.bake_title_14))) {
            ret = 14;
        } else if (text.equals(getContext().getResources().getString(R.string.bake_title_15))) {
            ret = 15;
        } else if (text.equals(getContext().getResources().getString(R.string.bake_title_16))) {
            ret = 16;
        } else {
            LogUtil.e(TAG, "content  " + text);
            ret = 0;
        }

        return ret;
    }

    /**
     * 获取每一项等级
     *
     * @param type  类型
     * @param value 评分
     * @return 等级
     */
    public static int getGrade(int type, int value) {
        int grade;
        // Types 1 to 6, 15, 31, 21 and 22 use the three-level score scale. Types 7 and 8 and any
        // unlisted type always give 1. Type 13 passes the value through unchanged. Types 9 to 12
        // and 23 use their own range tables below.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 15:
            case 31:
                grade = getLevelByScore(value);
                break;
            case 7:
            case 8:
                grade = 1;
                break;
            case 9:
                grade = getUvGrade(value);
                break;
            case 10:
                grade = getTempGrade(value);
                break;
            case 11:
                grade = getHumidityGrade(value);
                break;
            case 12:
                grade = getAqGrade(value);
                break;
            case 13:
                grade = value;
                break;
            case 21:
            case 22:
                grade = getLevelByScore(value);
                break;
            case 23:
                grade = getAcneGrade(value);
                break;
            default:
                grade = 1;
                break;
        }
        return grade;
    }

    private static int getAcneGrade(int value) {
        int grade;
        // Scores of 90 and up give 1, 80 to 89 give 2, 70 to 79 give 3, and anything lower gives
        // 4.
        if (value >= 90) {
            grade = 1;
        } else if (value >= 80) {
            grade = 2;
        } else if (value >= 70) {
            grade = 3;
        } else {
            grade = 4;
        }
        return grade;
    }

    private static int getUvGrade(int value) {
        int grade;
        // Ranges are 0–2, 3–4, 5–6, 7–9 and 10 and up, giving 1 to 5; a negative value gives 0.
        if (value >= 0 && value <= 2) {
            grade = 1;
        } else if (value > 2 && value <= 4) {
            grade = 2;
        } else if (value > 4 && value <= 6) {
            grade = 3;
        } else if (value > 6 && value <= 9) {
            grade = 4;
        } else if (value > 9) {
            grade = 5;
        } else {
            LogUtil.e(TAG, "value  " + value);
            grade = 0;
        }

        return grade;
    }

    private static int getAqGrade(int value) {
        int grade;
        // Upper limits 50, 100, 150, 200 and 300 give grades 1 to 5, and above 300 gives 6. For
        // example 120 gives 3.
        if (value >= 0 && value <= 50) {
            grade = 1;
        } else if (value <= 100) {
            grade = 2;
        } else if (value <= 150) {
            grade = 3;
        } else if (value <= 200) {
            grade = 4;
        } else if (value <= 300) {
            grade = 5;
        } else {
            grade = 6;
        }

        return grade;
    }

    private static int getHumidityGrade(int value) {
        int grade;
        // Up to 30 gives 1, 31 to 70 gives 2, and above 70 gives 3.
        if (value <= 30) {
            grade = 1;
        } else if (value <= 70) {
            grade = 2;
        } else {
            grade = 3;
        }
        return grade;
    }

    public static int getLevelByScore(int score) {
        // Scores of 90 and up give 1, 70 to 89 give 2, and below 70 gives 3.
        if (score >= 90) {
            return 1;
        } else if (score >= 70) {
            return 2;
        } else {
            return 3;
        }
    }

    private static int getTempGrade(int value) {
        int grade;
        // Each upper limit, from -5 through 35, moves the grade up by one. For example 20 falls at
        // or below 25 and gives 5, and anything above 35 gives 8.
        if (value <= -5) {
            grade = 1;
        } else if (value <= 0) {
            grade = 2;
        } else if (value <= 5) {
            grade = 3;
        } else if (value <= 15) {
            grade = 4;
        } else if (value <= 25) {
            grade = 5;
        } else if (value <= 30) {
            grade = 6;
        } else if (value <= 35) {
            grade = 7;
        } else {
            grade = 8;
        }
        return grade;
    }

    /**
     * 按值升序排序
     *
     * @param map 排序
     * @return SortMap
     */
    public static Map<String, Integer> sortMapByValues(Map<String, Integer> map) {
        Set<Map.Entry<String, Integer>> entrySet = map.entrySet();
        // Log before sort, format: key - value
        LogUtil.i(TAG, "Values and Keys before sorting");
        for (Map.Entry<String, Integer> entry : entrySet) {
            LogUtil.i(TAG,
                    "sortMapByValues: = " + entry.getKey() + " - " + entry.getValue());
        }


        // Collections.sort is stable, so entries with equal values keep the input map's iteration
        // order. A null value throws in compareTo.
        List<Map.Entry<String, Integer>> list = new LinkedList<>(entrySet);
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {

            @Override
            public int compare(Map.Entry<String, Integer> m1, Map.Entry<String, Integer> m2) {
                return m1.getValue().compareTo(m2.getValue());
            }
        });

        // A LinkedHashMap keeps the ascending order for callers. The input map is only read, never
        // changed.
        Map<String, Integer> sortedMap = new LinkedHashMap<>(DEFAULT_CAPACITY);
        for (Map.Entry<String, Integer> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        // Log after sort
        LogUtil.i(TAG, "Values and Keys after sorting ");
        Set<Map.Entry<String, Integer>> set = sortedMap.entrySet();
        for (Map.Entry<String, Integer> entry : set) {
            LogUtil.i(TAG,
                    "sortMapByValues: = " + entry.getKey() + " - " + entry.getValue());
        }
        return sortedMap;
    }

    /**
     * 是否是麒麟970的机型
     *
     * @return boolean
     */
    public static boolean has970Device() {
        // Matching is left to AiUtil.hasSelectDevice, here with a list of three-letter prefixes
        // and an empty full-name list. The device checks below differ only in the lists they pass.
        String[] hardWares = {"EML", "PAT", "YAS", "CLT", "ALP", "COL", "BKL", "COR", "PAR",
                "BLA", "NEO", "VCE", "RVL", "FTY", "SPR"};
        return AiUtil.hasSelectDevice(hardWares, new String[]{});
    }

    /**
     * 是否是麒麟980的机型
     *
     * @return boolean
     */
    public static boolean has980Device() {
        // This check passes both a prefix list and a list of full model names.
        String[] hardWares = {"ELE", "VOG", "HMA", "LYA", "EVR", "TNY", "PCT", "SUE", "WIS"};
        String[] deviceNames = {"SEA-AL10", "SEA-TL10", "RVE-AL10", "RVE-TL10", "YAL-TL10",
                "RNY-TL10", "YAL-AL10", "RNY-AL10", "YAL-TL00", "RNY-TL00", "YAL-AL00",
                "RNY-AL00"};
        return AiUtil.hasSelectDevice(hardWares, deviceNames);
    }

    /**
     * 是否是990的麒麟机型
     *
     * @return boolean
     */
    public static boolean has990Device() {
        String[] hardWares = {"WIN", "WLZ", "AMZ", "TAS", "NLE", "LIO", "ORE", "OXF",
                "OXF", "OXP", "CDY", "HUS", "BMH", "HNB", "EBG", "FIN", "ANA", "FRO",
                "NEY", "ELS", "OCE", "RAI", "NOH", "LAN", "NOP", "KUL"};
        return AiUtil.hasSelectDevice(hardWares, new String[]{});
    }

    /**
     * 是否是810的麒麟机型
     *
     * @return boolean
     */
    public static boolean has810Device() {
        String[] hardWares = {"SPN", "CEE", "JEF", "NNJ", "JER", "NNR", "JNY", "RIS", "TEL"};
        String[] deviceNames = {"YAL-TL50", "RNY-TL50", "YAL-AL50", "RNY-AL50", "SEA-AL00",
                "SEA-TL00", "RVE-AL00", "RVE-TL00"};
        return AiUtil.hasSelectDevice(hardWares, deviceNames);
    }

    public static boolean hasYaleCertifical() {
        // Only full model names are passed here, with an empty prefix list.
        String[] deviceNames = {"YAL-AL00", "RNY-AL00", "YAL-TL00", "RNY-TL00", "YAL-AL10",
                "RNY-AL10", "YAL-TL10", "RNY-TL10"};
        return AiUtil.hasSelectDevice(new String[0], deviceNames);
    }


    /**
     * 是否为指定的机型
     *
     * @return boolean
     */
    public static boolean hasGift() {
        return AiUtil.hasSelectDevice(new String[]{"WIN", "WLZ"}, new String[]{});
    }

    /**
     * 是否是4tl的机型
     *
     * @return boolean
     */
    public static boolean isNova4Tl() {
        // True only when the device name starts with "VCE" and the last element of the stored
        // picture sizes is under 6000 pixels wide. It relies on the device name having at least
        // three characters and on setPictureSizes having stored a non-empty set.
        String hardwareName = AiUtil.getDeviceName().substring(0, 3);
        return hardwareName.equals("VCE") && CommonUtil.getPictureSizes().last().getWidth() < 6000;
    }

    /**
     * 获取图片尺寸
     *
     * @return 图片尺寸集合
     */
    public static SortedSet<Size> getPictureSizes() {
        // Returns the stored set as is; it is null until setPictureSizes runs.
        return pictureSizes;
    }

    /**
     * 设置图片尺寸
     *
     * @param pictureSizes pictureSizes
     */
    public static void setPictureSizes(SortedSet<Size> pictureSizes) {
        CommonUtil.pictureSizes = pictureSizes;
    }

    // 返回手机类型
    public static int getPhoneType() {
        // 将机型分离出前三位
        String hardWare = AiUtil.getDeviceName();
        // The first three characters of the device name choose a type from 1 to 9, and any prefix
        // not listed gives 0. Names shorter than three characters throw here.
        String criterionFlag = hardWare.substring(0, 3);

        int phoneType;
        switch (criterionFlag) {
            case "VCE":
                phoneType = 5;
                break;
            case "ELE":
            case "VOG":
                phoneType = 8;
                break;
            case "HMA":
            case "LYA":
            case "SUE":
            case "EVR":
                phoneType = 3;
                break;
            case "TNY":
            case "WIS":
                phoneType = 4;
                break;
            case "EML":
            case "PAT":
            case "CLT":
            case "YAS":
                phoneType = 1;
                break;
            case "SPR":
            case "PAR":
                phoneType = 2;
                break;
            case "PCT":
                phoneType = 6;
                break;
            case "RNY":
            case "YAL":
                phoneType = 7;
                break;
            case "RVE":
            case "SEA":
                phoneType = 9;
                break;
            default:
                phoneType = 0;
                break;
        }

        return phoneType;
    }

    /**
     * 当前版本名称是否低于新版本名称
     *
     * @param current    current
     * @param newVersion newVersion
     * @return boolean
     */
    public static boolean isNewerVersion(String current, String newVersion) {
        if (null == current || null == newVersion) {
            LogUtil.e(TAG, "isNewerVersion() input parameter is null");
            return false;
        }
        String currentVersion = current;
        if (current.toUpperCase(Locale.ENGLISH).startsWith("V")) {
            // remove prefix, we only need number part now
            currentVersion = current.substring(1);
        }
        String newVer = newVersion;
        if (newVersion.toUpperCase(Locale.ENGLISH).startsWith("V")) {
            newVer = newVersion.substring(1);
        }
        String[] currentVersionDigitSplit = currentVersion.split("\\.");
        String[] newVersionDigitSplit = newVer.split("\\.");
        // Any other part count, like a parse failure further on, is logged and treated as not
        // newer.
        if (currentVersionDigitSplit.length != 4 || newVersionDigitSplit.length != 4) {
            LogUtil.e(TAG, "isNewerVersion() version format error: current: "
                    + currentVersion + ", new version: " + newVer);
            return false;
        }
        try {
            for (int i = 0; i < 4; i++) {
                int currentVersionDigit = Integer.parseInt(currentVersionDigitSplit[i]);
                int newVersionDigit = Integer.parseInt(newVersionDigitSplit[i]);
                if (newVersionDigit > currentVersionDigit) {
                    return true;
                } else if (newVersionDigit < currentVersionDigit) {
                    return false;
                }
                LogUtil.e(TAG, "newVersionDigit  " + newVersionDigit);
            }
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }

        // Equal versions are not newer.
        return false;
    }

    // 申请语音服务
    private static void startVoiceService() {
        VoiceEngService.startVoiceService(getContext());
    }

    // 获取网络状态
    public static int getNetworkStatus() {
        int netWork;
        // Gives 1 for connected Wi-Fi, 2 for an active mobile network, and 3 otherwise. Wi-Fi is
        // checked first, so it wins whenever both tests could pass.
        if (isWifiConnected()) {
            netWork = 1;
        } else if (is3G()) {
            netWork = 2;
        } else {
            netWork = 3;
        }

        return netWork;
    }

    /**
     * 获取模型文件路径
     *
     * @return 模型文件路径
     */
    public static String getNativeLibraryDir(String fileName) {
        ApplicationInfo applicationInfo = AiApplication.getContext()
                .getApplicationInfo();
        // The two strings are joined directly with no separator, so fileName must start with "/".
        return applicationInfo.nativeLibraryDir + fileName;
    }

    public static boolean isRoot() {
        // Only checks whether an su binary exists at either of these two fixed system paths.
        return new File("/system/bin/su").exists()
                || new File("/system/xbin/su").exists();
    }

    /**
     * 检查连接是否有效
     *
     * @param url      url
     * @param callBack callBack
     */
    public static void loadUrl(String url, LoadUrlCallBack callBack) {
        // Each path calls callBack.isLoad exactly once and synchronously, so callBack must be
        // non-null. Checks run in order: empty is rejected, then an asset URL, the app's own allow
        // list, the regex rules and the prefix rules each accept. Only the last check's result can
        // be a rejection.
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "checkurl: isEmpty false");
            callBack.isLoad(false, url);
            return;
        }
        // 如果资源路径是asset路径
        if (URLUtil.isAssetUrl(url)) {
            LogUtil.e(TAG, "checkurl: isAssetUrl true");
            callBack.isLoad(true, url);
            return;
        }
        // 自有白名单的判断
        if (ConstWhiteList.getInstance().isWhite(url)) {
            LogUtil.e(TAG, "checkurl: isWhite true");
            callBack.isLoad(true, url);
            return;
        }
        // 正则判断
        if (WhiteUrlUtil.getInstance().checkRegulars(url)) {
            LogUtil.e(TAG, "checkurl: checkRegulars true");
            callBack.isLoad(true, url);
            return;
        }
        // 起始符判断
        if (WhiteUrlUtil.getInstance().checkStart(url)) {
            LogUtil.e(TAG, "checkurl: checkStart true");
            callBack.isLoad(true, url);
        } else {
            LogUtil.e(TAG, "checkurl: checkStart false");
            callBack.isLoad(false, url);
        }
    }

    /***
     * 得到手机power electricity.
     *
     * @param context the context
     * @return the electricity
     */
    @SuppressLint("ObsoleteSdkInt")
    private static int getElectricity(Context context) {
        int electricity = 0;
        // From API 21 on, the capacity property is read directly as a percentage. When the system
        // service is missing, the result stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Object systemService = context.
                    getSystemService(Context.BATTERY_SERVICE);
            if (systemService instanceof BatteryManager) {
                BatteryManager mBatteryManager = (BatteryManager) systemService;
                electricity = mBatteryManager.
                        getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
        } else {
            // API level 21之前的方式,以广播的方式获取电池电量
            ContextWrapper contextWrapper = new ContextWrapper(context);
            // Registering a null receiver for the battery-changed action returns the last sticky
            // intent, from which the percentage is level * 100 / scale.
            Intent intent = contextWrapper.
                    registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // Calculation of battery level regulation
            electricity = level * 100 / scale;
        }
        return electricity;
    }

    /**
     * 是否有足够的电量显示提示对话框
     *
     * @param activity FragmentActivity
     * @return boolean  是否有电
     */
    public static boolean showNoElecTip(FragmentActivity activity) {
        // Returns true when the dialog was shown, meaning the battery is below 10 percent, not
        // when power is sufficient.
        if (!hasElectricity(getElectricity(activity), 10)) {
            NoElectricityDialog.newInstance().show(activity.getSupportFragmentManager(),
                    "noElectricityDialog");
            return true;
        }
        return false;
    }

    private static boolean hasElectricity(int electricity, int thresholdValue) {
        // The limit is inclusive, so exactly 10 percent counts as enough.
        return electricity >= thresholdValue;
    }

    /**
     * 是否有足够的电量显示提示对话框
     *
     * @param activity appCompatActivity
     * @return boolean  是否有电
     */
    public static boolean showNoElecTip(AppCompatActivity activity) {
        // Same check as the FragmentActivity overload, for callers holding an AppCompatActivity.
        if (!hasElectricity(getElectricity(activity), 10)) {
            NoElectricityDialog.newInstance().show(activity.getSupportFragmentManager(),
                    "noElectricityDialog");
            return true;
        }
        return false;
    }

    /**
     * 获取年龄
     *
     * @param noFormatString 年月日 前后端接口 只要传输年龄就可以
     * @return 年龄
     */
    public static int getAge(String noFormatString) {
        // Subtracts only years: "1990年5月" gives the current year minus 1990. Text without 年, or a
        // non-numeric year, gives year 0, so the result is the current year itself.
        return getCurrentYear() - getYear(noFormatString);
    }

    /**
     * 获取当前年份
     *
     * @return 当前年份
     */
    private static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    private static int getYear(String noFormatString) {
        // Only the characters before the first 年 are parsed, and a null argument throws.
        if (noFormatString.contains("年")) {
            noFormatString = noFormatString.substring(0, noFormatString.indexOf("年"));
            try {
                return Integer.parseInt(noFormatString);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public static Context getContext() {
        // Every preference, resource and system-service lookup in this class goes through this
        // application context.
        return AiApplication.getContext();
    }

    public static int getAnalysisProgress() {
        return analysisProgress;
    }

    public static void setAnalysisProgress(int analysisProgress) {
        CommonUtil.analysisProgress = analysisProgress;
    }

    public static int getAnalysisState() {
        return analysisState;
    }

    public static void setAnalysisState(int analysisState) {
        CommonUtil.analysisState = analysisState;
    }

    public static int getWidthPixels() {
        return widthPixels;
    }

    public static void setWidthPixels(int widthPixels) {
        CommonUtil.widthPixels = widthPixels;
    }

    public static int getHeightPixels() {
        return heightPixels;
    }

    public static void setHeightPixels(int heightPixels) {
        CommonUtil.heightPixels = heightPixels;
    }

    /**
     * 是否同意了隐私声明
     *
     * @param agree 同意/不同意
     */
    public static void agreePrivacyStatement(boolean agree) {
        // Stored as 1 or 0 rather than as a boolean.
        PreferenceUtil.instance().putValue(getContext(), "is_agree_privacy_statement",
                agree ? 1 : 0);
    }

    /**
     * 是否同意同步测试记录
     *
     * @param agree 是否同意
     */
    public static void agreeSynchronizeTestRecord(boolean agree) {
        // Agreement to sync test records is kept by TestSkinHistoryFacade, while the agreement to
        // sync usage data is written directly to preferences below.
        TestSkinHistoryFacade.getInstance().agreeSynchronizeTestRecord(agree);
    }

    /**
     * 设置同意同步大数据
     * @param agree agree
     */
    public static void agreeSynBiData(boolean agree) {
        PreferenceUtil.instance().putValue(getContext(),
                "agree_synchronize_bi_data", agree ? 1 : 0);
    }

    /**
     * 是否同意同步测试记录
     *
     * @return boolean  是否取得同意同步测试记录许可
     */
    public static boolean isAgreeSynchronizeTestRecord() {
        return TestSkinHistoryFacade.getInstance().isAgreeSynchronizeTestRecord();
    }

    /**
     * 是否同意同步大数据
     *
     * @return boolean  是否取得同意同步大数据许可
     */
    public static boolean isAgreeSynSynBiData() {
        return TestSkinHistoryFacade.getInstance().isAgreeSynSynBiData();
    }

    /**
     * 获取当前用户的userid
     *
     * @return 当前用户ID
     */
    public static String getCurrentUserIdFromSp() {
        // Returns the literal "user_id" when no id is stored. isUserHadLogin treats that value as
        // logged out.
        return PreferenceUtil.instance().getValue(getContext(), "user_id", "user_id");
    }

    /**
     * 用户是否已登录
     * @return 用户是否登录
     */
    public static boolean isUserHadLogin() {
        final String defaultUserId = PreferenceUtil.instance().
                getValue(getContext(), "user_id", "user_id");
        // Logged in means a stored id that is anything other than the "user_id" placeholder.
        return !"user_id"
                .equals(defaultUserId);
    }

    /**
     * 获取当前用户的性别
     *
     * @return int 当前用户性别
     */
    public static int getUserSexFromSp() {
        // Returns 0 when no sex has been stored.
        return PreferenceUtil.instance().getValue(getContext(),
                "user_sex", 0);
    }


    public static void initLastClickTime() {
        // Clearing the last click time lets the next click through immediately.
        lastClickTime = 0;
    }

    /**
     * 是否快速点击
     *
     * @return boolean  是否快速点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click within 1000 ms of the last accepted one is reported as fast and does not update
        // lastClickTime. Taps at 0, 600 and 1100 ms are therefore accepted, rejected and accepted.
        if (timeD < 1000L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 生成补光灯开和前置分区展示标志位
     *
     * @param mapForehead   mapForehead
     * @param mapForeheadPw mapForeheadPw
     * @param mapChin       mapChin
     * @param mapTemple     mapTemple
     * @param mapPandaEyePw mapPandaEyePw
     *
     * @return 最终整数
     */
    public static int generateFrontAddition(int mapForehead, int mapForeheadPw, int mapChin,
                                            int mapTemple, int mapPandaEyePw) {
        // Uses bits 9 to 13, the same positions as the first bits of analysisResultAddition but
        // clear of generateAddition's bits 0 to 8. Example: mapForehead 1 and mapTemple 1 give 512
        // | 4096 = 4608.
        return (mapForehead) << 9
                | (mapForeheadPw) << 10
                | (mapChin) << 11
                | (mapTemple) << 12
                | (mapPandaEyePw) << 13;
    }

    /**
     * Fixed interval in milliseconds for each prompt type. speakStatus adds 1000 ms to it when
     * deciding whether the next prompt may follow.
     */
    public static long getVoiceIntervalTime(int voiceType) {
        long time;
        switch (voiceType) {
            case 1:
            case 12:
                return 2167L;
            case 2:
                return 1018L;
            case 3:
                return 966L;
            case 4:
                return 4179L;
            case 5:
                return 2349L;
            case 7:
                return 2022L;
            case 8:
                return 1279L;
            case 9:
                return 3605L;
            case 11:
                return 1358L;
            case 13:
                return 1697L;
            case 14:
                return 1645L;
            case 15:
                return 1429L;
            case 16:
                return 1578L;
            case 17:
            case 18:
                // Types 17 and 18 use only 10 ms, so the window after them is little more than the
                // extra 1000 ms.
                return 10L;
            case 19:
            case 23:
            case 24:
                return 1880L;
            case 20:
            case 21:
                return 1436L;
            case 22:
                return 1462L;
            case 25:
                return 2317L;
            case 26:
            case 27:
                return 1175L;
            case 28:
                return 749L;
            default:
                // An unlisted type gets 0, which leaves just the 1000 ms margin as its throttle
                // window.
                time = 0L;
                break;
        }
        return time;
    }
}
