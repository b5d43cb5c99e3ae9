package com.seltatix.astrology.zodiac.palmistry.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.seltatix.astrology.zodiac.palmistry.base.utils.FileUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught-exception handler: writes a report of the crash (time, app version, device, thread and
 * stack trace) to a file under files/crash, then hands the exception on to the handler that was
 * installed before it, so the platform (or Crashlytics) still sees it.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashReporter";
    private static final String CRASH_DIR = "crash";

    private static final CrashReporter INSTANCE = new CrashReporter();

    private Context context;
    private Thread.UncaughtExceptionHandler previousHandler;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Installs this reporter as the default handler. A second call does not chain it to itself.
     */
    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            record(thread, throwable);
        } catch (Throwable ignored) {
            // The report is best effort; the previous handler must run whatever happens here.
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    private void record(Thread thread, Throwable throwable) throws Exception {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        long now = System.currentTimeMillis();
        StringBuilder report = new StringBuilder()
                .append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(now))).append('\n')
                .append("version=").append(getVersion()).append('\n')
                .append("device=").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(" sdk=").append(Build.VERSION.SDK_INT).append('\n')
                .append("thread=").append(thread.getName()).append('\n')
                .append(trace);
        Log.e(TAG, report.toString());
        File file = new File(new File(context.getFilesDir(), CRASH_DIR), "crash_" + now + ".txt");
        FileUtils.writeFile(file.getPath(), report.toString().getBytes("UTF-8"));
    }

    private String getVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + " (" + info.versionCode + ")";
        } catch (Exception e) {
            return "unknown";
        }
    }
}
