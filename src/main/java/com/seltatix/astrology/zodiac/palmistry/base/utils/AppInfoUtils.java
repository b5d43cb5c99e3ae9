package com.seltatix.astrology.zodiac.palmistry.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.base.app.BaseApplication;
import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Facts about the app and the device that the SDKs and the servers are given.
 */
public final class AppInfoUtils {

    /** The app's product id with the commerce SDKs. */
    public static final int PRODUCT_ID = 1863;

    /** Channel used when the manifest names none (meta-data "CHANNEL"). */
    public static final String DEFAULT_CHANNEL = "200";

    private static final String KEY_GID = "key_app_gid";

    private AppInfoUtils() {
    }

    public static int getProductId() {
        return PRODUCT_ID;
    }

    /**
     * The product key of the statistics and ad SDKs (cfg_commerce_ad_request_product_key).
     */
    public static String getProductKey(Context context) {
        return context.getString(R.string.cfg_commerce_ad_request_product_key);
    }

    /**
     * The install channel: the application meta-data "CHANNEL", else DEFAULT_CHANNEL.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("CHANNEL") != null) {
                return String.valueOf(metaData.get("CHANNEL"));
            }
        } catch (Exception ignored) {
        }
        return DEFAULT_CHANNEL;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * When the app was first installed (epoch ms); 0 if unknown.
     */
    public static long getFirstInstallTime() {
        PackageInfo info = getPackageInfo(BaseApplication.getContext());
        return info == null ? 0L : info.firstInstallTime;
    }

    /**
     * When the installed version was installed (epoch ms); 0 if unknown.
     */
    public static long getInstallTime() {
        PackageInfo info = getPackageInfo(BaseApplication.getContext());
        return info == null ? 0L : info.lastUpdateTime;
    }

    /**
     * The name of the current process, or the package name when it can't be found.
     */
    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        }
        return context.getPackageName();
    }

    /**
     * A random id made on first use and kept in the settings: the app's id for this install.
     */
    public static String getGid(Context context) {
        DataManager prefs = DataManager.getInstance();
        String gid = prefs.getString(KEY_GID, null);
        if (TextUtils.isEmpty(gid)) {
            gid = UUID.randomUUID().toString().replace("-", "");
            prefs.putString(KEY_GID, gid);
        }
        return gid;
    }

    /**
     * Upper-case country of the SIM, else of the network, else of the locale.
     */
    public static String getCountry(Context context) {
        String country = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                country = tm.getSimCountryIso();
                if (TextUtils.isEmpty(country)) {
                    country = tm.getNetworkCountryIso();
                }
            } catch (Exception ignored) {
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.US);
    }

    public static String getUserCountry(Context context) {
        return getCountry(context);
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Maker and model of the device, e.g. "Google Pixel 3".
     */
    public static String getMobileInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Opens the url in a browser. From a non-activity context the browser starts in a new task.
     */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.warn("AppInfoUtils", "no activity opens " + url);
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
