/*
 * Sends one abtest request for the entrance ids in AbtestIds and hands the result to its listener,
 * which in the app is AbtestManager. request first checks for a network connection and an
 * eight-hour gap since the last request. It then stamps the request time through AbtestManager,
 * builds an AbtestCenterService with app, channel and ad-config details, and sends it. Each of the
 * three network callbacks forwards to the listener, while the throttle and a ParamException end
 * without any callback.
 */
package com.seltatix.astrology.zodiac.palmistry.abtest;

import android.content.Context;

import com.cpcphone.abtestcenter.AbtestCenterService;
import com.cpcphone.abtestcenter.exception.ParamException;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.utils.AppInfoUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.NetworkUtils;
import com.seltatix.astrology.zodiac.palmistry.filter.AdVersionTracker;
import com.seltatix.astrology.zodiac.palmistry.filter.ChannelInfo;
import com.psychic.love.test.fortune.teller.R;

public class AbtestRequester {

    private Context context;
    private AbtestListener listener;

    public AbtestRequester(Context context, AbtestListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void request() {
        // Being offline counts as a failure, so the listener still reports its last ids.
        if (!NetworkUtils.isConnected(context)) {
            LogUtils.warn("Abtest", "当前无网络，不请求Ab数据");
            AbtestListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onAbtestFailure("当前无网络，不请求Ab数据");
            }
            return;
        }
        long currentTime = System.currentTimeMillis();
        long lastRequestTime = AbtestManager.getInstance().getLastRequestTime();
        // 8 * 60 * 60 * 1000 is 28,800,000 ms. A request made 7 hours ago is skipped with no
        // callback, one made 9 hours ago proceeds, and -1 (never requested) always proceeds.
        if (lastRequestTime != -1 && (lastRequestTime + 8 * 60 * 60 * 1000) > currentTime) {
            LogUtils.log("Abtest", "距上次请求Ab未足8小时，不请求Ab数据");
            return;
        }
        // The time is stored before sending, so a request that later fails still blocks retries
        // for eight hours.
        AbtestManager.getInstance().setLastRequestTime(currentTime);
        LogUtils.log("Abtest", "当前有网络且满足时长条件，开始请求Ab数据");
        int adConfigId = AdVersionTracker.getAdConfigId(context);
        // A non-positive ad config id is sent as 1.
        if (adConfigId <= 0) {
            adConfigId = 1;
        }
        String gid = AppInfoUtils.getGid(context);
        // A null gid is sent as an empty string.
        if (gid == null) {
            gid = "";
        }
        // Debug builds use the TEST entrance. The user type is 1 when AdVersionTracker has a
        // recorded version, else 2. The cid comes from a string resource parsed as an int.
        AbtestCenterService service =
                new AbtestCenterService.Builder().setAbtestIds(AbtestIds.ids)
                        .setCid(Integer.parseInt(context.getString(R.string.cfg_commerce_cid)))
                        .setStatisticId(context.getResources().getInteger(R.integer.cfg_commerce_statistic_id_105))
                        .setVersionCode(AppInfoUtils.getVersionCode(context)).setCountry(AppInfoUtils.getCountry(context))
                        .setChannelName(ChannelInfo.getChannelName())
                        .setChannelId(ChannelInfo.getChannelId()).setEntrance(isDebugMode() ? AbtestCenterService.Builder.Entrance.TEST :
                                AbtestCenterService.Builder.Entrance.MAIN_PACKAGE).setAdConfigId(adConfigId)
                        .setUserType(AdVersionTracker.hasRecordedVersion() ? 1 : 2).setGid(gid)
                        .setEnabled(true).build(App.getInstance());
        // A ParamException from send is only logged; the listener is not called.
        try {
            // 发起请求
            service.send(new AbtestCenterService.Callback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log("Abtest", result);
                    if (listener != null) {
                        listener.onAbtestSuccess(result);
                    }
                }

                @Override
                public void onFailure(com.cs.utils.net.request.NetRequest request, String response, int code) {
                    LogUtils.log("Abtest", "Ab服务器请求失败---->response : " + response + " code :" + code);
                    if (listener != null) {
                        listener.onAbtestFailure(response);
                    }
                }

                @Override
                public void onError(com.cs.utils.net.request.NetRequest request, int code) {
                    LogUtils.log("Abtest", "Ab服务器请求失败---->code : " + code);
                    if (listener != null) {
                        listener.onAbtestFailure("请求失败, 错误码: " + code);
                    }
                }
            });
        } catch (ParamException e) {
            String message = e.getErrorMessage();
            LogUtils.log("Abtest", message);
        }
    }

    /**
     * Debug mode follows the LogUtils debug flag.
     */
    private boolean isDebugMode() {
        return LogUtils.isDebug();
    }
}
