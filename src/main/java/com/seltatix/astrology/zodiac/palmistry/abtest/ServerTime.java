/*
 * Tracks a first-run timestamp and an estimate of the current server time. initFirstServerTime,
 * called from AbtestManager.refresh, stores the first-run time once. On a build whose version code
 * matches the first one recorded, it stores local time, later replaced by the fetched server time;
 * otherwise it stores the install time. requestServerTime fetches on an io thread via
 * ServerTimeFetcher and calls back on the main thread. A success records a server time and the
 * elapsed-realtime clock together, which getServerTime extrapolates from. Those bases live only in
 * static fields, so they are lost when the process ends.
 */
package com.seltatix.astrology.zodiac.palmistry.abtest;

import android.content.Context;
import android.os.SystemClock;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.utils.AppInfoUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;

import java.util.Date;

public class ServerTime {
    /**
     * Both stay -1 until a fetch succeeds, and getServerTime needs both.
     */
    private static long elapsedBase = -1;
    private static long serverTimeBase = -1;

    public interface ServerTimeCallback {
        void onServerTime(long time);

        void onServerTimeFailed(long time);
    }

    /**
     * The first call ever stores the current version code and returns true. The stored code is
     * never updated, so with 10 stored and a current code of 11 this returns false from then on.
     */
    public static boolean isFirstRunVersion(Context context) {
        int currentVersionCode = AppInfoUtils.getVersionCode(context);
        int savedVersionCode = getSavedVersionCode();
        if (savedVersionCode == 0) {
            saveVersionCode(currentVersionCode);
            savedVersionCode = currentVersionCode;
        }
        return currentVersionCode == savedVersionCode;
    }

    private static int getSavedVersionCode() {
        return DataManager.getInstance().getInt("version_code", 0);
    }

    private static void saveVersionCode(int versionCode) {
        DataManager.getInstance().putInt("version_code", versionCode);
    }

    /**
     * 初始化首次服务器时间
     */
    public static void initFirstServerTime() {
        // 0 means not yet set, so this block runs only until a value is stored.
        if (getFirstServerRunTime() == 0) {
            if (isFirstRunVersion(App.getInstance())) {
                // Local time is stored first, so a failed fetch leaves it in place and later calls
                // skip this block.
                setFirstServerRunTime(System.currentTimeMillis());
                requestServerTime(App.getInstance(), new ServerTimeCallback() {
                    @Override
                    public void onServerTime(long serverTime) {
                        if (!LogUtils.isLogDisabled()) {
                            LogUtils.log("Abtest", "setFirstTimeFromServer: 获取服务器时间成功，设置服务器时间 " + new Date(serverTime).toString());
                        }
                        // The fetched time replaces the local one.
                        setFirstServerRunTime(serverTime);
                    }

                    @Override
                    public void onServerTimeFailed(long localTime) {
                        if (!LogUtils.isLogDisabled()) {
                            LogUtils.log("Abtest", "setFirstTimeFromServer: 获取服务器时间失败 ");
                        }
                    }
                });
            } else {
                // On a later version, the install time is stored as the first run time.
                setFirstServerRunTime(AppInfoUtils.getFirstInstallTime());
            }
        }
    }

    public static long getFirstServerRunTime() {
        return DataManager.getInstance().getLong("first_server_run_time", 0);
    }

    public static void setFirstServerRunTime(long time) {
        DataManager.getInstance().putLong("first_server_run_time", time);
    }

    public static void requestServerTime(Context context, final ServerTimeCallback callback) {
        // A time already fetched in this process is returned synchronously without a new request.
        long cachedTime = getServerTime(context);
        if (cachedTime > 0) {
            callback.onServerTime(cachedTime);
            return;
        }
        final ServerTimeFetcher helper = new ServerTimeFetcher();
        // The fetch runs on the io scheduler and the callback on Android's main thread.
        Single.create((SingleOnSubscribe<Boolean>) emitter -> emitServerTimeResult(helper, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(value -> onServerTimeFetched(helper, callback, value),
                        throwable -> onServerTimeError(callback, throwable));
    }

    private static void emitServerTimeResult(ServerTimeFetcher helper, SingleEmitter<Boolean> emitter) throws Exception {
        // A false fetch goes to the error path, so the caller gets onServerTimeFailed.
        if (helper.fetch()) {
            emitter.onSuccess(true);
        } else {
            emitter.onError(null);
        }
    }

    private static void onServerTimeFetched(ServerTimeFetcher helper,
                                            ServerTimeCallback callback,
                                            Boolean ignore) throws Exception {
        long serverTime = helper.getTime();
        // Recording both bases together anchors server time to the elapsed clock.
        serverTimeBase = serverTime;
        elapsedBase = SystemClock.elapsedRealtime();
        callback.onServerTime(serverTime);
    }

    private static void onServerTimeError(ServerTimeCallback callback,
                                          Throwable throwable) throws Exception {
        // The failure callback receives the current local time.
        callback.onServerTimeFailed(System.currentTimeMillis());
    }

    public static long getServerTime(Context context) {
        if (serverTimeBase == -1 || elapsedBase == -1) {
            // 0 means no server time is known yet.
            return 0;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // elapsedRealtime is unaffected by wall-clock changes. Example: with server time 1,000,000
        // fetched at elapsed 500, this returns 1,002,000 at elapsed 2,500.
        return (elapsedRealtime - elapsedBase) + serverTimeBase;
    }

}
