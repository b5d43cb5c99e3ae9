/*
 * Implements StatisticReporter on top of the StatsAgent library. init() configures StatsAgent with
 * product key and channel, opens StatisticDB, uploads device info if due and starts
 * StatisticAlarm. send() routes a StatisticBean by protocol id to one of three encoders that join
 * fields with || into a line and upload it through StatsAgent. The device-info schedule is shared
 * with StatisticAlarm through its stored last upload time.
 */
package com.seltatix.astrology.zodiac.palmistry.statistic;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cs.stats.StatsAgent;
import com.cs.stats.util.TimeFormatter;
import com.cs.stats.util.UserIdUtils;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.utils.AppInfoUtils;
import com.seltatix.astrology.zodiac.palmistry.filter.AdVersionTracker;
import com.seltatix.astrology.zodiac.palmistry.statistic.db.StatisticDB;
import com.psychic.love.test.fortune.teller.R;

import java.util.Calendar;

public class StatisticManager implements StatisticReporter {

  private static StatisticManager instance;

  /**
   * Created lazily on the first call; the constructor is private, so this is the only way to get
   * the manager.
   */
  public static StatisticManager getInstance() {
    if (instance == null) {
      instance = new StatisticManager();
    }
    return instance;
  }

  private StatisticManager() {
  }

  @Override
  public void init(Context context) {
    String productKey = AppInfoUtils.getProductKey(context);
    String channel = AppInfoUtils.getChannel(context);
    // The cast requires the Application object; an Activity or other Context throws
    // ClassCastException.
    StatsAgent.init((Application) context);
    StatsAgent.setProductInfo(productKey, channel);
    StatsAgent.getInstance(context).setDebug(false);
    StatisticDB.getInstance(context);
    // Runs before the alarm starts: if a report is due it stores now as the last upload, so
    // scheduleNext then sets the alarm 8 hours ahead instead of firing at once.
    checkDailyUpload();
    StatisticAlarm.getInstance(context).start();
  }

  // Reports device info if the last upload is more than 8 hours old or was on another day.
  private void checkDailyUpload() {
    long lastUploadTime = StatisticAlarm.getLastUploadTime();
    long now = System.currentTimeMillis();
    long duration = now - lastUploadTime;
    // 8*60*60*1000 is 28,800,000 ms and fits in an int. A never-stored time of 0 always lands in
    // this branch.
    if (duration > 8 * 60 * 60 * 1000) {
      reportDeviceInfo();
      StatisticAlarm.setLastUploadTime(now);
    } else {
      // Example: a last upload at 23:00 and now 06:00 the next day is 7 hours, under the limit,
      // but the day of month differs, so it still reports; 10:00 to 14:00 on one day does nothing.
      Calendar lastUploadCalendar = Calendar.getInstance();
      lastUploadCalendar.setTimeInMillis(lastUploadTime);
      int lastUploadDay = lastUploadCalendar.get(Calendar.DAY_OF_MONTH);
      Calendar nowCalendar = Calendar.getInstance();
      nowCalendar.setTimeInMillis(now);
      int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
      if (lastUploadDay != nowDay) {
        reportDeviceInfo();
        StatisticAlarm.setLastUploadTime(now);
      }
    }
  }

  @Override public void reportDeviceInfo() {
    Context context = App.getContext();
    // Concatenating with an empty string turns the resource integer into a String.
    String configId = "" + context.getResources().getInteger(R.integer.cfg_commerce_statistic_id_105);
    String channel = AppInfoUtils.getChannel(context);
    boolean isPayUser = App.initRefWatcher().getSubscription().isSubscribed();
    // True until AdVersionTracker has recorded a version.
    boolean firstInstalled = !AdVersionTracker.hasRecordedVersion();
    int appVersionCode = AppInfoUtils.getVersionCode(context);
    String androidId = AppInfoUtils.getAndroidId(context);
    String tabOff = "-1";
    StatsAgent.getInstance(context).uploadBasicInfo(configId, channel, isPayUser, false, tabOff,
        firstInstalled, appVersionCode, androidId, null);
  }

  @Override public StatisticBean.Builder newBuilder(int protocolId, int functionId) {
    return new StatisticBean.Builder().withProtocolId(protocolId).withFunctionId(functionId);
  }

  @Override public void send(StatisticBean statistic) {
    // Ids other than 59, 101 and 103 match no case and are dropped without upload or error.
    switch (statistic.getProtocolId()) {
      case 59:
        sendProtocol59(statistic);
        break;
      case 101:
        sendProtocol101(statistic);
        break;
      case 103:
        sendProtocol103(statistic);
        break;
    }
  }

  private void sendProtocol59(StatisticBean statistic) {
    // Integer.parseInt throws NumberFormatException if entrance is not a decimal integer, so a
    // protocol 59 event needs a numeric entrance.
    String logLine = build59Line(statistic.getStatisticsObject(),
        statistic.getOperationCode(),
        statistic.getOperationResult(),
        Integer.parseInt(statistic.getEntrance()),
        statistic.getPosition(),
        statistic.getRelatedObject(),
        statistic.getType());
    if (!TextUtils.isEmpty(logLine)) {
      StatsAgent.getInstance(App.getContext()).uploadStatisticData(logLine);
    }
  }

  private void sendProtocol101(StatisticBean statistic) {
    String logLine = buildTimedLogLine(statistic.getLogTime(),
        statistic.getFunctionId(),
        statistic.getStatisticsObject(),
        statistic.getOperationCode(),
        statistic.getOperationResult(),
        statistic.getEntrance(),
        statistic.getTabId(),
        statistic.getPosition(),
        statistic.getRelatedObject(),
        statistic.getRemark());
    if (!TextUtils.isEmpty(logLine)) {
      // Sent with the protocol and function ids as separate arguments; the line itself has nine
      // fields, without the related tab id that protocol 103 includes.
      StatsAgent.getInstance(App.getContext())
          .uploadOperationData(statistic.getProtocolId(), statistic.getFunctionId(), logLine);
    }
  }

  private void sendProtocol103(StatisticBean statistic) {
    // Fills the related tab id with a fixed -1, giving ten fields.
    String logLine = buildLogLine(statistic.getFunctionId(),
        statistic.getStatisticsObject(),
        statistic.getOperationCode(),
        statistic.getOperationResult(),
        statistic.getEntrance(),
        statistic.getTabId(),
        statistic.getPosition(),
        statistic.getRelatedObject(),
        "-1",
        statistic.getRemark());
    if (TextUtils.isEmpty(logLine)) {
      return;
    }
    StatsAgent.getInstance(App.getContext())
        .uploadOperationData(statistic.getProtocolId(), statistic.getFunctionId(), logLine);
  }

  /**
   * Joins ten values with || in order, with no trailing separator. Example: 3, -1, click, 1, then
   * six -1 values give 3||-1||click||1||-1||-1||-1||-1||-1||-1; a null value appears as null.
   */
  public static String buildLogLine(int functionId,
      String labelId,
      String operationCode,
      int operationResult,
      String entrance,
      String entranceTabId,
      String position,
      String relatedObject,
      String relatedTabId,
      String remark) {
    return functionId + "||" + labelId + "||" + operationCode + "||" + operationResult
        + "||" + entrance + "||" + entranceTabId + "||" + position + "||" + relatedObject
        + "||" + relatedTabId + "||" + remark;
  }

  public static String build59Line(String objectId,
      String oprationCode,
      int operationResult,
      int themeId,
      String positionId,
      String relatedObejectId,
      String type) {
    Context context = App.getContext();
    String uid = UserIdUtils.getUid(context);
    // Device and app fields are gathered at call time, so the line carries the send time, not the
    // bean's logTime.
    String time = TimeFormatter.format(System.currentTimeMillis());
    String androidId = AppInfoUtils.getAndroidId(context);
    String pkgName = context.getPackageName();
    String channel = AppInfoUtils.getChannel(context);
    String mobileInfo = AppInfoUtils.getMobileInfo(context);
    int versionCode = AppInfoUtils.getVersionCode(context);
    String entranceTabPosid = StatsAgent.getTabId(context);
    String designerUid = StatsAgent.getDesignerUid(context);
    String pageId = StatsAgent.getTabId(context);
    String productId = "-1";
    // Writes 20 fields starting with 59, each followed by ||, so unlike the other builders the
    // line ends with a separator; both entranceTabPosid and pageId come from StatsAgent.getTabId.
    return new StringBuilder().append("59").append("||")
        .append(uid)
        .append("||")
        .append(time)
        .append("||")
        .append(pkgName)
        .append("||")
        .append(objectId)
        .append("||")
        .append(oprationCode)
        .append("||")
        .append(operationResult)
        .append("||")
        .append(mobileInfo)
        .append("||")
        .append(channel)
        .append("||")
        .append(versionCode)
        .append("||")
        .append(androidId)
        .append("||")
        .append(themeId)
        .append("||")
        .append(productId)
        .append("||")
        .append(positionId)
        .append("||")
        .append(entranceTabPosid)
        .append("||")
        .append(designerUid)
        .append("||")
        .append(relatedObejectId)
        .append("||")
        .append("-1")
        .append("||")
        .append(type)
        .append("||")
        .append(pageId)
        .append("||")
        .toString();
  }

  // The time argument is not written into the line.
  public static String buildTimedLogLine(long time,
      int functionId,
      String labelId,
      String operationCode,
      int operationResult,
      String entrance,
      String entranceTabId,
      String position,
      String relatedObject,
      String remark) {
    // Same order as buildLogLine minus relatedTabId: nine fields with no trailing separator.
    return functionId + "||" + labelId + "||" + operationCode + "||" + operationResult
        + "||" + entrance + "||" + entranceTabId + "||" + position + "||" + relatedObject
        + "||" + remark;
  }
}
