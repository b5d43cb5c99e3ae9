/*
 * The Application for the process. It stores itself in a static field, then in onCreate starts
 * crash reporting and statistics and compares the installed version with the stored one. It then
 * sets up the ad SDK, buy-channel tracking, subscriptions, periodic tasks, an RxJava error handler
 * and prediction cache cleanup, in that order. initRefWatcher and getInstance return the static
 * instance, so callers such as onVersionChanged need onCreate to have assigned it first. The
 * channel callback registered in initBuyChannel leads to onChannelChanged, which passes the
 * channel on to ads, subscriptions and A/B testing.
 */
package com.seltatix.astrology.zodiac.palmistry.app;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.cs.a.f_2;
import com.cs.bd.ad.a_2;
import com.cs.bd.buychannel.c_2;
import com.cs.bd.buychannel.e;
import com.seltatix.astrology.zodiac.palmistry.abtest.AbtestManager;
import com.seltatix.astrology.zodiac.palmistry.base.app.BaseApplication;
import com.seltatix.astrology.zodiac.palmistry.base.utils.AppInfoUtils;
import com.seltatix.astrology.zodiac.palmistry.crash.CrashReporter;
import com.seltatix.astrology.zodiac.palmistry.filter.AdVersionTracker;
import com.seltatix.astrology.zodiac.palmistry.filter.ChannelInfo;
import com.seltatix.astrology.zodiac.palmistry.ui.article.ArticleUpdater;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.QuizzesRepository;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.subscribe.SubscribeManager;
import com.seltatix.astrology.zodiac.palmistry.ui.subscribe.VipFlagUtil;
import com.psychic.love.test.fortune.teller.R;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;
import io.reactivex.plugins.RxJavaPlugins;

public class App extends BaseApplication implements AppServices {

    private static App instance;

    /**
     * Returns the same static instance as getInstance, typed as AppServices; it is null before
     * onCreate runs.
     */
    public static AppServices initRefWatcher() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files as soon as the base context exists, before onCreate
        // code loads classes that may live in them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // Assigned first so the version-change callback, and anything reached through
        // super.onCreate, can already see the instance.
        instance = this;
        super.onCreate();
        // crash
        CrashReporter.getInstance().init(this);
        initCrashlytics();
        getStatistics().init(this);

        AdVersionTracker.checkVersionChange(this, (oldV, newV) -> {
            App.onVersionChanged(oldV, newV);
        });

        // Runs after checkVersionChange, so the hasRecordedVersion value read inside initAdSdk
        // reflects this launch's version update.
        initAdSdk();
        initBuyChannel();
        initSubscription();
        scheduleTasks();
        // Once a handler is set, RxJava passes errors it cannot deliver to onRxError instead of
        // throwing them on the current thread.
        RxJavaPlugins.setErrorHandler(App::onRxError);
        PredictUtils.cleanCacheAsync();
        PredictUtils.clearPredictPrefs();
    }

    private static void onVersionChanged(int oldV, int newV) {
        // This method is static, so it goes through initRefWatcher and needs instance to be set
        // already.
        initRefWatcher().getStatistics().reportDeviceInfo();
        VipFlagUtil.clearAbCache();
    }

    public void initCrashlytics() {
        Fabric fabric = new Fabric.Builder(this)
                .kits(new Kit[]{new Crashlytics()})
                .debuggable(false)
                .build();
        Fabric.with(fabric);
        Crashlytics.setString("key_app", "Horoscope");
        Crashlytics.setString("key_version", "Release");
    }


    private void initAdSdk() {
        com.cs.bd.ad.params.c_2 adParams = new com.cs.bd.ad.params.c_2(ChannelInfo.getChannelName(),
                AppInfoUtils.getInstallTime(), AdVersionTracker.hasRecordedVersion());
        a_2.a(this,
                AppInfoUtils.getProcessName(this),
                f_2.b(this),
                f_2.c(this),
                AppInfoUtils.getChannel(this), adParams);
    }

    private void initBuyChannel() {
        e.a params = new e.a(
                AppInfoUtils.getChannel(this) + "",
                AppInfoUtils.PRODUCT_ID,
                getString(R.string.cfg_commerce_cid),
                () -> uploadStatistics(),
                false,
                getString(R.string.cfg_commerce_ad_request_product_key),
                getString(R.string.cfg_commerce_ad_request_access_key)
        );
        params.b(true);
        params.a(true);

        c_2.a(true, this);

        c_2.a(this, params.a());
        c_2.a(this, channelName -> onChannelChanged(channelName));
    }

    private void uploadStatistics() {
        getStatistics().reportDeviceInfo();
    }

    private void onChannelChanged(String channelName){
        // The channel name and id are read back through ChannelInfo rather than taken from the
        // callback's argument.
        String channel = ChannelInfo.getChannelName();
        int channelId = ChannelInfo.getChannelId();
        com.cs.bd.ad.params.c_2 adParams = new com.cs.bd.ad.params.c_2(channel, AppInfoUtils.getInstallTime(), AdVersionTracker.hasRecordedVersion());
        // Unlike initAdSdk, these ad parameters also carry the channel id as a string, e.g. 5
        // becomes "5".
        adParams.a(channelId + "");
        a_2.a(this, adParams);
        SubscribeManager.getInstance().launchSubscribe(this, channel, channelId);
        AbtestManager.getInstance().requestAbtest();
    }

    private void initSubscription() {
        SubscribeManager.getInstance().initSubscribe(this);
    }

    private void scheduleTasks() {
        AbtestManager.getInstance().scheduleTask();
        SubscribeManager.getInstance().scheduleQueryTask();
        QuizzesRepository.getInstance().scheduleSync();
        ArticleUpdater.getInstance().scheduleUpdate();
    }

    private static void onRxError(Throwable throwable) throws Exception {
        // Rx errors without a subscriber are ignored
    }

    @Override
    public void startActivity(Intent intent) {
        if (intent != null) {
            // Activities started from an application context need a new task, so the flag is added
            // to every non-null intent; a null intent goes to the superclass unchanged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        super.startActivity(intent);
    }
}
