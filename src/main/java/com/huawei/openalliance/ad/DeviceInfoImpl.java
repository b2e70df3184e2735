/*
 * Answers device queries from system properties, a secure setting, notch utilities and a
 * reflective Wi-Fi call, through one shared instance. Version strings go through
 * DeviceVersionCache: a read stores its result, and later calls return the cached value,
 * optionally refreshing it on a background thread. Failures in the platform calls are caught and
 * logged, and the method then falls back to 0, false or a null version.
 */
package com.huawei.openalliance.ad;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.huawei.android.util.HwNotchSizeUtil;
import com.huawei.openalliance.ad.utils.AdPermissionUtil;
import com.huawei.openalliance.ad.utils.AsyncExecutor;
import com.huawei.openalliance.ad.utils.FeatureSwitchUtil;
import com.huawei.openalliance.ad.utils.ResultHolderUtil;
import com.huawei.openalliance.ad.utils.SystemPropertyUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

public class DeviceInfoImpl extends DeviceInfoBase {
    /**
     * Zero-length array used only as the monitor that serialises creation of instance.
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * Set lazily under LOCK and never replaced in this class, so the Context given to the first
     * getInstance call is the one the instance is built with; later arguments are ignored.
     */
    protected static DeviceInfo instance;

    private DeviceInfoImpl(Context context) {
        super(context);
    }

    public static DeviceInfo getInstance(Context context) {
        return getOrCreateInstance(context);
    }

    /**
     * The null check and the creation both sit inside the lock, so two threads calling at once
     * still get the same object.
     */
    private static DeviceInfo getOrCreateInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new DeviceInfoImpl(context);
            }
            return instance;
        }
    }

    /**
     * A null property is stored as NOT_FOUND, which leaves the cache non-empty, so later
     * getEmuiVersion calls use it instead of reading again.
     */
    private String readEmuiVersion() {
        String emuiVersion = SystemPropertyUtil.get("ro.build.version.emui");
        if (emuiVersion == null) {
            emuiVersion = "NOT_FOUND";
        }
        DeviceVersionCache.setEmuiVersion(emuiVersion);
        return emuiVersion;
    }

    /**
     * Same as readEmuiVersion, for the magic property and its cache slot.
     */
    private String readMagicVersion() {
        String magicVersion = SystemPropertyUtil.get("ro.build.version.magic");
        if (magicVersion == null) {
            magicVersion = "NOT_FOUND";
        }
        DeviceVersionCache.setMagicVersion(magicVersion);
        return magicVersion;
    }

    @Override
    public int getNotchHeight(View view) {
        // Stays 0 when there is no notch, when the size array has fewer than two entries, or when
        // any Throwable is thrown; otherwise it takes index 1, e.g. {120, 80} gives 80.
        int notchSize = 0;
        try {
            if (HwNotchSizeUtil.hasNotchInScreen()) {
                int notchSizes[] = HwNotchSizeUtil.getNotchSize();
                if (notchSizes.length >= 2) {
                    notchSize = notchSizes[1];
                }
            }
        } catch (Exception e) {
            AdLogger.warn("HwDeviceImpl",
                    "getNotchHeight error:" + e.getClass().getSimpleName());
        } catch (Throwable th) {
            AdLogger.warn("HwDeviceImpl",
                    "getNotchHeight error:" + th.getClass().getSimpleName());
        }
        return notchSize;
    }

    @Override
    public boolean isOptB() {
        // True only when the property equals "156" exactly; a missing property gives false.
        return "156".equals(SystemPropertyUtil.get("ro.config.hw_optb"));
    }

    @Override
    public boolean isNotchEnabled(Context context) {
        // Starts at 0, so a missing setting or a failed read also returns true, the same as a
        // stored 0; any other stored value gives false.
        int displayNotch = 0;
        try {
            displayNotch = Settings.Secure.getInt(context.getContentResolver(), "display_notch_status");
        } catch (Settings.SettingNotFoundException e) {
            AdLogger.info("HwDeviceImpl", "isNotchEnable error:" + e.getClass().getSimpleName());
        } catch (Throwable th) {
            AdLogger.info("HwDeviceImpl", "isNotchEnable Throwable:" + th.getClass().getSimpleName());
        }
        AdLogger.debug("HwDeviceImpl", "isNotchEnable, displayNotch: %s", displayNotch);
        return displayNotch == 0;
    }

    @Override
    public boolean isMeteredWifi() {
        boolean hwMeteredHint = false;
        // Stays the logged text when a ClassCastException is caught, since that catch sets no
        // message of its own.
        String errorMsg = "isMeteredWifi ClassCastException";
        try {
            if (context != null) {
                // Huawei-specific API, only reachable through reflection
                Class cls = Class.forName("com.huawei.android.net.wifi.WifiManagerCommonEx");
                // A fresh instance is created on each call, and getHwMeteredHint is invoked with
                // the context; its Boolean result is unboxed.
                hwMeteredHint = (Boolean)cls.getMethod("getHwMeteredHint", new Class[]{Context.class}).invoke(cls.newInstance(), new Object[]{context});
            }
            // Success returns here, so the warning below is logged only after a caught exception,
            // and the result is then false.
            return hwMeteredHint;
        } catch (ClassNotFoundException e) {
            errorMsg = "isMeteredWifi ClassNotFoundException";
        } catch (NoSuchMethodException e2) {
            errorMsg = "isMeteredWifi NoSuchMethodException";
        } catch (InvocationTargetException e3) {
            errorMsg = "isMeteredWifi InvocationTargetException";
        } catch (InstantiationException e4) {
            errorMsg = "isMeteredWifi InstantiationException";
        } catch (IllegalAccessException e5) {
            errorMsg = "isMeteredWifi IllegalAccessException";
        } catch (IllegalArgumentException e6) {
            errorMsg = "isMeteredWifi IllegalArgumentException";
        } catch (SecurityException e7) {
            errorMsg = "isMeteredWifi SecurityException";
        } catch (ClassCastException e8) {
        }
        AdLogger.warn("HwDeviceImpl", errorMsg);
        return hwMeteredHint;
    }

    @Override
    public boolean isChinaRegion() {
        // The checks run in order: a non-empty region property decides alone ("CN" gives true,
        // "US" false). Otherwise a non-empty locale property gives true if it contains "cn"
        // anywhere, e.g. "zh-CN". Otherwise the locale region is compared, and an empty one gives
        // false.
        String region = SystemPropertyUtil.get("ro.product.locale.region");
        if (TextUtils.isEmpty(region)) {
            String locale = SystemPropertyUtil.get("ro.product.locale");
            if (!TextUtils.isEmpty(locale)) {
                return locale.toLowerCase(Locale.ENGLISH).indexOf("cn") > -1;
            }
            region = SystemPropertyUtil.getLocaleRegion();
            if (TextUtils.isEmpty(region)) {
                return false;
            }
        }
        return "cn".equalsIgnoreCase(region);
    }

    @Override
    public String getEmuiVersion() {
        // An empty cache triggers a synchronous read. A filled cache is returned at once, and with
        // the getEmuiVersionName switch on, a background re-read updates the cache for the next
        // call, not this one.
        String emuiVersion = DeviceVersionCache.getEmuiVersion();
        if (TextUtils.isEmpty(emuiVersion)) {
            emuiVersion = readEmuiVersion();
        } else if (FeatureSwitchUtil.isEnabled("getEmuiVersionName")) {
            // Refresh the cached value in the background
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DeviceInfoImpl.this.readEmuiVersion();
                }
            });
        }
        // The NOT_FOUND marker becomes null for callers, e.g. a device without the property gets
        // null on every call.
        return TextUtils.equals("NOT_FOUND", emuiVersion) ? null : emuiVersion;
    }

    @Override
    public Integer getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getMagicVersion() {
        // Mirrors getEmuiVersion, using the magic cache slot and the getMagicuiVersionName switch.
        String magicVersion = DeviceVersionCache.getMagicVersion();
        if (TextUtils.isEmpty(magicVersion)) {
            magicVersion = readMagicVersion();
        } else if (FeatureSwitchUtil.isEnabled("getMagicuiVersionName")) {
            // Refresh the cached value in the background
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DeviceInfoImpl.this.readMagicVersion();
                }
            });
        }
        return TextUtils.equals("NOT_FOUND", magicVersion) ? null : magicVersion;
    }

    @Override
    public boolean isAdPermitted() {
        return AdPermissionUtil.isAdPermitted(context);
    }

    @Override
    public boolean isTestMode() {
        // True whenever the stored config value read here is non-empty; that value is logged at
        // debug level.
        String countryCode = SharedPrefsConfigStore.getInstance(context).getDeviceModel();
        if (TextUtils.isEmpty(countryCode)) {
            return false;
        }
        AdLogger.debug("HwDeviceImpl", "device in test mode, countryCode:", countryCode);
        return true;
    }
}
