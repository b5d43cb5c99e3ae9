package com.seltatix.astrology.zodiac.palmistry.base.utils;

import android.util.Log;

/**
 * Logcat helpers under the names the app uses. log/d/debug/logDebug write at debug level, info at
 * info, warn at warn and error/e/logError at error level. The (tag, format, args) forms go through
 * String.format.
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
        debug(tag, msg);
    }

    public static void log(String tag, String format, Object... args) {
        debug(tag, String.format(format, args));
    }

    public static void log(String tag, Throwable throwable, String msg) {
        Log.d(tag, String.valueOf(msg), throwable);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String format, Object... args) {
        debug(tag, String.format(format, args));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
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

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, Throwable throwable, String msg) {
        error(tag, throwable, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }
}
