/*
 * Keeps the app's version codes across launches in DataManager under three keys: the first
 * installed code, the current code and the code before the last update. checkVersionChange
 * compares the installed code with the stored current one, updates the keys and notifies a
 * listener when they differ. hasRecordedVersion tells whether any update has been seen.
 */
package com.seltatix.astrology.zodiac.palmistry.filter;

import android.content.Context;

import com.cs.bd.ad.a_2;
import com.seltatix.astrology.zodiac.palmistry.abtest.ServerTime;
import com.seltatix.astrology.zodiac.palmistry.base.utils.AppInfoUtils;
import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;

public class AdVersionTracker {

    public interface VersionChangeListener {
        void onVersionChange(int last, int current);
    }

    public static void checkVersionChange(Context context, VersionChangeListener listener) {
        int last = getFirstVersion();
        int current = AppInfoUtils.getVersionCode(context);
        // A first version of 0 means nothing is stored yet, so this launch only records the
        // installed code and fires no callback.
        if (last == 0) {
            setFirstVersion(current);
            setCurrentVersion(current);
        } else {
            last = getCurrentVersion();
            // Example: stored current is 12 and installed is 13, so last becomes 12, current
            // becomes 13 and the listener gets (12, 13); equal codes change nothing.
            if (last != current) {
                setLastVersion(last);
                setCurrentVersion(current);

                if (listener != null) {
                    listener.onVersionChange(last, current);
                }
            }
        }
    }

    public static boolean hasRecordedVersion() {
        // Stays false until the first update is recorded, because the last-version key is written
        // only when the code changes.
        return getLastVersion() != 0;
    }

    private static final String LAST_VERSION_KEY = "key_last_version_code";

    private static void setLastVersion(int versionCode) {
        DataManager.getInstance().putInt(LAST_VERSION_KEY, versionCode);
    }

    public static int getLastVersion() {
        return DataManager.getInstance().getInt(LAST_VERSION_KEY, 0);
    }

    private static final String FIRST_VERSION_KEY = "key_first_version_code";

    private static void setFirstVersion(int versionCode) {
        DataManager.getInstance().putInt(FIRST_VERSION_KEY, versionCode);
    }

    public static int getFirstVersion() {
        return DataManager.getInstance().getInt(FIRST_VERSION_KEY, 0);
    }

    private static final String CURRENT_VERSION_KEY = "key_current_version_code";

    private static void setCurrentVersion(int versionCode) {
        DataManager.getInstance().putInt(CURRENT_VERSION_KEY, versionCode);
    }

    public static int getCurrentVersion() {
        return DataManager.getInstance().getInt(CURRENT_VERSION_KEY, 0);
    }

    public static int getAdConfigId(Context context) {
        return a_2.a(context, ServerTime.getFirstServerRunTime());
    }
}
