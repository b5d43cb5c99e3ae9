/*
 * A process-wide singleton that runs subscriptions through the subscribe SDK and keeps the VIP
 * flag in step with it. openSubscribePage registers a callback whose page listener builds a
 * SubscribePageBean, stores it here and starts SubscribeActivity; the page's model later reads the
 * bean through getOrInitPageBean. startPurchase creates a billing client and launches the purchase
 * once setup ends; on success it writes the VIP flag, which also broadcasts the pay result
 * locally. Purchase queries at start-up and from the periodic task set or clear that same flag.
 * subscribeCallback and pageBean are shared by these paths, and the last assignment wins.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.subscribe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.cs.bd.subscribe.SubscribeSdk;
import com.cs.bd.subscribe.billing.Billing;
import com.cs.bd.subscribe.billing.Purchase;
import com.cs.bd.subscribe.billing.PurchaseResult;
import com.cs.bd.subscribe.client.ClientConfig;
import com.cs.bd.subscribe.client.ClientParams;
import com.cs.bd.subscribe.client.custom.CustomEvent;
import com.cs.bd.subscribe.client.custom.ExitStatus;
import com.cs.bd.subscribe.client.custom.PageListener;
import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.cs.bd.subscribe.client.param.StartResult;
import com.cs.bd.subscribe.client.param.SubscribeCallback;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.bd.subscribe.util.SdkSettings;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.scheduler.SchedulerManager;
import com.seltatix.astrology.zodiac.palmistry.base.utils.AppInfoUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.filter.AdVersionTracker;
import com.seltatix.astrology.zodiac.palmistry.filter.ChannelInfo;
import com.seltatix.astrology.zodiac.palmistry.filter.CountLimitFilter;
import com.seltatix.astrology.zodiac.palmistry.filter.DailyCountFilter;
import com.seltatix.astrology.zodiac.palmistry.filter.IntervalFilter;
import com.seltatix.astrology.zodiac.palmistry.subscribe.SubscribeReceiverRegistry;
import com.psychic.love.test.fortune.teller.R;

import java.util.List;

public class SubscribeManager implements SubscribeReceiverRegistry {

  /**
   * Read from resources when the class first loads, so App.getInstance() must already return the
   * application by then.
   */
  private static final String billKey = App.getInstance().getString(R.string.cfg_bill_key);
  private static SubscribeManager instance;
  private SubscribeCallback subscribeCallback;
  private Billing billing;

  private LocalBroadcastManager localBroadcastManager;

  public static SubscribeManager getInstance() {
    if (instance == null) {
      instance = new SubscribeManager();
    }
    return instance;
  }

  /**
   * Builds the client config from the channel, the version-record flag, the product id, the
   * billing key and the debug flag. It then turns test mode off, initialises the SDK and queries
   * purchases at once, so the VIP flag reflects the store from start-up.
   */
  public void initSubscribe(Context context) {
    String channelName = ChannelInfo.getChannelName();
    Integer channelId = ChannelInfo.getChannelId();
    ClientConfig.Builder builder = ClientConfig.builder();
    builder.clientParams(new ClientParams(channelName, channelId))
        .recordedVersion(AdVersionTracker.hasRecordedVersion())
        .productId(AppInfoUtils.getProductId())
        .billingKey(billKey)
        .debug(LogUtils.isDebug());
    SdkSettings.setTestMode(false);
    SubscribeSdk.init(context, builder.build());
    queryPurchaseState();
  }

  /**
   * Only updates the SDK's client params with the given channel; it opens no page.
   */
  public void launchSubscribe(Context context, String channelName, Integer channelId) {
    SubscribeSdk.updateClientParams(context, new ClientParams(channelName, channelId));
  }

  @Override
  public void setSubscribeState(Context context, int pageStyle) {
    openSubscribePage(context, 0, pageStyle);
  }

  public void openSubscribePage(Context context, long delayMillis, int pageStyle) {
    // Only pageStyle 1 maps to scene 1; any other value, for example 0 or 2, uses scene 2.
    final int scene = (1 == pageStyle) ? 1 : 2;
    LogUtils.log("SubscribeManager", "当前使用订阅场景:" + scene);
    // The listener can fire after the caller is gone, so it keeps the application context rather
    // than the one passed in.
    final Context appContext = context.getApplicationContext();
    subscribeCallback =
        new SubscribeCallback(scene) {

          @Override
          public PageListener createPageListener(final int styleId) {
            return (data, customEvent) -> {
              openPage(styleId, appContext, pageStyle, data, customEvent);
            };
          }

          private void openPage(int styleId,
              final Context context,
              int pageStyle,
              SubscribeData subscribeData,
              CustomEvent customEvent) {
            // The bean is stored before the activity starts, so the page's model finds it through
            // getOrInitPageBean without starting the SDK again.
            final SubscribePageBean pageBean = new SubscribePageBean(styleId, subscribeData, customEvent);

            setPageBean(pageBean);

            SubscribeActivity.start(context, pageStyle);
          }
        };

    SubscribeSdk.startSubscribe(App.getInstance(), SubscribeParams.builder()
        .styles(new int[]{0, 1, 2, 3, 4}) // 需要展示的页面样式
        .configStrategy(SubscribeParams.ConfigStrategy.OnlineDataAndLocalData) // 配置策略
        .configFile("SubscribeAb.json") //配置文件名字
        .callback(subscribeCallback) // 回调
        .finishListener(r -> logStartFinish(r))
        .build(), delayMillis);
  }

  private static void logStartFinish(StartResult r) {
    LogUtils.info("SubscribeManager", "startSubscribePageFinish statusCode" + r.getStatusCode());
  }

  @Override
  public boolean isSubscribed() {
    // Status is only the presence of the flag file, so it survives restarts until a purchase query
    // with no purchases clears it.
    return VipFlagUtil.hasVipFlag();
  }

  public void startPurchase(Context context, final String subName, int pageStyle) {
    // Set before billing is created so the first successful update below is accepted. It is
    // cleared there, so later success updates neither set the flag nor report again.
    isPurchasing = true;
    //进行订阅
    billing = SubscribeSdk.createBilling(context, new Billing.Listener() {

      @Override
      public void onBillingClientSetupFinished() {
        LogUtils.info("SubscribeManager", "onBillingClientSetupFinished");
        // The field is null if releaseBilling ran before setup finished, and then no purchase is
        // launched.
        if (billing == null) {
          LogUtils.warn("SubscribeManager", "Billing is null");
          return;
        }
        LogUtils.warn("SubscribeManager", "开始拉起订阅弹框");
        //开始拉起谷歌订阅弹窗
        billing.launchPurchase(subName, "subs");
      }

      @Override public void onQueryPurchasesFinished(PurchaseResult arg0) {
        LogUtils.info("SubscribeManager", "onQueryPurchasesFinished");

      }

      @Override public void onPurchasesUpdated(PurchaseResult purchaseResult) {
        LogUtils.info("SubscribeManager", "购买商品回调");
        if (purchaseResult == null) return;
        //订阅成功
        if (purchaseResult.isSuccess() && isPurchasing) {
          // Clearing this first matters because setting the VIP flag next also sends the local
          // PAY_RESULT_ACTION broadcast with subName, which the presenter turns into onPaySuccess.
          isPurchasing = false;
          //设置已订阅状态
          VipFlagUtil.setVipFlag(true, subName);
          List<Purchase> result = purchaseResult.getPurchases();
          // "-1" is reported when the result carries no usable first purchase; otherwise only the
          // first purchase's order id is used.
          String subId = "-1";
          //以防万一这个结果是null，防止崩溃，做一下非空判断
          if(result != null && result.size() > 0 && result.get(0) != null) {
            subId = result.get(0).getOrderId();
          }
          SubscribeStatistic.reportSubscribeResult(subName, "" + pageStyle, subId);
        }
      }
    });
  }

  boolean isPurchasing;

  /**
   * Receivers registered through registerReceiver get PAY_RESULT in every case and PAY_ID only on
   * success.
   */
  public void sendPayResult(boolean isSuccess, String subName) {
    LocalBroadcastManager localBroadCastManager = LocalBroadcastManager.getInstance(App.getInstance());
    Intent intent = new Intent();
    intent.setAction("PAY_RESULT_ACTION");
    intent.putExtra("PAY_RESULT", isSuccess);
    if(isSuccess) {
      //支付成功，传一个支付成功的订阅 id
      intent.putExtra("PAY_ID", subName);
    }
    localBroadCastManager.sendBroadcast(intent);
  }

  public void sendClickPayBroadcast() {
    LocalBroadcastManager localBroadCastManager = LocalBroadcastManager.getInstance(App.getInstance());
    Intent intent = new Intent();
    intent.setAction("CLICK_PAY_ACTION");
    localBroadCastManager.sendBroadcast(intent);
  }

  @Override
  public void registerReceiver(BroadcastReceiver receiver) {
    // The manager is kept in a field for unregisterReceiver; unregistering before any registration
    // does nothing.
    localBroadcastManager = LocalBroadcastManager.getInstance(App.getInstance());
    IntentFilter filter = new IntentFilter("PAY_RESULT_ACTION");
    //点击订阅
    filter.addAction("CLICK_PAY_ACTION");
    localBroadcastManager.registerReceiver(receiver, filter);
  }

  @Override public void unregisterReceiver(BroadcastReceiver receiver) {
    if (localBroadcastManager != null) {
      localBroadcastManager.unregisterReceiver(receiver);
    }
  }

  /**
   * 查询内购回调
   */
  public void queryPurchaseState() {
    // The result comes back through the callback into handleQueryResult, which is the only place
    // the flag changes here.
    SubscribeSdk.queryPurchases(App.getInstance(), result -> handleQueryResult(result));
  }

  private static void handleQueryResult(PurchaseResult result) {
    if (result != null && result.isSuccess()) {
      LogUtils.log("SubscribeManager", "查询订阅状态成功!");
      List<Purchase> resultList = result.getPurchases();
      // An empty or missing list clears the flag, while a failed query (the else below) leaves it
      // unchanged.
      if (resultList == null || resultList.size() == 0) { //没有订阅
        LogUtils.log("SubscribeManager", "查询结果: 当前为未订阅状态");
        VipFlagUtil.setVipFlag(false, null);
      } else { //已订阅
        LogUtils.log("SubscribeManager", "查询结果: 当前为已订阅状态");
        // Only the first purchase counts: its SKU is reported with its order id and becomes the
        // subName carried by the pay-result broadcast.
        String skuId = resultList.get(0).getSku();
        String orderId = resultList.get(0).getOrderId();
        SubscribeStatistic.reportPurchaseEvent(skuId, orderId);
        VipFlagUtil.setVipFlag(true, skuId);
      }
    } else { //查询失败
      LogUtils.log("SubscribeManager", "查询订阅状态失败!");
    }
  }


  /**
   * 安排定时去查询订阅状态
   */
  public void scheduleQueryTask() {
    PeriodicQueryTask queryTask = new PeriodicQueryTask();
    // Hands a new PeriodicQueryTask to the scheduler, which runs its execute, and so
    // queryPurchaseState, at the task's interval.
    SchedulerManager.getInstance(App.getInstance()).addTask(queryTask);
  }

  /**
   * Set by the page listener of openSubscribePage or of getOrInitPageBean, and null until one of
   * them fires.
   */
  private SubscribePageBean pageBean;

  public void setPageBean(SubscribePageBean pageBean) {
    this.pageBean = pageBean;
  }

  /**
   * 获取订阅界面定制的信息
   */
  public SubscribePageBean getOrInitPageBean() {
    if (pageBean != null) {
      return pageBean;
    }
    LogUtils.log("SubscribeManager", "缓存的订阅页面Bean为空，使用默认订阅场景:2重新初始化");
    // Replaces the shared callback with a scene-2 one whose listener only caches the bean and
    // opens no activity.
    subscribeCallback = new SubscribeCallback(2) {
      @Override
      public PageListener createPageListener(int styleId) {
        return (data, customEvent) -> {
          cachePageBean(styleId,  data, customEvent);
        };
      }

      private void cachePageBean(int styleId, SubscribeData subscribeData, CustomEvent customEvent) {
        pageBean = new SubscribePageBean(styleId, subscribeData, customEvent);
      }
    };

    SubscribeSdk.startSubscribe(App.getInstance(), SubscribeParams.builder()
        .styles(new int[]{0, 1, 2, 3, 4}) // 需要展示的页面样式
        .configStrategy(SubscribeParams.ConfigStrategy.OnlineDataAndLocalData) // 配置策略
        .configFile("SubscribeAb.json") //配置文件名字
        .callback(subscribeCallback) // 回调
        .finishListener(r -> logStartFinishDefault(r))
        .build(), 100L);
    // Returns the field as it stands when startSubscribe returns. If the listener has not fired
    // yet this is still null, and SubscribeModelImpl then builds its default bean.
    return pageBean;
  }

  private static void logStartFinishDefault(StartResult r) {
    LogUtils.info("SubscribeManager", "startSubscribePageFinish statusCode" + r.getStatusCode());
  }

  /**
   * 上报配置的统计事件
   */
  public void reportCustomEvent() {
    // Both reports skip when no SDK bean is cached, including pages shown with the model's default
    // bean, which is never stored here. They pass whichever callback was assigned last.
    if (pageBean == null) return;
    pageBean.getCustomEvent().onShow(subscribeCallback);
  }

  /**
   * 上报退出状态
   */
  public void reportExitStatus(ExitStatus exitStatus) {
    if (pageBean == null) return;
    pageBean.getCustomEvent().onExit(subscribeCallback, exitStatus);
  }

  /**
   * 尝试展示启动订阅页
   */
  public boolean tryShowStartupPage() {
    // Subscribed users never see the page. The filters chain outward, with dailyFilter wrapping
    // intervalFilter wrapping countFilter, limits of 2, 3,600,000 ms (one hour) and 6, and their
    // own keys; only dailyFilter is asked and told.
    if (isSubscribed()) return false;
    CountLimitFilter countFilter = new CountLimitFilter("key_show_times_all_time", null, 6);
    IntervalFilter intervalFilter = new IntervalFilter("key_show_interval", countFilter, 3600000L);
    DailyCountFilter dailyFilter = new DailyCountFilter("key_limit_one_day", intervalFilter, 2);
    if (dailyFilter.shouldShow()) {
      setSubscribeState(App.getInstance(), 1);
      // Reported only after the page is requested, so a refused check records nothing.
      dailyFilter.onShown();
      return true;
    } else {
      LogUtils.log("SubscribeManager", "不满足启动页展示条件");
      return false;
    }
  }

  /**
   * 解绑谷歌订阅服务
   */
  public void releaseBilling() {
    if (billing != null) {
      billing.release(); //要注意解绑
      // Nulling the field makes a later setup callback find no client and skip launching.
      billing = null;
    }
  }
}
