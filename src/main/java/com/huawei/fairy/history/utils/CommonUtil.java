/*
 * Static helpers for the history module. They build string cache keys for result pictures from a
 * timestamp and one of the picture-type codes in Constant. They also read facts about the
 * environment: the current process name, a dialog width, the network state, and whether the locale
 * language is Chinese. The process and network checks take their Context from
 * TestSkinHistoryFacade.getInstance() through getContext, so they rely on that facade already
 * holding a context. The width and locale helpers use the Context the caller passes in.
 */
package com.huawei.fairy.history.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.fairy.history.TestSkinHistoryFacade;

import java.util.Iterator;
import java.util.List;

/**
 * Every member is static, so the public constructor is never needed to use the helpers.
 */
public class CommonUtil {
    public CommonUtil() {

    }

    /**
     * 获取照片的Key
     *
     * @param type 照片类型
     * @return key值
     */
    public static String getResultPicCacheKey(final String histID, final long currTime, final int type) {
        // Puts the history ID and one more underscore in front of the picture key; e.g. histID
        // "h1", currTime 123 and TYPE_PORES_RESULT_PIC give "h1_123__pore_result".
        return histID + "_" + getPicCacheKey(currTime, type);
    }

    public static String getPicCacheKey(long currTime, int type) {
        String key;
        // Most branches join the time and the suffix with "_", and every PIC_ suffix already
        // starts with "_", so those keys carry a double underscore: 123 with TYPE_FLASH_PIC gives
        // "123__Flash". The four young/old branches skip the extra "_", so 123 with
        // TYPE_SPOT_YOUNG_PIC gives "123_spot_young". Changing a branch changes every key produced
        // for that type.
        switch (type) {
            case Constant.TYPE_PORES_RESULT_PIC:
                key = String.valueOf(currTime) + "_" + Constant.PIC_PORES_RESULT;
                break;
            case Constant.TYPE_BLACKHEAD_RESULT_PIC:
                key = String.valueOf(currTime) + "_" + Constant.PIC_BLACKHEAD_RESULT;
                break;
            case Constant.TYPE_RED_RESULT_PIC:
                key = String.valueOf(currTime) + "_" + Constant.PIC_RED_RESULT;
                break;
            case Constant.TYPE_WRINKLE_RESULT_PIC:
                key = String.valueOf(currTime) + "_" + Constant.PIC_WRINKLE_RESULT;
                break;
            case Constant.TYPE_ACNE_RESULT_PIC:
                key = String.valueOf(currTime) + "_" + Constant.PIC_ACNE_RESULT;
                break;
            case Constant.TYPE_SPOT_RESULT_PIC:
                key = String.valueOf(currTime) + "_" + Constant.PIC_SPOT_RESULT;
                break;
            case Constant.TYPE_NASOLABIAL_FOLD_RESULT_PIC:
                key = String.valueOf(currTime) + "_" + Constant.PIC_NASOLABIAL_FOLD_RESULT;
                break;
            case Constant.TYPE_PANDA_EYE_RESULT_PIC:
                key = String.valueOf(currTime) + "_" + Constant.PIC_PANDA_EYE_RESULT;
                break;
            case Constant.TYPE_WRINKLE_YOUNG_PIC:
                key = String.valueOf(currTime) + Constant.PIC_WRINKLE_YOUNG;
                break;
            case Constant.TYPE_WRINKLE_OLD_PIC:
                key = String.valueOf(currTime) + Constant.PIC_WRINKLE_OLD;
                break;
            case Constant.TYPE_SPOT_YOUNG_PIC:
                key = String.valueOf(currTime) + Constant.PIC_SPOT_YOUNG;
                break;
            case Constant.TYPE_SPOT_OLD_PIC:
                key = String.valueOf(currTime) + Constant.PIC_SPOT_OLD;
                break;
            case Constant.TYPE_FLASH_PIC:
                key = String.valueOf(currTime) + "_" + Constant.PIC_FLASH;
                break;
            case Constant.TYPE_TORCH_PIC:
                key = String.valueOf(currTime) + "_" + Constant.PIC_TORCH;
                break;
            case Constant.TYPE_EYE_BAGS_RESULT_PIC:
                key = String.valueOf(currTime) + "_" + Constant.PIC_EYE_BAGS_RESULT;
                break;
            default:
                // Any type with no case falls back to the pores suffix, including
                // TYPE_BROWN_RESULT_PIC (3) and codes outside 0 to 15, so it shares the key of
                // type 0 for the same time.
                key = String.valueOf(currTime) + "_" + Constant.PIC_PORES_RESULT;
                break;
        }

        return key;
    }

    /**
     * 获取进程名称的方法
     */
    public static String getProcessName(int pid) {
        // Returns "" when the service is not an ActivityManager, when the running list is null or
        // empty, or when no entry has this pid.
        Object systemService = getContext().getSystemService(Context.ACTIVITY_SERVICE);
        String processName = "";
        if (systemService instanceof ActivityManager) {
            ActivityManager am = (ActivityManager) systemService;
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null && processes.size() > 0) {
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = iterator.next();
                    // The loop never breaks, so if several entries had this pid the last one would
                    // be returned.
                    if (info.pid == pid) {
                        processName = info.processName;
                    }
                }
            }
        }
        return processName;
    }

    /**
     * 窗体界面的宽度数值
     *
     * @param context context
     * @return 窗体界面的宽度数值
     */
    public static int defaultDialogWidth(Context context) {
        // Screen width less a 4 dp margin on each side, converted by DisplayUtil.dip2px; e.g. a
        // width of 1080 px with dip2px returning 12 gives 1080 - 24 = 1056 px.
        return deviceWidthPixels(context) - DisplayUtil.dip2px(context, 4.0F) * 2;
    }

    private static int deviceWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isNetworkConnected() {
        // Gives false when the service is not a ConnectivityManager or there is no active network;
        // otherwise gives the active network's connected state.
        Object systemService = getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (systemService instanceof ConnectivityManager) {
            NetworkInfo info = ((ConnectivityManager) systemService).getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return false;
    }

    public static boolean isChineseLocal(Context context) {
        if (context == null) {
            return false;
        } else {
            Configuration configuration = context.getResources().getConfiguration();
            // Only the language part is compared, ignoring case, so every "zh" locale matches
            // whatever its region is.
            String language = configuration.locale.getLanguage();
            return "zh".equalsIgnoreCase(language);
        }
    }

    /**
     * Both accessors hand back whatever the facade singleton holds; getProcessName and
     * isNetworkConnected depend on this one.
     */
    public static Context getContext() {
        return TestSkinHistoryFacade.getInstance().getContext();
    }

    public static Activity getActivity() {
        return TestSkinHistoryFacade.getInstance().getActivity();
    }
}
