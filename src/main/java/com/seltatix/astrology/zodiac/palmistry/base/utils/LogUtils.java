package com.seltatix.astrology.zodiac.palmistry.base.utils;

import android.util.Log;

/**
 * Logcat helpers: log writes at debug level, info at info, warn at warn and error at error level.
 * The (tag, format, args) form goes through String.format.
 */
public final class LogUtils {

    /** A release build: no debug-only behaviour (test endpoints, SDK debug modes). */
    private static final boolean DEBUG = false;

    /** Logging stays on. */
    private static final boolean LOG_DISABLED = false;

    private LogUtils() {
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static boolean isLogDisabled() {
        return LOG_DISABLED;
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String format, Object... args) {
        log(tag, String.format(format, args));
    }

    public static void log(String tag, Throwable throwable, String msg) {
        Log.d(tag, String.valueOf(msg), throwable);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable throwable, String msg) {
        Log.e(tag, String.valueOf(msg), throwable);
    }
}
